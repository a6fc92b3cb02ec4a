/*
 * Fetches the list of recently applied-for products through the API object from RetrofitFactory,
 * passing the request through RxSchedulersHelper.ioMainThread() before returning it; it keeps no
 * state.
 */
package com.peltavex.goldpigwallet.mvp.model

import com.peltavex.goldpigwallet.base.BaseResponse
import com.peltavex.goldpigwallet.mvp.model.entity.ProductEntity
import com.peltavex.goldpigwallet.utils.http.RetrofitFactory
import com.peltavex.goldpigwallet.utils.rxjava.RxSchedulersHelper
import io.reactivex.Observable

class ApplyForRecordModel {

    fun getRecentlyApplyForRecord(): Observable<BaseResponse<List<ProductEntity>>> =
        RetrofitFactory.getInstance().API().getRecentlyApplyForRecord()
            .compose(RxSchedulersHelper.ioMainThread())
}
