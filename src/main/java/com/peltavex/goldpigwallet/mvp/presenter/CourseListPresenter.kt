/*
 * Backs a course list screen through two models: getCourseList fetches a page of
 * HomePageProductEntity items from CourseModel, applyCourse submits an application through
 * ProductModel, and recordProductClick sends a click record through ProductModel. getCourseList
 * passes its items to the view with a success flag. applyCourse routes the reply to a success
 * page, a skip URL or a toast. Each method calls checkViewAttached first, reaches the view only
 * while mRootView is non-null, and hands its disposable to addSubscription.
 */
package com.peltavex.goldpigwallet.mvp.presenter

import android.annotation.SuppressLint
import com.peltavex.goldpigwallet.ConstantValue
import com.peltavex.goldpigwallet.base.BasePresenter
import com.peltavex.goldpigwallet.base.BaseResponse
import com.peltavex.goldpigwallet.mvp.contract.CourseListContract
import com.peltavex.goldpigwallet.mvp.model.CourseModel
import com.peltavex.goldpigwallet.mvp.model.ProductModel
import com.peltavex.goldpigwallet.mvp.model.entity.HomePageProductEntity
import com.peltavex.goldpigwallet.mvp.model.entity.ProductClickEntity

/**
 * 文章列表 Presenter
 */
class CourseListPresenter : BasePresenter<CourseListContract.View>(), CourseListContract.Presenter {
    /**
     * Both models are created lazily on first use, so ProductModel is built only once applyCourse
     * or recordProductClick runs.
     */
    private val mModel: CourseModel by lazy { CourseModel() }
    private val productModel: ProductModel by lazy { ProductModel() }

    @SuppressLint("CheckResult")
    override fun getCourseList(what: Int, categoryId: String, page: Int, size: Int) {
        checkViewAttached()
        // The model takes page, size and categoryId in a different order from this method's
        // parameters. The what value is echoed back unchanged in both the success and the error
        // callback.
        val disposable = mModel.getCourseList(page, size, categoryId)
                .subscribe({ response: BaseResponse<List<HomePageProductEntity>> ->
                    mRootView?.showProductList(what, response.code == ConstantValue.SUCCESS_CODE, response.data)
                }) {
                    mRootView?.run {
                        showToast(it.toString())
                        // On error the view still gets one showProductList call for the same what,
                        // with false and an empty list. This matches the single call made on
                        // success.
                        this.showProductList(what, false, arrayListOf())
                    }
                }
        addSubscription(disposable)
    }

    override fun applyCourse(id: String,url: String) {
        checkViewAttached()
        // This loading indicator is dismissed at the end of the success callback after every
        // branch, and before the toast in the error callback.
        mRootView?.showLoading("正在申请")
        // Only id is sent with the fixed arguments. The url is never sent and is only forwarded to
        // showSuccessPage or showSkipUrl.
        val disposable = productModel.applyForProduction(id,1,1)
                .subscribe({ response: BaseResponse<ProductClickEntity> ->
                    mRootView?.run {
                        if (response.code == ConstantValue.SUCCESS_CODE) {
                            // Branching has two levels: data.flag picks the success or failure
                            // table, then data.error picks the action. For example, flag true with
                            // error 1003 calls showSkipUrl, while flag false with error 1003
                            // matches none of the failure cases and toasts errorMsg if present.
                            if (response.data.flag) {
                                //申请成功
                                if (response.data.error == 1000) {
                                    //跳转
                                    showSuccessPage(response.data,url)
                                }else if (response.data.error == 1003){
                                    showSkipUrl(response.data,url)
                                }else if (response.errorMsg != null) {
                                    showToast(response.errorMsg)
                                }
                            } else {
                                //申请失败
                                if (response.data.error == 1001) {
                                    showToast("当前未登录")
                                } else if (response.data.error == 1002) {
                                    showToast("请补全材料")
                                } else if (response.data.error == 1004 && response.data.data.error == 1003) {
                                    // Error 1004 leads to the skip URL only when the nested
                                    // data.data.error is also 1003; any other nested value falls
                                    // through to the final errorMsg toast.
                                    showSkipUrl(response.data,url)
                                } else if (response.data.error == 1005) {
                                    // For 1005 with a null errorMsg nothing is shown, and only the
                                    // loading is dismissed.
                                    if (response.errorMsg != null) {
                                        showToast(response.errorMsg)
                                    }
                                } else if (response.data.error == 1006) {
                                    //跳转
                                    showSkipUrl(response.data,url)
                                } else if (response.errorMsg != null) {
                                    showToast(response.errorMsg)
                                }
                            }
                        } else {
                            // A non-success response code skips the flag and error checks
                            // entirely. It toasts errorMsg, or the fixed failure text when
                            // errorMsg is null.
                            showToast(response.errorMsg ?: "申请失败")
                        }

                        dismissLoading()
                    }
                }) {
                    mRootView?.run {
                        dismissLoading()
                        // The throwable is not shown here; the fixed failure text is used instead.
                        showToast("申请失败")
                    }
                }
        addSubscription(disposable)
    }

    override fun recordProductClick(id: String) {
        // No loading indicator is shown, so the click record runs with no visible effect on the
        // view.
        checkViewAttached()
        // The click record's result and any error are ignored, never shown to the view.
        val disposable = productModel.recordProductClick(id).subscribe({}, {})
        addSubscription(disposable)
    }

}
