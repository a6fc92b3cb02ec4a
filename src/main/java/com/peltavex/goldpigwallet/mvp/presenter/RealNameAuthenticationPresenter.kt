/*
 * Sends a single field update, either the real name or the identity number, through
 * UpdateInfoModel and reports the outcome to the view as a toast.
 */
package com.peltavex.goldpigwallet.mvp.presenter

import android.annotation.SuppressLint
import com.peltavex.goldpigwallet.ConstantValue
import com.peltavex.goldpigwallet.base.BasePresenter
import com.peltavex.goldpigwallet.mvp.contract.RealNameAuthenticationContract
import com.peltavex.goldpigwallet.mvp.model.UpdateInfoModel

/*
*更新实名认证
* */
class RealNameAuthenticationPresenter : BasePresenter<RealNameAuthenticationContract.View>(), RealNameAuthenticationContract.Presenter {
    private val mModel: UpdateInfoModel by lazy { UpdateInfoModel() }

    /**
     * These are the allowed values for updateType. Each one selects the loading text and is passed
     * unchanged to the model.
     */
    companion object {
        const val UPDATE_TYPE_REAL_NAME = "name"
        const val UPDATE_TYPE_IDENTITY = "idnum"
    }

    @SuppressLint("CheckResult")
    override fun updateRealNameAuthentication(updateType: String, updateVal: String) {
        checkViewAttached()
        // Any other updateType shows no loading text, yet the request is still sent and
        // dismissLoading still runs.
        when (updateType) {
            UPDATE_TYPE_IDENTITY -> mRootView?.showLoading("正在修改身份证号...")
            UPDATE_TYPE_REAL_NAME -> mRootView?.showLoading("正在修改姓名...")
        }
        val subscribe = mModel.updateRealNameAuthentication(updateType, updateVal)
                .subscribe({
                    mRootView?.apply {
                        if (it.code == ConstantValue.SUCCESS_CODE) {
                            showToast("修改成功")
                        } else if (it.errorMsg != null) {
                            showToast(it.errorMsg)
                        }
                        dismissLoading()
                    }
                }, {
                    // Errors only close loading; the user sees no message.
                    mRootView?.apply {
                        dismissLoading()
                    }
                })
        addSubscription(subscribe)
    }
}
