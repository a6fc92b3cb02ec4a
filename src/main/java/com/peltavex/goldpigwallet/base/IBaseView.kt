/*
 * Callbacks a presenter uses for loading display and toasts.
 */
package com.peltavex.goldpigwallet.base

interface IBaseView {
    fun showLoading(msg: String)
    fun dismissLoading()
    fun showToast(toast: String)
}
