/*
 * Attaches a presenter to its view and releases it again.
 */
package com.peltavex.goldpigwallet.base

interface IPresenter<in V : IBaseView> {
    fun attachView(mRootView: V)
    fun detachView()
}
