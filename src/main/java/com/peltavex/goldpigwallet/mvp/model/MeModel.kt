/*
 * Supplies the profile screen's data: user info, a notice count and the getCalcPage string. Each
 * comes from one API call with no parameters, composed with RxSchedulersHelper.ioMainThread().
 */
package com.peltavex.goldpigwallet.mvp.model

import com.peltavex.goldpigwallet.base.BaseResponse
import com.peltavex.goldpigwallet.mvp.model.entity.UserEntity
import com.peltavex.goldpigwallet.utils.http.RetrofitFactory
import com.peltavex.goldpigwallet.utils.rxjava.RxSchedulersHelper
import io.reactivex.Observable

class MeModel {

    fun getUserInfo(): Observable<BaseResponse<UserEntity>> =
        RetrofitFactory.getInstance().API().getUserInfo().compose(RxSchedulersHelper.ioMainThread())

    fun getNoticeNum(): Observable<BaseResponse<Int>> =
        RetrofitFactory.getInstance().API().getNoticeNum().compose(RxSchedulersHelper.ioMainThread())

    /**
     * The result is a plain String wrapped in BaseResponse and is handed on without parsing.
     */
    fun getCalcPage(): Observable<BaseResponse<String>> =
        RetrofitFactory.getInstance().API().getCalcPage().compose(RxSchedulersHelper.ioMainThread())
}
