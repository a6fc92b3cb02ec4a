/*
 * Fills each recommended-product row through convert and routes row clicks to itemClickListener,
 * whose callback a screen sets with setListen. The row's image is drawn with 8 dp rounded corners
 * by GlideRoundTransform.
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
import com.peltavex.goldpigwallet.mvp.model.entity.HomePageProductEntity
import com.peltavex.goldpigwallet.utils.glide.GlideRoundTransform

/**
 * Recommended products under a product's detail: image, name and short description. Clicks go to
 * itemClickListener.
 */
class DetailRecommendProductAdapter :
    BaseQuickAdapter<HomePageProductEntity, BaseViewHolder>(R.layout.recycler_item_detail_recommend) {

    /**
     * The listener object is created on first access, so a screen may set its callback before or
     * after any row is bound.
     */
    val itemClickListener: KtOnItemClickListener<HomePageProductEntity> by lazy { KtOnItemClickListener<HomePageProductEntity>() }

    override fun convert(helper: BaseViewHolder, item: HomePageProductEntity) {
        helper.setText(R.id.textView_item_recommend_name, item.name)
        helper.setText(R.id.textView_item_recommend_brief, item.brieflyDesc)
        Glide.with(mContext)
            .load(item.img)
            .apply(RequestOptions().transform(GlideRoundTransform(mContext, 8)))
            .into(helper.getView<ImageView>(R.id.imageView_item_recommend_img))
        // The handler is replaced on each bind, and adapterPosition is read at click time, so it
        // is the row's current position rather than the one it had when bound.
        helper.getView<View>(R.id.layout_item_recommend_root).click {
            itemClickListener.onClick(it, item, helper.adapterPosition)
        }
    }
}
