/*
 * Drives a product screen through two request flows against ProductModel and reports the results
 * to the attached view. Showing a product first records a click for its id, and only after that
 * succeeds does it load the detail, so the detail request never starts if the click record fails.
 * Applying sends the product id, amount and day count, then maps the returned code, flag and error
 * value onto a success page, a jump via showSkipUrl, or a toast. Each flow shows loading before
 * its request and dismisses it in every handler, and every subscription is passed to
 * addSubscription.
 */
package com.peltavex.goldpigwallet.mvp.presenter

import android.annotation.SuppressLint
import com.peltavex.goldpigwallet.ConstantValue
import com.peltavex.goldpigwallet.base.BasePresenter
import com.peltavex.goldpigwallet.mvp.contract.ProductContract
import com.peltavex.goldpigwallet.mvp.model.ProductModel

class ProductPresenter : BasePresenter<ProductContract.View>(), ProductContract.Presenter {

    /**
     * Created on first use and kept for the presenter's lifetime, so both flows share one model.
     */
    private val mModel: ProductModel by lazy { ProductModel() }

    @SuppressLint("CheckResult")
    override fun getProductDetail(id: String) {
        checkViewAttached()
        mRootView?.showLoading("正在加载...")
        // The detail request is nested inside this success handler. If the click record fails, the
        // outer error handler below dismisses loading and toasts the throwable, and no detail is
        // fetched.
        val subscribe = mModel.recordProductClick(id)
                .subscribe({
                    val detailDisposable = mModel.getProductDetail(id)
                            .subscribe({
                                // All handling runs only while a view is attached; if the view is
                                // gone, even dismissLoading is skipped.
                                mRootView?.apply {
                                    if (it.code == ConstantValue.SUCCESS_CODE) {
                                        showProductDetail(it.data)
                                    } else {
                                        //如果服务器错误，提示用户
                                        if (it.errorMsg != null) {
                                            showToast(it.errorMsg)
                                        }
                                    }
                                    dismissLoading()
                                }
                            }, {
                                mRootView?.apply {
                                    dismissLoading()
                                    showToast(it.toString())
                                }
                            })
                    // Registered on its own so the later inner request is tracked as well as the
                    // outer one.
                    addSubscription(detailDisposable)
                }, {
                    mRootView?.apply {
                        dismissLoading()
                        showToast(it.toString())
                    }
                })
        addSubscription(subscribe)
    }

    @SuppressLint("CheckResult")
    override fun apply(productId: String, money: Int, daynum: Int) {
        checkViewAttached()
        mRootView?.showLoading("正在申请")
        val subscribe = mModel.applyForProduction(productId, money, daynum)
                .subscribe({
                    mRootView?.apply {
                        //如果错误码是正常的话
                        if (it.code == ConstantValue.SUCCESS_CODE) {
                            //如果请求申请接口是正常
                            if (it.data.flag) {
                                // With flag true, only errors 1000 and 1003 navigate. Any other
                                // value falls back to the server message, and nothing is shown if
                                // that message is null.
                                when (it.data.error) {
                                    //跳转到成功页面
                                    1000 -> showSuccessPage(it.data)
                                    //跳转到某个页面
                                    1003 -> showSkipUrl(it.data)
                                    else -> if (it.errorMsg != null) {
                                        showToast(it.errorMsg)
                                    }
                                }
                            } else {
                                when (it.data.error) {
                                    //显示未登录提示
                                    1001 -> showToast("当前未登录")
                                    //显示补全材料提示
                                    1002 -> showToast("请补全材料")
                                    // Here the nested data.error decides: 1003 jumps just as the
                                    // 1006 case does, and any other value toasts the message.
                                    1004 -> if (it.data.data.error == 1003) {
                                        showSkipUrl(it.data)
                                    } else if (it.errorMsg != null) {
                                        showToast(it.errorMsg)
                                    }
                                    1005 -> if (it.errorMsg != null) {
                                        showToast(it.errorMsg)
                                    }
                                    1006 -> showSkipUrl(it.data)
                                    //显示服务器的错误
                                    else -> if (it.errorMsg != null) {
                                        showToast(it.errorMsg)
                                    }
                                }
                            }
                        } else {
                            //如果服务器错误，提示用户
                            if (it.errorMsg != null) {
                                showToast(it.errorMsg)
                            }
                        }
                        dismissLoading()
                    }
                }, {
                    // A failed request only dismisses loading; unlike getProductDetail, no toast
                    // is shown.
                    mRootView?.run {
                        dismissLoading()
                    }
                })
        addSubscription(subscribe)
    }
}
