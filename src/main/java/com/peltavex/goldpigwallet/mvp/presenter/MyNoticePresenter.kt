/*
 * Loads one page of the user's notices through NoticeModel and hands the list to the view with a
 * success flag. The caller's what value is passed back unchanged with every result, on success and
 * on error alike.
 */
package com.peltavex.goldpigwallet.mvp.presenter

import com.peltavex.goldpigwallet.ConstantValue
import com.peltavex.goldpigwallet.base.BasePresenter
import com.peltavex.goldpigwallet.mvp.contract.MyNoticeContract
import com.peltavex.goldpigwallet.mvp.model.NoticeModel

/**
 * Describe: 我的消息页Presenter
 */
class MyNoticePresenter : BasePresenter<MyNoticeContract.View>(), MyNoticeContract.Presenter {

    private val mModel by lazy { NoticeModel() }

    /**
     * 获取我的消息列表
     */
    override fun getMyNoticeList(what: Int, page: Int, size: Int, userId: String) {
        checkViewAttached()
        addSubscription(
            mModel.getMyNoticeList(
                userId, page, size
            ).subscribe({
                // Success means code equals SUCCESS_CODE, but it.data is forwarded even when that
                // flag is false.
                mRootView?.showMyNoticeList(
                    what,
                    it.code == ConstantValue.SUCCESS_CODE,
                    it.data
                )
            }, {
                // On an error the view gets a toast with the throwable's text, then false and an
                // empty list, so it still receives one list result per request.
                mRootView?.apply {
                    showToast(it.toString())
                    showMyNoticeList(what, false, ArrayList())
                }
            })
        )
    }
}
