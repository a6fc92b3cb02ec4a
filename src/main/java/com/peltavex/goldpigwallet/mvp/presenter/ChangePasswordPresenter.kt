/*
 * Sends the old and new password through ChangePasswordModel and reports the outcome to the view.
 * A loading indicator shows while the request runs, and the subscription is registered with
 * addSubscription for later disposal.
 */
package com.peltavex.goldpigwallet.mvp.presenter

import android.annotation.SuppressLint

import com.peltavex.goldpigwallet.ConstantValue
import com.peltavex.goldpigwallet.base.BasePresenter
import com.peltavex.goldpigwallet.mvp.contract.ChangePasswordContract
import com.peltavex.goldpigwallet.mvp.model.ChangePasswordModel

class ChangePasswordPresenter : BasePresenter<ChangePasswordContract.View>(), ChangePasswordContract.Presenter {

    private val mModel: ChangePasswordModel by lazy {
        ChangePasswordModel()
    }

    @SuppressLint("CheckResult")
    override fun changePassword(oldPsd: String, newPsd: String) {
        checkViewAttached()
        mRootView?.showLoading("正在修改密码...")
        mModel.changePassword(oldPsd,newPsd).subscribe(
                {
                    mRootView?.apply {
                        if (it.code == ConstantValue.SUCCESS_CODE) {
                            showToast("修改成功")
                            // showResult is only ever called with true. A failure reaches the view
                            // solely as a toast, and there is none when the server message is
                            // null.
                            showResult(true)
                        } else {
                            it.errorMsg?.run {
                                showToast(it.errorMsg)
                            }
                        }
                        // Loading is cleared after any reply, whether the code succeeded or not.
                        dismissLoading()
                    }
                },
                {
                    // A stream error dismisses loading without telling the user anything.
                    mRootView?.dismissLoading()
                }
        ).apply { addSubscription(this) }
    }

}
