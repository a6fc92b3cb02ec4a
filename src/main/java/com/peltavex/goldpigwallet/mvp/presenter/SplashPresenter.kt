/*
 * Runs two start-up reports backed by stored preferences: it fetches a guid once and records an
 * activation at most once per calendar day. Each value is written back only after a success code
 * arrives while a view is attached, so a failure leaves the stored value unchanged and the next
 * call tries again.
 */
package com.peltavex.goldpigwallet.mvp.presenter

import android.annotation.SuppressLint
import android.util.Log
import com.peltavex.goldpigwallet.ConstantValue
import com.peltavex.goldpigwallet.base.BasePresenter
import com.peltavex.goldpigwallet.mvp.contract.SplashContract
import com.peltavex.goldpigwallet.mvp.model.SplashModel
import com.peltavex.goldpigwallet.utils.Preference
import java.text.SimpleDateFormat
import java.util.Date

class SplashPresenter : BasePresenter<SplashContract.View>(), SplashContract.Presenter {
    private val mModel by lazy { SplashModel() }
    /**
     * Read and written through the Preference delegate under the key guid; the request below runs
     * only while this value is empty.
     */
    private var mPrefGuid: String by Preference("guid", "")

    @SuppressLint("CheckResult")
    override fun getGuid() {
        checkViewAttached()
        if (mPrefGuid.isEmpty()) {
            val subscribe = mModel.getGuid()
                    .subscribe({
                        mRootView?.apply {
                            if (it.code == ConstantValue.SUCCESS_CODE) {
                                mPrefGuid = it.data
                            }
                        }
                    }, {
                        //获取guid失败
                    })
            addSubscription(subscribe)
        }
    }

    /**
     * With the default of 0, the stored day falls at the epoch, which differs from the current
     * day, so the first call reports.
     */
    private var mPrefLastActivationTime: Long by Preference("last_activation_time", 0.toLong())

    @SuppressLint("CheckResult", "SimpleDateFormat")
    override fun updateActivationRecord() {
        checkViewAttached()
        val format = SimpleDateFormat("yyyyMMdd")
        // Compares day strings, not elapsed time: a report just before midnight and a call just
        // after count as different days, so it reports again.
        if (format.format(Date()) != format.format(mPrefLastActivationTime)) {
            val subscribe = mModel.updateActivation()
                    .subscribe({
                        mRootView?.apply {
                            if (it.code == ConstantValue.SUCCESS_CODE) {
                                mPrefLastActivationTime = System.currentTimeMillis()
                            }
                        }
                    }, {
                        Log.e("获取版本信息", it.toString())
                    })
            addSubscription(subscribe)
        }
    }
}
