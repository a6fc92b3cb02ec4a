/*
 * Binds each NoticeEntity to a row of the notice list: title, message content, a trimmed creation
 * time and a read status label. The divider above is shown only at position 0, and taps on the
 * content layout go to the shared itemClickListener with the item and its position at tap time.
 */
package com.peltavex.goldpigwallet.adapter

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.peltavex.goldpigwallet.R
import com.peltavex.goldpigwallet.base.KtOnItemClickListener
import com.peltavex.goldpigwallet.extentions.click
import com.peltavex.goldpigwallet.mvp.model.entity.NoticeEntity

class MyNoticeAdapter :
    BaseQuickAdapter<NoticeEntity, BaseViewHolder>(R.layout.recycler_item_my_notice) {
    val itemClickListener: KtOnItemClickListener<NoticeEntity> by lazy { KtOnItemClickListener<NoticeEntity>() }

    override fun convert(helper: BaseViewHolder, item: NoticeEntity) {

        if (helper.adapterPosition == 0) {
            helper.getView<View>(R.id.splitView_item_myNotice_top).visibility = View.VISIBLE
        } else {
            helper.getView<View>(R.id.splitView_item_myNotice_top).visibility = View.GONE
        }
        helper.setText(R.id.textView_item_myNotice_title, item.title)
        helper.setText(R.id.textView_item_myNotice_content, item.msgContent)
        var createTimeStr = ""
        // A non-blank createTime has each "T" turned into a space and its last four characters
        // dropped, so a 23-character value keeps its first 19; a blank one sets empty time text so
        // a recycled row loses its old time.
        if(item.createTime.isNotBlank()){
            createTimeStr = item.createTime.replace("T", " ")
            createTimeStr =    createTimeStr.substring(0, createTimeStr.length - 4 )
            helper.setText(R.id.textView_item_myNotice_time, createTimeStr)
        }else{
            helper.setText(R.id.textView_item_myNotice_time, createTimeStr)
        }
        // Unread rows get gray #aaaaaa status text and read rows black; both branches set text and
        // color so recycled holders never keep the other state.
        if(!item.readFlag){
            helper.getView<TextView>(R.id.textView_item_myNotice_status).text = "未读"
            helper.getView<TextView>(R.id.textView_item_myNotice_status).setTextColor(Color.parseColor("#aaaaaa"))
        }else{
            helper.getView<TextView>(R.id.textView_item_myNotice_status).text = "已读"
            helper.getView<TextView>(R.id.textView_item_myNotice_status).setTextColor(Color.parseColor("#ff000000"))
        }

        helper.getView<View>(R.id.layout_item_myNotice_content).click {
            itemClickListener.onClick(it, item, helper.adapterPosition)
        }


    }
}
