/*
 * Pages through a user's notices and marks or deletes single notices by message id. Every call
 * goes to the API object and is composed with RxSchedulersHelper.ioMainThread(); read and delete
 * both report a Boolean.
 */
package com.peltavex.goldpigwallet.mvp.model

import com.peltavex.goldpigwallet.base.BaseResponse
import com.peltavex.goldpigwallet.mvp.model.entity.NoticeEntity
import com.peltavex.goldpigwallet.utils.http.RetrofitFactory
import com.peltavex.goldpigwallet.utils.rxjava.RxSchedulersHelper
import io.reactivex.Observable

class NoticeModel {
    /**
     * userId is passed in explicitly here, while read and delete send only msgId.
     */
    fun getMyNoticeList(
        userId: String,
        page: Int,
        size: Int
    ): Observable<BaseResponse<List<NoticeEntity>>> =
        RetrofitFactory.getInstance().API().getMyNoticeList(userId, page, size).compose(RxSchedulersHelper.ioMainThread())

    fun readNotice(msgId: String): Observable<BaseResponse<Boolean>> =
        RetrofitFactory.getInstance().API().readNotice(msgId).compose(RxSchedulersHelper.ioMainThread())

    fun deleteNotice(msgId: String): Observable<BaseResponse<Boolean>> =
        RetrofitFactory.getInstance().API().deleteNotice(msgId).compose(RxSchedulersHelper.ioMainThread())
}
