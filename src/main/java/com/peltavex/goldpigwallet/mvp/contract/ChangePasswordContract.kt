/*
 * The Presenter takes the old and new password strings, and the View receives the outcome only as
 * a Boolean.
 */
package com.peltavex.goldpigwallet.mvp.contract

import com.peltavex.goldpigwallet.base.IBaseView
import com.peltavex.goldpigwallet.base.IPresenter

interface ChangePasswordContract {

    interface View : IBaseView {
        fun showResult(changeResult: Boolean)
    }

    interface Presenter : IPresenter<View> {
        fun changePassword(oldPsd: String, newPsd: String)
    }

}
