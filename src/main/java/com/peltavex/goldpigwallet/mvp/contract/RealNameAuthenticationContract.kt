/*
 * The Presenter takes the update type and value as Strings, unlike the Int value elsewhere. The
 * View declares nothing.
 */
package com.peltavex.goldpigwallet.mvp.contract

import com.peltavex.goldpigwallet.base.IBaseView
import com.peltavex.goldpigwallet.base.IPresenter

interface RealNameAuthenticationContract {

    interface View : IBaseView {
    }

    interface Presenter : IPresenter<View> {
        fun updateRealNameAuthentication(updateType: String, updateVal: String)
    }

}
