/*
 * Fills each category cell with its title and icon through convert. Taps on the cell's root layout
 * go to itemClickListener with the item and its current adapter position, and viewType stays at
 * its default 0.
 */
package com.peltavex.goldpigwallet.adapter

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.peltavex.goldpigwallet.R
import com.peltavex.goldpigwallet.base.KtOnItemClickListener
import com.peltavex.goldpigwallet.extentions.click
import com.peltavex.goldpigwallet.mvp.model.entity.HomePageCategoryEntity

/**
 * One cell of the home-page category grid: icon and title. Clicks go to itemClickListener.
 */
class HomePageCategoryAdapter :
    BaseQuickAdapter<HomePageCategoryEntity, BaseViewHolder>(R.layout.recycler_item_homepage_category) {

    val itemClickListener: KtOnItemClickListener<HomePageCategoryEntity> by lazy { KtOnItemClickListener<HomePageCategoryEntity>() }

    override fun convert(helper: BaseViewHolder, item: HomePageCategoryEntity) {
        helper.setText(R.id.textView_item_category_title, item.title)
        Glide.with(mContext)
            .load(item.img)
            .into(helper.getView<ImageView>(R.id.imageView_item_category_img))
        // Each bind replaces the root's click handler, so a recycled cell reports the item it
        // shows now, not the one it first showed.
        helper.getView<View>(R.id.layout_item_category_root).click {
            itemClickListener.onClick(it, item, helper.adapterPosition)
        }
    }
}
