/*
 * Loads pages of text book entries and records a click on one by its id, both through the API
 * object with RxSchedulersHelper.ioMainThread() applied.
 */
package com.peltavex.goldpigwallet.mvp.model

import com.peltavex.goldpigwallet.base.BaseResponse
import com.peltavex.goldpigwallet.mvp.model.entity.HomePageTextBookEntity
import com.peltavex.goldpigwallet.utils.http.RetrofitFactory
import com.peltavex.goldpigwallet.utils.rxjava.RxSchedulersHelper
import io.reactivex.Observable

class TextBookModel {

    fun getTextBookList(page: Int, size: Int): Observable<BaseResponse<List<HomePageTextBookEntity>>> =
        RetrofitFactory.getInstance().API().getTextBookList(page, size)
            .compose(RxSchedulersHelper.ioMainThread())

    /**
     * The Boolean in the response is passed through unread.
     */
    fun clickTextBook(tId: String): Observable<BaseResponse<Boolean>> =
        RetrofitFactory.getInstance().API().clickTextBook(tId)
            .compose(RxSchedulersHelper.ioMainThread())
}
