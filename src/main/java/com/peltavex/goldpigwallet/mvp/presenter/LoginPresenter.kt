/*
 * Drives the phone login flow. getVerificationCode asks LoginModel to send an SMS code and starts
 * the view's countdown on success, then login exchanges the phone and code for a user id and
 * token. Both calls show loading first and dismiss it on every success and error path, and a
 * successful login is kept in three Preference-backed properties.
 */
package com.peltavex.goldpigwallet.mvp.presenter

import android.annotation.SuppressLint

import com.peltavex.goldpigwallet.ConstantValue
import com.peltavex.goldpigwallet.base.BasePresenter
import com.peltavex.goldpigwallet.mvp.contract.LoginContract
import com.peltavex.goldpigwallet.mvp.model.LoginModel
import com.peltavex.goldpigwallet.utils.Preference

class LoginPresenter : BasePresenter<LoginContract.View>(),
    LoginContract.Presenter {
    private val mModel by lazy { LoginModel() }
    /**
     * Each property reads and writes through a Preference delegate under its key and holds an
     * empty string until a login stores a value.
     */
    private var mPrefUserId: String by Preference("userId", "")
    private var mPrefToken: String by Preference("token", "")
    private var mPrefLoginName: String by Preference("loginName", "")

    @SuppressLint("CheckResult")
    override fun getVerificationCode(phone: String) {
        checkViewAttached()
        mRootView?.showLoading("正在获取短信验证码")
        val disposable = mModel.getVerificationCode(phone)
            .subscribe({ response ->
                mRootView?.apply {
                    if (response.code == ConstantValue.SUCCESS_CODE) {
                        // The countdown starts only after the server accepts the request, so a
                        // failed send never starts it.
                        showCountDown()
                    } else response.errorMsg?.let { showToast(it) }
                    dismissLoading()
                }
            }, {
                mRootView?.showToast(it.toString())
                mRootView?.dismissLoading()
            })
        addSubscription(disposable)
    }

    override fun login(phone: String, code: String) {
        checkViewAttached()
        mRootView?.showLoading("正在登录...")
        val disposable = mModel.loginForCode(phone, code)
            .subscribe({ response ->
                mRootView?.apply {
                    if (response.code == ConstantValue.SUCCESS_CODE) {
                        if (ConstantValue.SUCCESS_CODE == response.code) {
                            // Credentials are written before showLoginResult so the view already
                            // sees the new values; loginName stores the phone as passed in, not a
                            // value from the server.
                            mPrefUserId = response.data.userId
                            mPrefToken = response.data.token
                            mPrefLoginName = phone
                            showLoginResult()
                        } else if (response.errorMsg != null) {
                            mRootView?.showToast(response.errorMsg)
                        }
                    } else response.errorMsg?.let { showToast(it) }
                    dismissLoading()
                }
            }, {
                mRootView?.showToast(it.toString())
                mRootView?.dismissLoading()
            })
        addSubscription(disposable)
    }
}
