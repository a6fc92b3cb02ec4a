/*
 * Lists the user's notices in a paged RecyclerView fed by MyNoticePresenter, which is attached at
 * construction and detached in onDestroy. initData registers with EventBus and fires the first
 * load. Each request carries a type code (0 initial, 1 pull-to-refresh, 2 load-more) that
 * showMyNoticeList gets back and uses to replace or append data, advance currentPage and finish
 * the matching refresh-layout animation. A "DelNotice" bus string triggers a refresh, and tapping
 * a row opens the detail screen with the notice as JSON.
 */
package com.peltavex.goldpigwallet.ui.activity

import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.chad.library.adapter.base.BaseQuickAdapter
import com.peltavex.goldpigwallet.R
import com.peltavex.goldpigwallet.adapter.MyNoticeAdapter
import com.peltavex.goldpigwallet.base.BaseActivity
import com.peltavex.goldpigwallet.extentions.click
import com.peltavex.goldpigwallet.mvp.contract.MyNoticeContract
import com.peltavex.goldpigwallet.mvp.model.entity.NoticeEntity
import com.peltavex.goldpigwallet.mvp.presenter.MyNoticePresenter
import com.peltavex.goldpigwallet.utils.Preference
import kotlinx.android.synthetic.main.activity_my_notice.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

/**
 * 我的通知
 */
class MyNoticeActivity : BaseActivity(), MyNoticeContract.View {

    private val mAdapter: MyNoticeAdapter by lazy { MyNoticeAdapter() }
    private val mPresenter: MyNoticePresenter by lazy { MyNoticePresenter() }

    /**
     * Read from the stored "userId" preference and sent with every list request.
     */
    private val mPrefUserId: String by Preference("userId", "")
    private val pageSize: Int = 10
    /**
     * Last page shown: reset to 1 after an initial or refresh load and raised by one per
     * successful load-more.
     */
    private var currentPage: Int = 0

    /**
     * Runs at construction, so the presenter has its view before any lifecycle callback issues a
     * request.
     */
    init {
        mPresenter.attachView(this)
    }

    override fun layoutId() = R.layout.activity_my_notice
    override fun initData() {
        EventBus.getDefault().register(this)
        mPresenter.getMyNoticeList(0, 1, pageSize, mPrefUserId)
    }

    override fun initView() {
        setupAdapter()
        toolbar_myNotice.backView.click { finish() }
    }

    private fun setupAdapter() {
        // Refresh always restarts at page 1 (type 1); load-more asks for the page after
        // currentPage (type 2), e.g. page 3 when two pages are shown.
        refreshLayout_myNotice.setEnableAutoLoadMore(true)//是否启用列表惯性滑动到底部时自动加载更多
                .setDisableContentWhenRefresh(true)//是否在刷新的时候禁止列表的操作
                .setEnableScrollContentWhenRefreshed(false)
                .setOnRefreshListener { mPresenter.getMyNoticeList(1, 1, pageSize, mPrefUserId) }
                .setOnLoadMoreListener { mPresenter.getMyNoticeList(2, currentPage + 1, pageSize, mPrefUserId) }

        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
        mAdapter.emptyView = LayoutInflater.from(this).inflate(R.layout.custom_empty_view_hot_list, null, false)

        recyclerView_myMessage.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // The tapped item is passed to the detail screen as a JSON string under "notice".
        mAdapter.itemClickListener.setListen { v, data, position, viewType ->
            val notice = Gson().toJson(data)
            startActivity<MyNoticeDetailActivity>("notice" to notice)
        }
        recyclerView_myMessage.adapter = mAdapter
    }

    override fun showLoading(msg: String) {

    }

    override fun dismissLoading() {

    }

    override fun showMyNoticeList(type: Int, success: Boolean, data: List<NoticeEntity>) {
        when (type) {
            0 -> {
                if (success) {
                    currentPage = 1
                    mAdapter.setNewData(data)
                } else showToast("获取消息信息失败")
            }
            1 -> {
                if (success) {
                    currentPage = 1
                    mAdapter.setNewData(data)
                    // A page shorter than pageSize means no more data, e.g. 7 of 10 items marks
                    // the list finished so load-more stops.
                    refreshLayout_myNotice.finishRefresh(500, success, data.size < pageSize)
                } else {
                    refreshLayout_myNotice.finishRefresh(500, false, false)
                    showToast("获取消息信息失败")
                }
            }
            2 -> {
                if (success) {
                    // Advances only on success, so a failed load-more asks for the same page
                    // again.
                    currentPage++
                    mAdapter.addData(data)
                    refreshLayout_myNotice.finishLoadMore(500, success, data.size < pageSize)
                } else {
                    refreshLayout_myNotice.finishLoadMore(500, false, false)
                    showToast("获取消息信息失败")
                }
            }
        }
    }

    override fun showToast(toast: String) {
        toast(toast)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        mPresenter.detachView()
    }

    /**
     * Delivered on the main thread because the handler drives the refresh layout.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleBusEvent(str: String) {
        when (str) {
            "DelNotice" -> refreshLayout_myNotice.autoRefresh()
        }
    }


}
