/*
 * Drives the course screen. It pages the course list from CourseModel, and through ProductModel it
 * submits course applications and logs clicks. Each request is subscribed at once and its
 * Disposable is handed to addSubscription. Replies to an application are routed first by the outer
 * response code, then by the data flag, then by numeric error codes. Each route ends in a success
 * page, a redirect using the supplied url, or a toast.
 */
package com.peltavex.goldpigwallet.mvp.presenter

import android.annotation.SuppressLint

import com.peltavex.goldpigwallet.ConstantValue
import com.peltavex.goldpigwallet.base.BasePresenter
import com.peltavex.goldpigwallet.mvp.contract.CourseFragmentContract
import com.peltavex.goldpigwallet.mvp.model.CourseModel
import com.peltavex.goldpigwallet.mvp.model.ProductModel

class CourseFragmentPresenter : BasePresenter<CourseFragmentContract.View>(), CourseFragmentContract.Presenter {

    private val mModel: CourseModel by lazy {
        CourseModel()
    }
    private val productModel: ProductModel by lazy {
        ProductModel()
    }

    @SuppressLint("CheckResult")
    override fun getCourseList(what: Int, page: Int, size: Int) {
        checkViewAttached()
        // No loading indicator is shown here. The what value is passed back unchanged, so the view
        // can match the list to its request.
        mModel.getCourseList(page, size).subscribe(
                {
                    mRootView?.apply {
                        // Non-success codes still reach the view, with the success flag set to
                        // false and whatever data came back.
                        showProductList(what, it.code == ConstantValue.SUCCESS_CODE, it.data)
                    }
                },
                {
                    mRootView?.apply {
                        showToast(it.toString())
                        // After the error text, the view still gets false and an empty list, so
                        // the list callback runs on both the success and error paths.
                        showProductList(what, false, arrayListOf())
                    }
                }
        ).apply { addSubscription(this) }
    }

    override fun applyCourse(id: String, url: String) {
        checkViewAttached()
        mRootView?.showLoading("正在申请")
       productModel.applyForProduction(id, 1, 1).subscribe(
                {
                    mRootView?.apply {
                        if (it.code == ConstantValue.SUCCESS_CODE) {
                            // When the flag is true, 1000 opens the success page, 1003 redirects
                            // with the url, and any other code shows the server message if there
                            // is one.
                            if (it.data.flag) {
                                if (it.data.error == 1000){
                                    showSuccessPage(it.data, url)
                                } else if (it.data.error == 1003){
                                    showSkipUrl(it.data,url)
                                }else {
                                    it.errorMsg?.run {
                                        showToast(it.errorMsg)
                                    }
                                }
                            } else {
                                if (it.data.error == 1001) {// 用户未登陆
                                    showToast("当前未登录")
                                } else if (it.data.error == 1002){// 申请资料不全
                                    showToast("请补全材料")
                                }else if (it.data.error == 1004 && it.data.data.error == 1003){
                                   showSkipUrl(it.data,url)
                                } else if (it.data.error == 1005){
                                   it.errorMsg?.run {
                                       showToast(it.errorMsg)
                                   }
                                }else if (it.data.error == 1006){
                                    showSkipUrl(it.data,url)
                                }else {
                                    it.errorMsg?.run {
                                        showToast(it.errorMsg)
                                        }
                                }
                            }
                        } else {
                            // A failed outer code always produces a toast, using a generic failure
                            // text when the message is null.
                            showToast(it.errorMsg ?: "申请失败")
                        }
                        dismissLoading()
                    }
                },
                {
                    // A stream error clears loading first and then shows the generic failure
                    // toast.
                    mRootView?.apply {
                        dismissLoading()
                        showToast("申请失败")
                    }
                }
        ).apply { addSubscription(this) }
    }

    override fun recordProductClick(id: String) {
        checkViewAttached()
        // The reply and any error are ignored; only the Disposable is kept for cleanup.
        productModel.recordProductClick(id).subscribe({}, {})
                .apply { addSubscription(this) }
    }
}
