/*
 * Pairs an empty View with an empty Presenter bound to that View type.
 */
package com.peltavex.goldpigwallet.mvp.contract

import com.peltavex.goldpigwallet.base.IBaseView
import com.peltavex.goldpigwallet.base.IPresenter

interface AgreementContract {

    interface View : IBaseView {
    }

    interface Presenter : IPresenter<View> {
    }

}
