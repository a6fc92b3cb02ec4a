/*
 * Builds the home screen: an image banner, a vertical product list, a four-column category grid
 * and four shortcut entries that open FiltrateActivity. The presenter is attached at construction
 * and detached in onDestroy. lazyLoad asks it for banners, products and categories, and it reports
 * back through the show methods, which fill the adapters or rebuild the banner. A product tap goes
 * to the presenter as well, while showSuccessPage and showSkipUrl open a given url in
 * WebViewActivity.
 */
package com.peltavex.goldpigwallet.ui.fragment

import android.text.TextUtils
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.peltavex.goldpigwallet.R
import com.peltavex.goldpigwallet.adapter.BannerViewHolder
import com.peltavex.goldpigwallet.adapter.HomePageCategoryAdapter
import com.peltavex.goldpigwallet.adapter.HomePageProductAdapter
import com.peltavex.goldpigwallet.base.BaseFragment
import com.peltavex.goldpigwallet.mvp.contract.HomeContract
import com.peltavex.goldpigwallet.mvp.model.entity.BannerEntity
import com.peltavex.goldpigwallet.mvp.model.entity.HomePageCategoryEntity
import com.peltavex.goldpigwallet.mvp.model.entity.HomePageProductEntity
import com.peltavex.goldpigwallet.mvp.model.entity.ProductClickEntity
import com.peltavex.goldpigwallet.mvp.presenter.HomePresenter
import com.peltavex.goldpigwallet.ui.activity.CourseListActivity
import com.peltavex.goldpigwallet.ui.activity.FiltrateActivity
import com.peltavex.goldpigwallet.ui.activity.WebViewActivity
import kotlinx.android.synthetic.main.fragment_home.*
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

class HomeFragment : BaseFragment(), HomeContract.View {

    private val mPresenter: HomePresenter by lazy { HomePresenter() }

    private val mAdapter: HomePageProductAdapter by lazy { HomePageProductAdapter() }
    private val mCategoryAdapter: HomePageCategoryAdapter by lazy { HomePageCategoryAdapter() }
    /**
     * Starts empty, so the banner built in initView has no pages until showBanner swaps in a new
     * list.
     */
    private var pageData = mutableListOf<BannerEntity>()

    /**
     * Attaching here binds the presenter before any lifecycle callback can reach it.
     */
    init {
        mPresenter.attachView(this)
    }

    override fun initView() {

        initAdapter()

        setupBanner()

        initCategoryAdapter()

        item_new_products.setOnClickListener {
            // Each shortcut passes its own EXTRA_TYPE value; the screen opened is the same for all
            // four.
            activity?.startActivity<FiltrateActivity>(FiltrateActivity.EXTRA_TYPE to 11)
        }
        item_salary_loans.setOnClickListener {
            activity?.startActivity<FiltrateActivity>(FiltrateActivity.EXTRA_TYPE to 3)
        }
        item_petty_loan.setOnClickListener {
            activity?.startActivity<FiltrateActivity>(FiltrateActivity.EXTRA_TYPE to 5)
        }
        item_more.setOnClickListener {
            activity?.startActivity<FiltrateActivity>(FiltrateActivity.EXTRA_TYPE to -1)
        }
    }

    /**
     * The three requests are independent and each result fills only its own widget, so their
     * callbacks may arrive in any order.
     */
    override fun lazyLoad() {
        mPresenter.getBannerList()
        mPresenter.getHomePageProductList()
        mPresenter.getHomePageCategoryList()
    }

    private fun initAdapter() {
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN)

        recycler_view?.layoutManager = LinearLayoutManager(activity)
        mAdapter.itemClickListener.setListen { view, data, position, viewType ->
            mPresenter.recordProductClick(data.id)
            // TextUtils.isEmpty is true for both null and "", so applyCourse always gets a
            // non-null string, with "" for a missing link.
            mPresenter.applyCourse(data.id, if (TextUtils.isEmpty(data.linkUrl)) "" else data.linkUrl)
        }
        recycler_view?.adapter = mAdapter
    }

    private fun initCategoryAdapter() {
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN)

        // Four columns, vertical scrolling, not reversed.
        recyclerview_fragment_home_category?.layoutManager = GridLayoutManager(activity,4, LinearLayoutManager.VERTICAL,false)

        mCategoryAdapter.itemClickListener.setListen { view, data, position, viewType ->
            activity?.startActivity<CourseListActivity>("categoryId" to data.id, "title" to data.title)
        }
        recyclerview_fragment_home_category?.adapter = mCategoryAdapter
    }

    override fun showBanner(data: List<BannerEntity>) {
        pageData = data.toMutableList()
        setupBanner()
    }

    private fun setupBanner() {
        banner_view.setBannerPageClickListener { view, position ->
            val data = pageData[position]
            // A banner without a jumpUrl does nothing on tap.
            data.jumpUrl?.let {
                WebViewActivity.actionStart(activity!!, it, data.title)
            }
        }
        // Each page is drawn by a fresh BannerViewHolder.
        banner_view.setPages(pageData as List<Nothing?>) { BannerViewHolder() }
    }

    override fun showHomePageProductList(data: List<HomePageProductEntity>) {
        // An empty result keeps whatever list is already shown instead of clearing it.
        if (data.isNotEmpty()) {
            mAdapter.setNewData(data)
        }
    }

    override fun showHomePageCategoryList(data: List<HomePageCategoryEntity>) {
        if (data.isNotEmpty()) {
            mCategoryAdapter.setNewData(data)
        }
    }

    override fun showSuccessPage(data: ProductClickEntity, url: String) {
        // The ProductClickEntity is not used; the page opens with a fixed title.
        WebViewActivity.actionStart(activity!!, url, "申请页面")
    }

    override fun showSkipUrl(data: ProductClickEntity, url: String) {
        WebViewActivity.actionStart(activity!!, url, "申请页面")
    }

    override fun showToast(toast: String) {
        activity?.toast(toast)
    }

    override fun showLoading(msg: String) {
        showDialog(msg)
    }

    override fun dismissLoading() {
        dismissDialog()
    }

    override fun onResume() {
        super.onResume()
        // Auto-scrolling runs only while the fragment is resumed and is paused again in onPause.
        banner_view.start()
    }

    override fun onPause() {
        super.onPause()
        banner_view.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_home
    }

    companion object {
        fun newInstance(): HomeFragment {
            return HomeFragment()
        }
    }
}
