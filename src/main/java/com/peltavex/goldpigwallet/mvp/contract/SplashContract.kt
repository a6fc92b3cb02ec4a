/*
 * An empty View paired with a Presenter that declares two argument-free calls, with no View
 * callbacks.
 */
package com.peltavex.goldpigwallet.mvp.contract

import com.peltavex.goldpigwallet.base.IBaseView
import com.peltavex.goldpigwallet.base.IPresenter

interface SplashContract {

    interface View : IBaseView {
    }

    interface Presenter : IPresenter<View> {
        fun getGuid()
        fun updateActivationRecord()
    }

}
