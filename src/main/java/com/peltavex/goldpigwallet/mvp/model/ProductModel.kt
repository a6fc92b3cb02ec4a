/*
 * Handles one product: logging a click, loading its detail and submitting an application with an
 * amount and a day count. Each method passes its arguments to a single API call and composes it
 * with RxSchedulersHelper.ioMainThread().
 */
package com.peltavex.goldpigwallet.mvp.model

import com.peltavex.goldpigwallet.base.BaseResponse
import com.peltavex.goldpigwallet.mvp.model.entity.ProductClickEntity
import com.peltavex.goldpigwallet.mvp.model.entity.ProductDetail
import com.peltavex.goldpigwallet.utils.http.RetrofitFactory
import com.peltavex.goldpigwallet.utils.rxjava.RxSchedulersHelper
import io.reactivex.Observable

class ProductModel {

    /**
     * The response type is Any, so callers get no typed payload back from a recorded click.
     */
    fun recordProductClick(productId: String): Observable<BaseResponse<Any>> =
        RetrofitFactory.getInstance().API().recordProductClick(productId).compose(RxSchedulersHelper.ioMainThread())

    /**
     * 获取产品详情
     */
    fun getProductDetail(id: String): Observable<BaseResponse<ProductDetail>> =
        RetrofitFactory.getInstance().API().getProductDetail(id).compose(RxSchedulersHelper.ioMainThread())

    fun applyForProduction(productId: String, money: Int, daynum: Int):Observable<BaseResponse<ProductClickEntity>> =
        RetrofitFactory.getInstance().API().applyForProduction(productId, money, daynum).compose(RxSchedulersHelper.ioMainThread())
}
