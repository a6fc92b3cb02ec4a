/*
 * Loads a filtered product list through FiltrateModel from a type and a min–max range and passes
 * it to the view. A success code dismisses loading and shows the data. Any other code toasts
 * errorMsg when present, and a failed request toasts the throwable's text. Nothing reaches the
 * view once mRootView is null.
 */
package com.peltavex.goldpigwallet.mvp.presenter

import android.annotation.SuppressLint
import com.peltavex.goldpigwallet.ConstantValue
import com.peltavex.goldpigwallet.base.BasePresenter
import com.peltavex.goldpigwallet.base.BaseResponse
import com.peltavex.goldpigwallet.mvp.contract.FiltrateContract
import com.peltavex.goldpigwallet.mvp.model.FiltrateModel
import com.peltavex.goldpigwallet.mvp.model.entity.HomePageProductEntity

/**
 * 产品筛选
 */
class FiltratePresenter : BasePresenter<FiltrateContract.View>(), FiltrateContract.Presenter {
    private val mModel: FiltrateModel by lazy { FiltrateModel() }

    @SuppressLint("CheckResult")
    override fun getProductList(type: Int, min: Int, max: Int) {
        checkViewAttached()
        // type, min and max pass to the model unchanged, with no range check here, so a min above
        // max is sent as given.
        val disposable = mModel.getProductList(type, min, max)
                .subscribe({ response: BaseResponse<List<HomePageProductEntity>> ->
                    mRootView?.run {
                        if (response.code == ConstantValue.SUCCESS_CODE) {
                            dismissLoading()
                            showProductList(response.data)
                        } else if (response.errorMsg != null) {
                            showToast(response.errorMsg)
                        }
                    }
                }) {
                    mRootView?.run {
                        showToast(it.toString())
                    }
                }
        addSubscription(disposable)
    }
}
