/*
 * The Presenter methods take phone, password and code strings. Both View callbacks take no
 * arguments, so they carry no result data.
 */
package com.peltavex.goldpigwallet.mvp.contract

import com.peltavex.goldpigwallet.base.IBaseView
import com.peltavex.goldpigwallet.base.IPresenter

interface ForgetPwdContract {

    interface View : IBaseView {
        fun showCountDown()
        fun showResetResult()
    }

    interface Presenter : IPresenter<View> {
        fun getVerificationCode(phone: String)
        fun resetPwd(phone: String, password: String, code: String)
    }

}
