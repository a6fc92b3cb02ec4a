/*
 * The Presenter takes a phone number for the code request, and phone plus code for login. Both
 * View callbacks take no arguments.
 */
package com.peltavex.goldpigwallet.mvp.contract

import com.peltavex.goldpigwallet.base.IBaseView
import com.peltavex.goldpigwallet.base.IPresenter

interface LoginContract {

    interface View : IBaseView {
        fun showCountDown()
        fun showLoginResult()
    }

    interface Presenter : IPresenter<View> {
        fun getVerificationCode(phone: String)
        fun login(phone: String, code: String)
    }

}
