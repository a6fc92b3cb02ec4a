/*
 * Drives a password reset through LoginModel. getVerificationCode requests an SMS code for the
 * phone and starts the view's countdown on a success code. resetPwd submits phone, new password
 * and code, and calls showResetResult on success. In both, a non-success code toasts errorMsg if
 * present, a failed request toasts the throwable, and loading is dismissed afterwards.
 */
package com.peltavex.goldpigwallet.mvp.presenter

import android.annotation.SuppressLint
import com.peltavex.goldpigwallet.ConstantValue
import com.peltavex.goldpigwallet.base.BasePresenter
import com.peltavex.goldpigwallet.base.BaseResponse
import com.peltavex.goldpigwallet.mvp.contract.ForgetPwdContract
import com.peltavex.goldpigwallet.mvp.model.LoginModel

/**
 * 忘记密码 Presenter
 */
class ForgetPwdPresenter : BasePresenter<ForgetPwdContract.View>(), ForgetPwdContract.Presenter {
    private val mModel: LoginModel by lazy { LoginModel() }

    @SuppressLint("CheckResult")
    override fun getVerificationCode(phone: String) {
        checkViewAttached()
        // The indicator is shown before subscribing and dismissed in both callbacks, after the
        // countdown or toast.
        mRootView?.showLoading("正在获取短信验证码")
        val disposable = mModel.getVerificationCode(phone)
                .subscribe({ response: BaseResponse<String> ->
                    mRootView?.run {
                        // The String payload is never read; only the response code decides between
                        // the countdown and the toast.
                        if (response.code == ConstantValue.SUCCESS_CODE) {
                            showCountDown()
                        } else if (response.errorMsg != null) {
                            showToast(response.errorMsg)
                        }
                        dismissLoading()
                    }
                }) {
                    mRootView?.run {
                        showToast(it.toString())
                    }
                    // Dismissal is a separate null-checked call after the toast, so both are
                    // skipped once the view is gone.
                    mRootView?.dismissLoading()
                }
        addSubscription(disposable)
    }

    override fun resetPwd(phone: String, password: String, code: String) {
        checkViewAttached()
        // phone, password and code are passed in that order unchanged. As with the code request,
        // only the response code is checked and the String payload is ignored.
        val disposable = mModel.resetPwd(phone, password, code).subscribe({ response: BaseResponse<String> ->
            mRootView?.run {
                if (response.code == ConstantValue.SUCCESS_CODE) {
                    showResetResult()
                } else if (response.errorMsg != null) {
                    showToast(response.errorMsg)
                }
                dismissLoading()
            }
        }) {
            mRootView?.run {
                showToast(it.toString())
            }
            mRootView?.dismissLoading()
        }
        addSubscription(disposable)
    }

}
