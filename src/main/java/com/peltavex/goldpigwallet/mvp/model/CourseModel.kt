/*
 * Requests one page of the course list through the API object from RetrofitFactory, with
 * RxSchedulersHelper.ioMainThread() applied.
 */
package com.peltavex.goldpigwallet.mvp.model

import com.peltavex.goldpigwallet.base.BaseResponse
import com.peltavex.goldpigwallet.mvp.model.entity.HomePageProductEntity
import com.peltavex.goldpigwallet.utils.http.RetrofitFactory
import com.peltavex.goldpigwallet.utils.rxjava.RxSchedulersHelper
import io.reactivex.Observable

class CourseModel {

    /**
     * categoryId defaults to "0" when the caller leaves it out; page and size are passed on
     * unchecked.
     */
    fun getCourseList(
        page: Int,
        size: Int,
        categoryId: String = "0"
    ): Observable<BaseResponse<List<HomePageProductEntity>>> =
        RetrofitFactory.getInstance().API().getCourseList(page, size, categoryId)
            .compose(RxSchedulersHelper.ioMainThread())
}
