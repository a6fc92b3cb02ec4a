/*
 * Both Presenter calls take a message id string. The View declares only showDelResult, so
 * readNotice has no matching callback.
 */
package com.peltavex.goldpigwallet.mvp.contract

import com.peltavex.goldpigwallet.base.IBaseView
import com.peltavex.goldpigwallet.base.IPresenter

interface MyNoticeDetailContract {

    interface View : IBaseView {
        fun showDelResult(success: Boolean)
    }

    interface Presenter : IPresenter<View> {
        fun readNotice(msgId: String)
        fun deleteNotice(msgId: String)
    }

}
