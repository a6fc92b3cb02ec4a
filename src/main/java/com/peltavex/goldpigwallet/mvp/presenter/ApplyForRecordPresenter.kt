/*
 * Loads the recent application records through ApplyForRecordModel and hands them to the attached
 * view, showing a loading indicator while the request runs. The subscription goes to
 * addSubscription so the base presenter can dispose of it later.
 */
package com.peltavex.goldpigwallet.mvp.presenter

import android.annotation.SuppressLint

import com.peltavex.goldpigwallet.ConstantValue
import com.peltavex.goldpigwallet.base.BasePresenter
import com.peltavex.goldpigwallet.mvp.contract.ApplyForRecordContract
import com.peltavex.goldpigwallet.mvp.model.ApplyForRecordModel

class ApplyForRecordPresenter : BasePresenter<ApplyForRecordContract.View>(), ApplyForRecordContract.Presenter {

    private val mModel: ApplyForRecordModel by lazy {
        ApplyForRecordModel()
    }

    @SuppressLint("CheckResult")
    override fun getRecentlyApplyForRecord() {
        checkViewAttached()
        mRootView?.showLoading("正在获取申请记录...")
        mModel.getRecentlyApplyForRecord()
                .subscribe(
                        {
                            mRootView?.apply {
                                // Only a success code passes records to the view. Any other code
                                // shows the server message if one is present, and otherwise
                                // nothing visible happens.
                                if (it.code == ConstantValue.SUCCESS_CODE) {
                                    showRecentlyApplyForRecord(it.data)
                                } else {
                                    if (it.errorMsg != null) {
                                        mRootView?.showToast(it.errorMsg)
                                    }
                                }
                                // This runs for success and failure codes alike, so the loading
                                // shown earlier is cleared once any reply arrives while a view is
                                // attached.
                                dismissLoading()
                            }
                        },
                        {
                            // A network or stream error only hides the loading indicator, and the
                            // user gets no message.
                            mRootView?.dismissLoading()
                        }
                ).apply { addSubscription(this) }
    }
}
