/*
 * Marks one notice as read and deletes notices through NoticeModel, and reports only the delete
 * outcome back to the view. Each request's subscription is handed to addSubscription, and the
 * result of a read is not passed on to the view.
 */
package com.peltavex.goldpigwallet.mvp.presenter

import com.peltavex.goldpigwallet.ConstantValue
import com.peltavex.goldpigwallet.base.BasePresenter
import com.peltavex.goldpigwallet.mvp.contract.MyNoticeDetailContract
import com.peltavex.goldpigwallet.mvp.model.NoticeModel

/**
 * Describe: 我的消息详情页
 */
class MyNoticeDetailPresenter : BasePresenter<MyNoticeDetailContract.View>(), MyNoticeDetailContract.Presenter {

    private val mModel by lazy { NoticeModel() }

    /**
     * 阅读消息
     */
    override fun readNotice(msgId: String) {
        checkViewAttached()
        addSubscription(
            mModel.readNotice(msgId).subscribe({
            }, {

            })
        )
    }

    /**
     * 删除消息
     */
    override fun deleteNotice(msgId: String) {
        checkViewAttached()
        addSubscription(
            mModel.deleteNotice(msgId).subscribe({
                // A delete counts as done only when the response code equals SUCCESS_CODE; any
                // other code sends false, just as a request error does.
                mRootView?.showDelResult(it.code == ConstantValue.SUCCESS_CODE)
            }, {
                mRootView?.showDelResult(false)
            })
        )
    }
}
