/*
 * The Presenter fetches a detail by id and applies with a product id plus Int money and day
 * counts. The View callbacks take a ProductDetail or a ProductClickEntity, here without the URL
 * argument that the list contracts add.
 */
package com.peltavex.goldpigwallet.mvp.contract

import com.peltavex.goldpigwallet.base.IBaseView
import com.peltavex.goldpigwallet.base.IPresenter
import com.peltavex.goldpigwallet.mvp.model.entity.ProductClickEntity
import com.peltavex.goldpigwallet.mvp.model.entity.ProductDetail

interface ProductContract {

    interface View : IBaseView {
        fun showProductDetail(data: ProductDetail)
        fun showSuccessPage(data: ProductClickEntity)
        fun showSkipUrl(data: ProductClickEntity)
    }

    interface Presenter : IPresenter<View> {
        fun getProductDetail(id: String)
        fun apply(productId: String, money: Int, daynum: Int)
    }

}
