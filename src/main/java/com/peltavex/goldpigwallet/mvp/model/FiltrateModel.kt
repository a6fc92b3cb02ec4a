/*
 * Fetches a product list filtered by a type and a min and max pair, with
 * RxSchedulersHelper.ioMainThread() applied.
 */
package com.peltavex.goldpigwallet.mvp.model

import com.peltavex.goldpigwallet.base.BaseResponse
import com.peltavex.goldpigwallet.mvp.model.entity.HomePageProductEntity
import com.peltavex.goldpigwallet.utils.http.RetrofitFactory
import com.peltavex.goldpigwallet.utils.rxjava.RxSchedulersHelper
import io.reactivex.Observable

class FiltrateModel {

    /**
     * min and max go to the server as given; nothing here checks that min is not above max.
     */
    fun getProductList(type: Int, min: Int, max: Int): Observable<BaseResponse<List<HomePageProductEntity>>> =
        RetrofitFactory.getInstance().API().getProductList(type, min, max)
            .compose(RxSchedulersHelper.ioMainThread())
}
