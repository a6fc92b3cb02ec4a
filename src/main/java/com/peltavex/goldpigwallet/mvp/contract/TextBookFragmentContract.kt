/*
 * A paged list request shaped like the course ones. The View receives an Int type, a success flag
 * and HomePageTextBookEntity items.
 */
package com.peltavex.goldpigwallet.mvp.contract

import com.peltavex.goldpigwallet.base.IBaseView
import com.peltavex.goldpigwallet.base.IPresenter
import com.peltavex.goldpigwallet.mvp.model.entity.HomePageTextBookEntity

interface TextBookFragmentContract {

    interface View : IBaseView {
        fun showTextBookList(type: Int, success: Boolean, data: List<HomePageTextBookEntity>)
    }

    interface Presenter : IPresenter<View> {
        fun getTextBookList(what: Int, page: Int, size: Int)
        /**
         * Takes a textbook id string and has no matching View callback.
         */
        fun clickTextBook(tId: String)
    }

}
