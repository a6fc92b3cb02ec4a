/*
 * Binds each HomePageTextBookEntity to a home-page text book row, showing its title and a rounded
 * Glide image, with a top divider only on the first two positions. Row taps go to the lazily
 * created itemClickListener with the item and its position at tap time.
 */
package com.peltavex.goldpigwallet.adapter

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.peltavex.goldpigwallet.R
import com.peltavex.goldpigwallet.base.KtOnItemClickListener
import com.peltavex.goldpigwallet.extentions.click
import com.peltavex.goldpigwallet.mvp.model.entity.HomePageTextBookEntity
import com.peltavex.goldpigwallet.utils.glide.GlideRoundTransform

class HomePageTextBookAdapter :
    BaseQuickAdapter<HomePageTextBookEntity, BaseViewHolder>(R.layout.recycler_item_homepage_text_book) {

    val itemClickListener: KtOnItemClickListener<HomePageTextBookEntity> by lazy { KtOnItemClickListener<HomePageTextBookEntity>() }

    override fun convert(
        helper: BaseViewHolder,
        item: HomePageTextBookEntity
    ) {
        // Positions 0 and 1 both get the divider; any later position hides it, so a recycled
        // holder never keeps a stale divider.
        if (helper.adapterPosition == 0||helper.adapterPosition == 1) {
            helper.getView<View>(R.id.view_item_mainTextBook_topSplit).visibility = View.VISIBLE
        }else{
            helper.getView<View>(R.id.view_item_mainTextBook_topSplit).visibility = View.GONE
        }
        val options = RequestOptions()
            .transform(GlideRoundTransform(mContext, 8))
        Glide.with(mContext)
            .load(item.img)
            .apply(options)
            .into(helper.getView<ImageView>(R.id.imageView_item_mainTextBook_img))
        helper.setText(R.id.tv_name, item.title)
        // Reattached on each bind so the click reports this item, not the one the holder showed
        // before.
        helper.getView<View>(R.id.layout_item_mainTextBook_root).click {
            itemClickListener.onClick(it, item, helper.adapterPosition)
        }

    }

}
