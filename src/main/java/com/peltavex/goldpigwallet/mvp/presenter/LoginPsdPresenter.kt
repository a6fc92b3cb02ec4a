/*
 * Signs a user in through LoginModel and reports the outcome to the login view. A success code
 * stores the returned user id and token plus the phone number as login name, then reports success;
 * other responses and errors only show a message, and loading is dismissed on each path.
 */
package com.peltavex.goldpigwallet.mvp.presenter

import android.annotation.SuppressLint

import com.peltavex.goldpigwallet.ConstantValue
import com.peltavex.goldpigwallet.base.BasePresenter
import com.peltavex.goldpigwallet.mvp.contract.LoginPsdContract
import com.peltavex.goldpigwallet.mvp.model.LoginModel
import com.peltavex.goldpigwallet.utils.Preference

class LoginPsdPresenter : BasePresenter<LoginPsdContract.View>(), LoginPsdContract.Presenter {

    private val mModel: LoginModel by lazy { LoginModel() }
    private var mPrefUserId by Preference("userId", "")
    private var mPrefToken by Preference("token", "")
    private var mPrefLoginName by Preference("loginName", "")

    @SuppressLint("CheckResult")
    override fun login(phone: String, password: String) {
        checkViewAttached()
        mRootView?.showLoading("正在登录...")
        val disposable = mModel.login(phone, password)
            .subscribe(
                {
                    mRootView?.run {
                        // The preference fields are written before showLoginResult, so the view
                        // reacts with the credentials already set.
                        if (ConstantValue.SUCCESS_CODE == it.code) {
                            mPrefUserId = it.data.userId
                            mPrefToken = it.data.token
                            mPrefLoginName = phone
                            showLoginResult(true)
                        } else {
                            // A failure code with no errorMsg shows nothing; loading is still
                            // dismissed below.
                            it.errorMsg?.let { mRootView?.showToast(it) }
                        }
                        dismissLoading()
                    }
                },
                {
                    mRootView?.showToast(it.toString())
                    mRootView?.dismissLoading()
                }
            )
        addSubscription(disposable)
    }
}
