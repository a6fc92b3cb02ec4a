/*
 * Declares getRecentlyApplyForRecord on the Presenter, taking no arguments, and a View callback
 * that takes a list of ProductEntity items.
 */
package com.peltavex.goldpigwallet.mvp.contract

import com.peltavex.goldpigwallet.base.IBaseView
import com.peltavex.goldpigwallet.base.IPresenter
import com.peltavex.goldpigwallet.mvp.model.entity.ProductEntity

interface ApplyForRecordContract {

    interface View : IBaseView {
        fun showRecentlyApplyForRecord(data: List<ProductEntity>)
    }

    interface Presenter : IPresenter<View> {
        fun getRecentlyApplyForRecord()
    }

}
