/*
 * Binds an empty View to an empty Presenter, so only base-interface members apply.
 */
package com.peltavex.goldpigwallet.mvp.contract

import com.peltavex.goldpigwallet.base.IBaseView
import com.peltavex.goldpigwallet.base.IPresenter

interface BusinessCooperationContract {

    interface View : IBaseView {
    }

    interface Presenter : IPresenter<View> {
    }

}
