/*
 * Declares three argument-free load calls on the Presenter, plus click-recording and apply calls.
 * The View has one callback per loaded list, plus two that each take a ProductClickEntity and a
 * URL. Unlike the course contracts, the product list here has no paging arguments and no success
 * flag, and the contract is a plain class used only to group the nested interfaces.
 */
package com.peltavex.goldpigwallet.mvp.contract

import com.peltavex.goldpigwallet.base.IBaseView
import com.peltavex.goldpigwallet.base.IPresenter
import com.peltavex.goldpigwallet.mvp.model.entity.BannerEntity
import com.peltavex.goldpigwallet.mvp.model.entity.HomePageCategoryEntity
import com.peltavex.goldpigwallet.mvp.model.entity.HomePageProductEntity
import com.peltavex.goldpigwallet.mvp.model.entity.ProductClickEntity

class HomeContract {

    interface View : IBaseView {
        fun showBanner(data: List<BannerEntity>)
        fun showHomePageCategoryList(data: List<HomePageCategoryEntity>)
        fun showHomePageProductList(data: List<HomePageProductEntity>)
        fun showSuccessPage(data: ProductClickEntity, url: String)
        fun showSkipUrl(data: ProductClickEntity, url: String)
    }

    interface Presenter : IPresenter<View> {
        fun getBannerList()
        fun getHomePageCategoryList()
        fun getHomePageProductList()
        fun recordProductClick(id: String)
        fun applyCourse(id: String, url: String)
    }

}
