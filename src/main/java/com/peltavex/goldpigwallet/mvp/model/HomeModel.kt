/*
 * Gathers the home screen's remote calls: banners, products, categories, version info and contact
 * details. Each method gets the API from RetrofitFactory, calls one endpoint that takes no
 * parameters and applies RxSchedulersHelper.ioMainThread(), so callers get an Observable of
 * BaseResponse. The methods share no state and can be called in any order; each call goes back to
 * RetrofitFactory, so nothing is cached here.
 */
package com.peltavex.goldpigwallet.mvp.model

import com.peltavex.goldpigwallet.base.BaseResponse
import com.peltavex.goldpigwallet.mvp.model.entity.BannerEntity
import com.peltavex.goldpigwallet.mvp.model.entity.ContactDetail
import com.peltavex.goldpigwallet.mvp.model.entity.HomePageCategoryEntity
import com.peltavex.goldpigwallet.mvp.model.entity.HomePageProductEntity
import com.peltavex.goldpigwallet.mvp.model.entity.VersionInfoEntity
import com.peltavex.goldpigwallet.utils.http.RetrofitFactory
import com.peltavex.goldpigwallet.utils.rxjava.RxSchedulersHelper
import io.reactivex.Observable

class HomeModel {

    fun getBannerList(): Observable<BaseResponse<List<BannerEntity>>> =
        RetrofitFactory.getInstance().API().getBannerList()
            .compose(RxSchedulersHelper.ioMainThread())


    fun getHomePageProductList(): Observable<BaseResponse<List<HomePageProductEntity>>> =
        RetrofitFactory.getInstance().API().getHomePageProductList()
            .compose(RxSchedulersHelper.ioMainThread())

    fun getHomePageCategoryList(): Observable<BaseResponse<List<HomePageCategoryEntity>>> =
        RetrofitFactory.getInstance().API().getHomePageCategoryList()
            .compose(RxSchedulersHelper.ioMainThread())

    /**
     * Despite its name, this returns the whole VersionInfoEntity rather than a bare number.
     */
    fun getVersionCode(): Observable<BaseResponse<VersionInfoEntity>> =
        RetrofitFactory.getInstance().API().getVersionCode()
            .compose(RxSchedulersHelper.ioMainThread())

    fun getContactDetails(): Observable<BaseResponse<ContactDetail>> =
        RetrofitFactory.getInstance().API().getContactDetails()
            .compose(RxSchedulersHelper.ioMainThread())
}
