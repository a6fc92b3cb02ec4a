/*
 * Shows the user's recent apply-for records in a list. The presenter is attached at construction;
 * initView puts the status view into loading and wires the adapter, then initData asks the
 * presenter for records. The presenter answers through showRecentlyApplyForRecord, which switches
 * the status view to content or empty. Tapping a row opens ProductActivity for that row's product
 * pid.
 */
package com.peltavex.goldpigwallet.ui.activity

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.classic.common.MultipleStatusView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.peltavex.goldpigwallet.R
import com.peltavex.goldpigwallet.adapter.ApplyForRecordAdapter
import com.peltavex.goldpigwallet.base.BaseActivity
import com.peltavex.goldpigwallet.mvp.contract.ApplyForRecordContract
import com.peltavex.goldpigwallet.mvp.model.entity.ProductEntity
import com.peltavex.goldpigwallet.mvp.presenter.ApplyForRecordPresenter
import com.peltavex.goldpigwallet.utils.ToolbarManager

import org.jetbrains.anko.find
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

/**
 * 申请记录页面
 */
class ApplyForRecordActivity : BaseActivity(), ToolbarManager, ApplyForRecordContract.View {

    private val mPresenter: ApplyForRecordPresenter by lazy { ApplyForRecordPresenter() }
    private val mAdapter: ApplyForRecordAdapter by lazy { ApplyForRecordAdapter() }

    /**
     * Resolved lazily on first use, so it can only be read once the layout is in place.
     */
    override val toolbar: Toolbar by lazy { find<Toolbar>(R.id.toolbar) }

    init {
        mPresenter.attachView(this)
    }

    override fun layoutId(): Int {
        return R.layout.activity_apply_for_record
    }

    override fun initView() {
        toolbarTitle = "全部申请记录"
        enableHomeAsFinish(this) { }
        // Loading stays visible until showRecentlyApplyForRecord switches it to content or empty.
        findViewById<MultipleStatusView>(R.id.multiple_status_view).showLoading()
        initAdapter()
    }

    override fun initData() {
        mPresenter.getRecentlyApplyForRecord()
    }

    private fun initAdapter() {
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
        // The RecyclerView is looked up inside the MultipleStatusView and given a vertical linear
        // layout with divider lines.
        findViewById<MultipleStatusView>(R.id.multiple_status_view).find<RecyclerView>(R.id.recycler_view).apply {
            layoutManager = LinearLayoutManager(this@ApplyForRecordActivity)
            addItemDecoration(DividerItemDecoration(this@ApplyForRecordActivity, LinearLayoutManager.VERTICAL))
            adapter = mAdapter
        }
        mAdapter.setOnItemClickListener { adapter, _, position ->
            val data = adapter.data[position] as ProductEntity
            startActivity<ProductActivity>(ProductActivity.EXTRA_PRODUCT_ID to data.pid)
        }
    }

    override fun showRecentlyApplyForRecord(data: List<ProductEntity>) {
        // A non-empty list replaces the adapter data; an empty list shows the empty state and
        // leaves the adapter's previous data in place.
        if (data.isNotEmpty()) {
            findViewById<MultipleStatusView>(R.id.multiple_status_view).showContent()
            mAdapter.setNewData(data)
        } else {
            findViewById<MultipleStatusView>(R.id.multiple_status_view).showEmpty()
        }
    }

    override fun showToast(toast: String) {
        toast(toast)
    }

    /**
     * Loading messages are routed to BaseActivity's dialog helpers.
     */
    override fun showLoading(msg: String) = showDialog(msg)

    override fun dismissLoading() = dismissDialog()

    override fun onDestroy() {
        // Detaching here pairs with the attach done in init.
        super.onDestroy()
        mPresenter.detachView()
    }

}
