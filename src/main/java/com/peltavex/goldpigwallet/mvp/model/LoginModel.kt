/*
 * Wraps the login endpoints: password login, message code request, code login and password reset.
 * Each method passes its arguments to one API call and composes the result with
 * RxSchedulersHelper.ioMainThread(); login and loginForCode both yield a LoginEntity.
 */
package com.peltavex.goldpigwallet.mvp.model

import com.peltavex.goldpigwallet.base.BaseResponse
import com.peltavex.goldpigwallet.mvp.model.entity.LoginEntity
import com.peltavex.goldpigwallet.utils.http.RetrofitFactory
import com.peltavex.goldpigwallet.utils.rxjava.RxSchedulersHelper
import io.reactivex.Observable

class LoginModel {
    fun login(phone: String, password: String): Observable<BaseResponse<LoginEntity>> =
        RetrofitFactory.getInstance().API().loginForPsd(phone, password).compose(RxSchedulersHelper.ioMainThread())

    /**
     * The second argument is fixed at 1 for every code requested through this method.
     */
    fun getVerificationCode(phone: String): Observable<BaseResponse<String>> =
        RetrofitFactory.getInstance().API().getMessageVerificationCode(phone, 1)
            .compose(RxSchedulersHelper.ioMainThread())

    fun loginForCode(phone: String, code: String): Observable<BaseResponse<LoginEntity>> =
        RetrofitFactory.getInstance().API().loginForCode(phone, code).compose(RxSchedulersHelper.ioMainThread())

    fun resetPwd(phone: String, pwd: String, code: String): Observable<BaseResponse<String>> =
        RetrofitFactory.getInstance().API().resetPassword(phone, pwd, code).compose(RxSchedulersHelper.ioMainThread())
}
