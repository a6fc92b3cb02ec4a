/*
 * Matches CourseFragmentContract's View callbacks exactly, and its Presenter except for
 * getCourseList. The View receives list results with an Int type and a success flag, or a
 * ProductClickEntity with a URL.
 */
package com.peltavex.goldpigwallet.mvp.contract

import com.peltavex.goldpigwallet.base.IBaseView
import com.peltavex.goldpigwallet.base.IPresenter
import com.peltavex.goldpigwallet.mvp.model.entity.HomePageProductEntity
import com.peltavex.goldpigwallet.mvp.model.entity.ProductClickEntity

/**
 * This is declared as a class but holds only nested interfaces, which Kotlin lets callers reach as
 * CourseListContract.View without creating an instance.
 */
class CourseListContract {

    interface View : IBaseView {
        fun showProductList(type: Int, success: Boolean, data: List<HomePageProductEntity>)
        fun showSuccessPage(data: ProductClickEntity, url: String)
        fun showSkipUrl(data: ProductClickEntity, url: String)
    }

    interface Presenter : IPresenter<View> {
        /**
         * This matches CourseFragmentContract but adds a String category id ahead of the paging
         * arguments.
         */
        fun getCourseList(what: Int, categoryId: String, page: Int, size: Int)
        fun recordProductClick(id: String)
        fun applyCourse(id: String, url: String)
    }

}
