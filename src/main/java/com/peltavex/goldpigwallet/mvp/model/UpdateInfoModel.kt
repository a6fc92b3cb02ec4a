/*
 * Sends single-field profile updates, each as an update type plus a value, to three API endpoints
 * composed with RxSchedulersHelper.ioMainThread(); all three return an untyped body.
 */
package com.peltavex.goldpigwallet.mvp.model

import com.peltavex.goldpigwallet.base.BaseResponse
import com.peltavex.goldpigwallet.utils.http.RetrofitFactory
import com.peltavex.goldpigwallet.utils.rxjava.RxSchedulersHelper
import io.reactivex.Observable

class UpdateInfoModel {

    /**
     * Only this method takes its value as a String; the other two send an Int.
     */
    fun updateRealNameAuthentication(updateType: String, updateVal: String): Observable<BaseResponse<Any>> =
        RetrofitFactory.getInstance().API().updateRealNameAuthentication(updateType, updateVal).compose(RxSchedulersHelper.ioMainThread())

    /**
     * Calls updatePersonalCreditInfo on the API, a different name from this method's own.
     */
    fun updatePersonalCredit(updateType: String, updateVal: Int): Observable<BaseResponse<Any>> =
        RetrofitFactory.getInstance().API().updatePersonalCreditInfo(updateType, updateVal).compose(RxSchedulersHelper.ioMainThread())

    /*修改工作信息*/
    fun updateOccupationalInformation(updateType: String, updateVal: Int): Observable<BaseResponse<Any>> =
        RetrofitFactory.getInstance().API().updateOccupationalInformation(updateType, updateVal).compose(RxSchedulersHelper.ioMainThread())
}
