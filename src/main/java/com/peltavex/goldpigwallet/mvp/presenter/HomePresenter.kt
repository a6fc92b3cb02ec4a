/*
 * Drives the home screen. Each method checks that the view is attached, subscribes to a call on
 * HomeModel or ProductModel, and sends the response to a callback on mRootView; the Disposable is
 * passed to addSubscription. A response counts as success only when its code equals
 * ConstantValue.SUCCESS_CODE, and a transport error becomes a toast of the throwable's text. The
 * banner, product and category loads are independent of each other, while applyCourse wraps its
 * request in showLoading and dismissLoading and branches on nested error codes.
 */
package com.peltavex.goldpigwallet.mvp.presenter

import android.annotation.SuppressLint

import com.peltavex.goldpigwallet.ConstantValue
import com.peltavex.goldpigwallet.base.BasePresenter
import com.peltavex.goldpigwallet.mvp.contract.HomeContract
import com.peltavex.goldpigwallet.mvp.model.HomeModel
import com.peltavex.goldpigwallet.mvp.model.ProductModel

class HomePresenter : BasePresenter<HomeContract.View>(), HomeContract.Presenter {
    /**
     * Both models are built lazily on first use, so a presenter that never loads data creates
     * neither.
     */
    private val mModel by lazy { HomeModel() }
    private val productModel by lazy { ProductModel() }

    @SuppressLint("CheckResult")
    override fun getBannerList() {
        checkViewAttached()
        // On a non-success code the server's errorMsg is toasted only if present, and a null
        // message leaves the screen unchanged.
        val disposable = mModel.getBannerList()
            .subscribe({ response ->
                mRootView?.apply {
                    if (response.code == ConstantValue.SUCCESS_CODE) {
                        showBanner(response.data)
                    } else response.errorMsg?.let { showToast(it) }
                }
            }, {
                mRootView?.showToast(it.toString())
            })
        addSubscription(disposable)
    }

    @SuppressLint("CheckResult")
    override fun getHomePageProductList() {
        checkViewAttached()
        // Unlike the banner load, a non-success code here is dropped without a toast.
        val disposable = mModel.getHomePageProductList()
            .subscribe({ response ->
            mRootView?.apply {
                if (response.code == ConstantValue.SUCCESS_CODE) {
                    showHomePageProductList(response.data)
                }
            }
        }, {
            mRootView?.showToast(it.toString())
        })
        addSubscription(disposable)
    }

    @SuppressLint("CheckResult")
    override fun getHomePageCategoryList() {
        checkViewAttached()
        val disposable = mModel.getHomePageCategoryList()
            .subscribe({ response ->
                mRootView?.apply {
                    if (response.code == ConstantValue.SUCCESS_CODE) {
                        // Categories reach the view in ascending orderBy, so values 3, 1, 2 arrive
                        // as 1, 2, 3; sortedBy builds a new list and leaves response.data as it
                        // was.
                        showHomePageCategoryList(response.data.sortedBy { it.orderBy })
                    }
                }
            }, {
                mRootView?.showToast(it.toString())
            })
        addSubscription(disposable)
    }

    override fun applyCourse(id: String, url: String) {
        checkViewAttached()
        mRootView?.showLoading("正在申请")
        // With a success code and flag true, error 1000 opens the success page and 1003 opens the
        // skip URL. With flag false, 1004 reaches showSkipUrl only when the inner data.error is
        // 1003 and otherwise falls through to the final toast, while 1006 always goes to
        // showSkipUrl.
        val disposable = productModel.applyForProduction(id, 1, 1)
            .subscribe({ response ->
                mRootView?.apply {
                    if (response.code == ConstantValue.SUCCESS_CODE) {
                        if (response.data.flag) {
                            if (response.data.error == 1000) {
                                showSuccessPage(response.data, url)
                            } else if (response.data.error == 1003) {
                                //跳转到skipUrl对应的链接
                                showSkipUrl(response.data, url)
                            } else {
                                if (response.errorMsg != null) showToast(response.errorMsg)
                            }
                        } else {
                            //1001 未登录
                            if (response.data.error == 1001) {
                                showToast("当前未登录")
                            } else if (response.data.error == 1002) {
                                //1002 请补全材料
                                showToast("请补全材料")
                            } else if (response.data.error == 1004 && response.data.data.error == 1003) {
                                showSkipUrl(response.data, url)
                            } else if (response.data.error == 1005) {
                            if (response.errorMsg != null) {
                                showToast(response.errorMsg)
                            }
                            } else if (response.data.error == 1006) {
                                showSkipUrl(response.data, url)
                            } else {
                                if (response.errorMsg != null) showToast(response.errorMsg)
                            }
                        }
                    } else {
                        showToast(response.errorMsg ?: "申请失败")
                    }
                    // 隐藏加载中
                    dismissLoading()
                }
            }, {
                mRootView?.apply {
                    dismissLoading()
                    showToast("申请失败")
                }
            })
        addSubscription(disposable)
    }

    override fun recordProductClick(id: String) {
        checkViewAttached()
        // Both callbacks are empty, so the click is recorded without feedback, and neither the
        // result nor a failure reaches the view.
        val disposable = productModel.recordProductClick(id).subscribe({}, {})
        addSubscription(disposable)
    }
}
