/*
 * Shows a product list that the presenter loads for the type passed in the intent. The user can
 * switch between default order, ascending interest rate and descending quota, or filter by product
 * type and amount band. The presenter delivers the list through showProductList, which keeps the
 * unsorted copy and builds the two sorted copies up front. Tab clicks swap those lists into the
 * adapter, while search filters always start from the unsorted copy. The presenter is attached at
 * construction and detached in onDestroy.
 */
package com.peltavex.goldpigwallet.ui.activity

import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.peltavex.goldpigwallet.R
import com.peltavex.goldpigwallet.adapter.HomePageProductAdapter
import com.peltavex.goldpigwallet.base.BaseActivity
import com.peltavex.goldpigwallet.mvp.contract.FiltrateContract
import com.peltavex.goldpigwallet.mvp.model.entity.HomePageProductEntity
import com.peltavex.goldpigwallet.mvp.presenter.FiltratePresenter
import com.peltavex.goldpigwallet.ui.view.TabViewGroup
import com.peltavex.goldpigwallet.utils.ToolbarManager
import kotlinx.android.synthetic.main.activity_filtrate.*
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

class FiltrateActivity : BaseActivity(), ToolbarManager, FiltrateContract.View {

    override val toolbar: Toolbar by lazy { findViewById<Toolbar>(R.id.toolbar) }
    private val mPresenter: FiltratePresenter by lazy { FiltratePresenter() }
    private val mAdapter: HomePageProductAdapter by lazy { HomePageProductAdapter() }
    /**
     * Null until showProductList runs, so a tab click before the first load hands null to the
     * adapter.
     */
    private var mDefaultData: List<HomePageProductEntity>? = null
    private var mMinInterestRateData: List<HomePageProductEntity>? = null
    private var mMaxQuotaData: List<HomePageProductEntity>? = null


    /**
     * Attaching during construction means the view is attached before initView and initData run,
     * and so before the presenter is asked for data.
     */
    init {
        mPresenter.attachView(this)
    }

    override fun layoutId(): Int = R.layout.activity_filtrate

    override fun initView() {
        toolbarTitle = "优学"
        enableHomeAsFinish(this) { }
        initAdapter()
        initTabView()
        iv_close.setOnClickListener {
            layout_apply_for_notification.visibility = View.GONE
        }
    }

    override fun initData() {
        // A missing extra is sent as -1; both zeros are passed unchanged.
        mPresenter.getProductList(intent.getIntExtra(EXTRA_TYPE, -1), 0, 0)
    }

    private fun initTabView() {
        tab_group_view.setOnItemTabClick {
            when (it) {
                TabViewGroup.TYPE_DEFAULT -> mAdapter.setNewData(mDefaultData)
                TabViewGroup.TYPE_MIN_INTERREST_RATE -> mAdapter.setNewData(mMinInterestRateData)
                TabViewGroup.TYPE_MAX_QUOTA -> mAdapter.setNewData(mMaxQuotaData)
            }
        }

        // Filtering starts from mDefaultData, so any sort chosen from a tab is dropped and results
        // appear in the loaded order.
        tab_group_view.setOnSearchResultClick { typeRes, amountRes ->
            var dataList: List<HomePageProductEntity>? = mDefaultData
            if (typeRes != -1) {
                dataList = dataList?.filter {
                    // Example: "1||3|" becomes "1&3|", splits into "1" and "3|", then strips to
                    // "1" and "3"; a typeRes of 2 looks for "1" and matches.
                    it.productTypes.replace("||", "&").split("&")
                        .map { s -> s.replace("|", "").replace("&", "") }
                        .contains((typeRes - 1).toString())
                }
            }

            if (amountRes != -1) {
                dataList = dataList?.filter {
                    // For whole numbers the bands neither overlap nor leave gaps: a quotaMax of
                    // 4999 falls in band 1 and 5000 in band 2.
                    when (amountRes) {
                        0 -> it.quotaMax < 2000
                        1 -> it.quotaMax in 2000..4999
                        2 -> it.quotaMax in 5000..9999
                        3 -> it.quotaMax in 10000..19999
                        4 -> it.quotaMax >= 20000
                        else -> false
                    }
                }
            }
            mAdapter.setNewData(dataList)
        }
    }

    private fun initAdapter() {
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
        val recyclerView = multiple_status_view.findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        recyclerView.adapter = mAdapter

        // The row's inner layout takes the tap and reports it through itemClickListener.
        mAdapter.itemClickListener.setListen { _, entity, _, _ ->
            startActivity<ProductActivity>(ProductActivity.EXTRA_PRODUCT_ID to entity.id)
        }
    }

    /**
     * An empty result shows the empty state but leaves the adapter's earlier rows in place. The
     * sorted copies are built in either case.
     */
    override fun showProductList(data: List<HomePageProductEntity>) {
        mDefaultData = data
        if (data.isNotEmpty()) {
            mAdapter.setNewData(data)
        } else {
            multiple_status_view.showEmpty()
        }

        // sortedBy returns a new list, so mDefaultData keeps the server order.
        mMinInterestRateData = data.sortedBy { it.interestRate }
        mMaxQuotaData = data.sortedByDescending { it.quotaMax }
    }

    override fun showToast(toast: String) {
        toast(toast)
    }

    override fun showLoading(msg: String) {
        multiple_status_view.showLoading()
    }

    override fun dismissLoading() {
        multiple_status_view.showContent()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }


    companion object {
        const val EXTRA_TYPE: String = "extra_type"
    }
}
