/*
 * Binds each HomePageProductEntity to a home-page product row: a divider above the first row, an
 * optional label icon, name and short description, a rounded image loaded through Glide, tag chips
 * built at bind time, an old price struck through beside the current price, the applicant count
 * and the cycle. BaseQuickAdapter calls convert for every bound position, so the views convert
 * sets are reset on each call to clear state left by recycled rows. Taps on the row root go to the
 * shared itemClickListener together with the item and its adapter position.
 */
package com.peltavex.goldpigwallet.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.peltavex.goldpigwallet.R
import com.peltavex.goldpigwallet.base.KtOnItemClickListener
import com.peltavex.goldpigwallet.extentions.click
import com.peltavex.goldpigwallet.mvp.model.entity.HomePageProductEntity
import com.peltavex.goldpigwallet.utils.glide.GlideRoundTransform

class HomePageProductAdapter :
    BaseQuickAdapter<HomePageProductEntity, BaseViewHolder>(R.layout.recycler_item_homepage_product) {

    /**
     * Created on first access and then the same instance for the adapter's life; callers attach
     * their handler to it, and every row click set up in convert is routed through it.
     */
    val itemClickListener: KtOnItemClickListener<HomePageProductEntity> by lazy { KtOnItemClickListener<HomePageProductEntity>() }

    @SuppressLint("CheckResult")
    override fun convert(
        helper: BaseViewHolder,
        item: HomePageProductEntity
    ) {
        // Set in both branches because holders are recycled; a holder shown at position 0 would
        // otherwise keep its divider when rebound at a later position.
        if (helper.adapterPosition == 0) {
            helper.getView<View>(R.id.view_item_mainProduct_topSplit).visibility = View.VISIBLE
        }else{
            helper.getView<View>(R.id.view_item_mainProduct_topSplit).visibility = View.GONE
        }
        // A recycled row may still show the previous item's icon; only labels 0, 1 and 2 set one.
        helper.getView<ImageView>(R.id.iv_labels).setImageDrawable(null)
        if(item.labels!=null&&item.labels.length>0){
            // Pipes are stripped before parsing, so "|1|" becomes 1 and picks the new icon;
            // numbers other than 0, 1 and 2 match no branch and leave the icon cleared.
            when(item.labels.replace("|","").toInt()){
                0->{
                    helper.setImageResource(R.id.iv_labels, R.drawable.ic_hot)
                }
                1->{
                    helper.setImageResource(R.id.iv_labels, R.drawable.ic_new)
                }
                2->{
                    helper.setImageResource(R.id.iv_labels, R.drawable.ic_recommend)
                }
            }
        }
        helper.setText(R.id.tv_name, item.name)
        helper.setText(R.id.tv_briefly_des, item.brieflyDesc)
        val options = RequestOptions()
            .transform(GlideRoundTransform(mContext, 8))
        // The rounded transform built above with argument 8 is applied to every image loaded into
        // this row's image view.
        Glide.with(mContext)
            .load(item.img)
            .apply(options)
            .into(helper.getView<ImageView>(R.id.imageView_item_mainProduct_img))
        val tagStr = item.leftLabels
        // Tags are separated by "||" or ";"; leftover "|" and "&" are stripped from each tag
        val tags = tagStr.replace("||","&").replace(";","&").split("&").map { it.replace("|","").replace("&","") }
        // Example: "A||B;C" becomes "A&B&C" and splits into A, B and C, each shown as its own
        // chip.
        if (tags.isNotEmpty()) {
            val tagSpace = helper.getView<LinearLayout>(R.id.layout_item_mainProduct_tagSpace)
            // Drops the chips from this holder's previous bind; without it, tags would pile up as
            // rows are recycled.
            tagSpace.removeAllViews()
            tags.forEach {
                val layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )

                // Margin and padding go through dp2px so chips keep the same physical size at any
                // screen density.
                layoutParams.marginEnd = dp2px(8f)

                val textView = TextView(mContext).apply {
                    setLayoutParams(layoutParams)
                    this.isClickable = false
                    this.isFocusable = false
                    text = it
                    textSize = 10f
                    setPadding(dp2px(8f), dp2px(4f), dp2px(8f), dp2px(4f))
                    setTextColor(Color.WHITE)
                    setBackgroundResource(R.drawable.style_yellow_round_bg)
                }

                tagSpace.addView(textView)

            }
        }
        helper.setText(R.id.tv_min_interest_rate, item.priceOld)
        helper.setText(R.id.tv_min_interest_rateNew, item.price)
        val tvMinInterestRate = helper.getView<TextView>(R.id.tv_min_interest_rate)
        // Assigning the flags replaces the paint's whole flag set, leaving only strike-through and
        // anti-aliasing on the old price.
        tvMinInterestRate.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG

        helper.setText(R.id.tv_apply_for_people, "${item.applyNum + item.initVal}")
        helper.setText(R.id.tv_max_quota, item.cycle)

        // The listener is reattached on every bind so it captures the current item;
        // adapterPosition is read inside the lambda, at tap time.
        helper.getView<View>(R.id.layout_item_mainProduct_root).click {
            itemClickListener.onClick(it, item, helper.adapterPosition)
        }

    }

    /**
     * Converts dp to pixels, rounding to nearest: with density 2.75, 8dp gives 8 × 2.75 + 0.5 =
     * 22.5, truncated to 22.
     */
    private fun dp2px(dipValue: Float): Int {
        val scale = mContext.resources.displayMetrics.density
        return (dipValue * scale + 0.5f).toInt()
    }
}
