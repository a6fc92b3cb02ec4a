/*
 * Fetches app-wide data for the main screen: version info, which may trigger an update prompt with
 * the download URL, and contact details, which are cached in ConstantValue. Both requests act only
 * on a success code, and each subscription is registered with the base presenter.
 */
package com.peltavex.goldpigwallet.mvp.presenter

import com.peltavex.goldpigwallet.ConstantValue
import com.peltavex.goldpigwallet.base.BasePresenter
import com.peltavex.goldpigwallet.mvp.contract.MainContract
import com.peltavex.goldpigwallet.mvp.model.HomeModel

class MainPresenter : BasePresenter<MainContract.View>(), MainContract.Presenter {

    private val mModel: HomeModel by lazy { HomeModel() }

    override fun getVersionCode() {
        checkViewAttached()
        val disposable = mModel.getVersionCode()
            .subscribe(
                {
                    // Offer an update whenever the server's Android version differs from "1.0.1"
                    if (it.code == ConstantValue.SUCCESS_CODE && it.data.AndroidVersion != "1.0.1") {
                        mRootView?.showUpdateAlert(it.data.AndroidUrl)
                    }
                },
                {
                }
            )
        addSubscription(disposable)
    }

    override fun getContactDetails() {
        checkViewAttached()
        val disposable = mModel.getContactDetails()
            .subscribe(
                {
                    if (it.code == ConstantValue.SUCCESS_CODE) {
                        // Stored in a shared ConstantValue field rather than passed to the view,
                        // so other code reads it from there.
                        ConstantValue.contactDetail = it.data
                    }
                },
                {
                }
            )
        addSubscription(disposable)
    }

}
