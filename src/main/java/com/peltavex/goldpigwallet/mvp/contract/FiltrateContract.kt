/*
 * The Presenter takes an Int type plus Int min and max bounds. The View receives a
 * HomePageProductEntity list with no success flag or paging type.
 */
package com.peltavex.goldpigwallet.mvp.contract

import com.peltavex.goldpigwallet.base.IBaseView
import com.peltavex.goldpigwallet.base.IPresenter
import com.peltavex.goldpigwallet.mvp.model.entity.HomePageProductEntity

interface FiltrateContract {

    interface View : IBaseView {
        fun showProductList(data: List<HomePageProductEntity>)
    }

    interface Presenter : IPresenter<View> {
        fun getProductList(type: Int, min: Int, max: Int)
    }

}
