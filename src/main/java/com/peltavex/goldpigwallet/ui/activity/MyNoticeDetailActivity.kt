/*
 * Shows one notice passed in as JSON in the "notice" intent extra, marks it read through the
 * presenter, and lets the user delete it. Deleting shows a loading dialog and asks the presenter,
 * which answers through showDelResult. On success it posts "DelNotice" on the default EventBus and
 * closes the screen. The presenter is attached when the activity is constructed and detached in
 * onDestroy.
 */
package com.peltavex.goldpigwallet.ui.activity

import com.google.gson.Gson
import com.peltavex.goldpigwallet.R
import com.peltavex.goldpigwallet.base.BaseActivity
import com.peltavex.goldpigwallet.extentions.click
import com.peltavex.goldpigwallet.mvp.contract.MyNoticeDetailContract
import com.peltavex.goldpigwallet.mvp.model.entity.NoticeEntity
import com.peltavex.goldpigwallet.mvp.presenter.MyNoticeDetailPresenter
import kotlinx.android.synthetic.main.activity_my_notice_detail.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.toast

/**
 * @ClassName     MyNoticeDetailActivity
 * @description   消息详情
 */
class MyNoticeDetailActivity : BaseActivity(), MyNoticeDetailContract.View {

    private val mPresenter by lazy { MyNoticeDetailPresenter() }

    private var notice: NoticeEntity? = null

    /**
     * Touching mPresenter here creates it through the lazy delegate, so it is attached before any
     * lifecycle callback can use it.
     */
    init {
        mPresenter.attachView(this)
    }

    override fun layoutId(): Int {
        return R.layout.activity_my_notice_detail
    }

    override fun initView() {
        toolbar_myNotice_detail.backView.click { finish() }
        layout_myNoticeDetail_close.click {
            finish()
        }
        layout_myNoticeDetail_delete.click {
            // Delete does nothing while notice is null; the loading dialog is closed again in
            // showDelResult.
            notice?.let {
                showLoading("")
                mPresenter.deleteNotice(it.id)
            }
        }
    }

    override fun initData() {
        val noticeJson = intent.getStringExtra("notice")
        // finish() does not return, so parsing still runs; Gson yields null for null or empty
        // JSON, and the let block below then skips all view setup.
        if (noticeJson.isNullOrEmpty()) {
            finish()
        }
        notice = Gson().fromJson(noticeJson, NoticeEntity::class.java)
        notice?.let { info ->
            mPresenter.readNotice(info.id)
            textView_myNoticeDetail_title.text = info.title
            textView_myNoticeDetail_content.text = info.msgContent
            if (info.createTime.isNotBlank()) {
                // Turns the ISO "T" separator into a space and drops the last four characters,
                // e.g. "2020-01-02T03:04:05.123" becomes "2020-01-02 03:04:05".
                val time = info.createTime.replace("T", " ").substring(0, info.createTime.replace("T", " ").length - 4)
                textView_myNoticeDetail_time.text = time
            } else {
                textView_myNoticeDetail_time.text = ""
            }
        }
    }

    override fun showDelResult(success: Boolean) {
        dismissLoading()
        if (success) {
            // Posting a plain String lets any EventBus subscriber for String events react to the
            // deletion.
            EventBus.getDefault().post("DelNotice")
            finish()
        } else {
            toast("删除消息失败")
        }
    }

    override fun showToast(toast: String) {
        toast(toast)
    }

    override fun showLoading(msg: String) {
        showDialog(msg)
    }

    override fun dismissLoading() {
        dismissDialog()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

}
