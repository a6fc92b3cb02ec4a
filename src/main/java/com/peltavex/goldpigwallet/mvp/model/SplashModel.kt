/*
 * Makes the splash screen's two API calls, getGuid returning a String and updateActivation
 * returning an untyped body, each composed with RxSchedulersHelper.ioMainThread(); nothing here
 * orders or links the two.
 */
package com.peltavex.goldpigwallet.mvp.model

import com.peltavex.goldpigwallet.base.BaseResponse
import com.peltavex.goldpigwallet.utils.http.RetrofitFactory
import com.peltavex.goldpigwallet.utils.rxjava.RxSchedulersHelper
import io.reactivex.Observable

class SplashModel {
    fun getGuid(): Observable<BaseResponse<String>> =
        RetrofitFactory.getInstance().API().getGuid().compose(RxSchedulersHelper.ioMainThread())

    fun updateActivation(): Observable<BaseResponse<Any>> =
        RetrofitFactory.getInstance().API().updateActivation().compose(RxSchedulersHelper.ioMainThread())
}
