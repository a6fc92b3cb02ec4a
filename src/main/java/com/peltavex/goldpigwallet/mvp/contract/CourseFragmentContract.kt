/*
 * Declares a paged list request, a click-recording call and an apply call on the Presenter. The
 * View has three callbacks: one for list results and two that each take a ProductClickEntity with
 * a URL string.
 */
package com.peltavex.goldpigwallet.mvp.contract

import com.peltavex.goldpigwallet.base.IBaseView
import com.peltavex.goldpigwallet.base.IPresenter
import com.peltavex.goldpigwallet.mvp.model.entity.HomePageProductEntity
import com.peltavex.goldpigwallet.mvp.model.entity.ProductClickEntity

interface CourseFragmentContract {

    interface View : IBaseView {
        /**
         * The success flag is passed separately from the list, and type is an Int that sits apart
         * from the page and size arguments.
         */
        fun showProductList(type: Int, success: Boolean, data: List<HomePageProductEntity>)
        fun showSuccessPage(data: ProductClickEntity, url: String)
        fun showSkipUrl(data: ProductClickEntity, url: String)
    }

    interface Presenter : IPresenter<View> {
        fun getCourseList(what: Int, page: Int, size: Int)
        fun recordProductClick(id: String)
        fun applyCourse(id: String, url: String)
    }

}
