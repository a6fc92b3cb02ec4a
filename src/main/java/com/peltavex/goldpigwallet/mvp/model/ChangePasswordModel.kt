/*
 * Sends the old and new password unchanged to the API's changePassword call and returns the
 * composed Observable; it holds no state and checks neither value.
 */
package com.peltavex.goldpigwallet.mvp.model

import com.peltavex.goldpigwallet.base.BaseResponse
import com.peltavex.goldpigwallet.utils.http.RetrofitFactory
import com.peltavex.goldpigwallet.utils.rxjava.RxSchedulersHelper
import io.reactivex.Observable

class ChangePasswordModel {
    fun changePassword(oldPsd: String, newPsd: String): Observable<BaseResponse<String>> =
        RetrofitFactory.getInstance().API().changePassword(oldPsd, newPsd).compose(RxSchedulersHelper.ioMainThread())
}
