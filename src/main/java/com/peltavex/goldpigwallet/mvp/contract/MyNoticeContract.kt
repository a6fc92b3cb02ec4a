/*
 * A paged list request that also takes a user id string. The View gets an Int type, a success flag
 * and NoticeEntity items, as in the course list contracts.
 */
package com.peltavex.goldpigwallet.mvp.contract

import com.peltavex.goldpigwallet.base.IBaseView
import com.peltavex.goldpigwallet.base.IPresenter
import com.peltavex.goldpigwallet.mvp.model.entity.NoticeEntity

interface MyNoticeContract {

    interface View : IBaseView {
        fun showMyNoticeList(type: Int, success: Boolean, data: List<NoticeEntity>)
    }

    interface Presenter : IPresenter<View> {
        fun getMyNoticeList(what: Int, page: Int, size: Int, userId: String)
    }

}
