/*
 * The Presenter takes phone and password strings, and the View receives the outcome only as a
 * Boolean.
 */
package com.peltavex.goldpigwallet.mvp.contract

import com.peltavex.goldpigwallet.base.IBaseView
import com.peltavex.goldpigwallet.base.IPresenter

interface LoginPsdContract {

    interface View : IBaseView {
        fun showLoginResult(isSucceeded: Boolean)
    }

    interface Presenter : IPresenter<View> {
        fun login(phone: String, password: String)
    }

}
