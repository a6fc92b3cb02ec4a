/*
 * Binds each application record to its row through BaseQuickAdapter's convert. Name, a combined
 * amount-and-term line, time and status go in as text, and Glide loads the product image into the
 * row's ImageView.
 */
package com.peltavex.goldpigwallet.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.peltavex.goldpigwallet.R
import com.peltavex.goldpigwallet.mvp.model.entity.ProductEntity

/**
 * One application record: product, amount and term, time and status. Row clicks use the adapter's
 * setOnItemClickListener.
 */
class ApplyForRecordAdapter :
    BaseQuickAdapter<ProductEntity, BaseViewHolder>(R.layout.recycler_item_apply_for_record) {

    override fun convert(helper: BaseViewHolder, item: ProductEntity) {
        helper.setText(R.id.textView_item_record_name, item.name)
        // Amount and term share one TextView, so money 3000 and dayNum 30 read "金额：3000元  期限：30日".
        helper.setText(R.id.textView_item_record_money, "金额：${item.money}元  期限：${item.dayNum}日")
        helper.setText(R.id.textView_item_record_time, item.createTime)
        helper.setText(R.id.textView_item_record_status, item.status)
        Glide.with(mContext)
            .load(item.img)
            .into(helper.getView<ImageView>(R.id.imageView_item_record_img))
    }
}
