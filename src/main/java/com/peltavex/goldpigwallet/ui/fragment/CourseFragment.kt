/*
 * Shows a paged list of course products and hands loading, click recording and applying to a
 * presenter. lazyLoad, pull-to-refresh and load-more each call getCourseList with a request code,
 * and the results come back through showProductList under the type codes documented there.
 * currentPage is reset to 1 by a successful initial load or refresh and grows by one with each
 * successful load-more. The presenter is attached at construction and detached in onDestroy.
 */
package com.peltavex.goldpigwallet.ui.fragment

import android.text.TextUtils
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.peltavex.goldpigwallet.R
import com.peltavex.goldpigwallet.adapter.HomePageProductAdapter
import com.peltavex.goldpigwallet.base.BaseFragment
import com.peltavex.goldpigwallet.mvp.contract.CourseFragmentContract
import com.peltavex.goldpigwallet.mvp.model.entity.HomePageProductEntity
import com.peltavex.goldpigwallet.mvp.model.entity.ProductClickEntity
import com.peltavex.goldpigwallet.mvp.presenter.CourseFragmentPresenter
import com.peltavex.goldpigwallet.ui.activity.WebViewActivity
import kotlinx.android.synthetic.main.fragment_course.*
import org.jetbrains.anko.toast

class CourseFragment : BaseFragment(), CourseFragmentContract.View {
    companion object {
        fun newInstance(): CourseFragment {
            return CourseFragment()
        }
    }

    private val mPresenter: CourseFragmentPresenter by lazy { CourseFragmentPresenter() }
    private val mAdapter: HomePageProductAdapter by lazy { HomePageProductAdapter() }
    private val pageSize = 10
    /**
     * Last page shown. After the initial load and two load-mores it is 3, so the next load-more
     * asks for page 4.
     */
    private var currentPage: Int = 0

    init {
        // Attaching in init means the view is linked before initView or lazyLoad can trigger any
        // request.
        mPresenter.attachView(this)
    }

    override fun initView() {
        initAdapter()
    }

    override fun lazyLoad() {
        multiple_status_view.showLoading()
        // Code 0 marks the initial load, which always asks for page 1.
        mPresenter.getCourseList(0, 1, pageSize)
    }

    /**
     *  构造adapter
     */
    private fun initAdapter() {
        // A refresh reloads page 1 with code 1. A load-more asks for the page after currentPage
        // with code 2.
        refreshLayout_fragment_course.setEnableAutoLoadMore(true)
            .setDisableContentWhenRefresh(true)    //是否在刷新的时候禁止列表的操作
            .setEnableScrollContentWhenRefreshed(false)  // 是否在刷新完成时滚动列表显示新的内容

            .setOnRefreshListener { mPresenter.getCourseList(1, 1, pageSize) }
            .setOnLoadMoreListener { mPresenter.getCourseList(2, currentPage + 1, pageSize) }

        mAdapter.apply { openLoadAnimation(BaseQuickAdapter.ALPHAIN) }
        multiple_status_view.findViewById<RecyclerView>(R.id.recycler_view).apply {
            layoutManager = LinearLayoutManager(activity)
            mAdapter.itemClickListener.setListen { _, data, _, _ ->
                mPresenter.recordProductClick(data.id)
                // The click is recorded before the apply request is made for the same item id. A
                // missing link is sent as an empty string.
                mPresenter.applyCourse(data.id, if (TextUtils.isEmpty(data.linkUrl)) "" else data.linkUrl)
            }
            adapter = mAdapter
        }
    }

    /**
     *  显示产品列表  type:0初始化 1刷新 2加载更多
     */
    override fun showProductList(type: Int, success: Boolean, data: List<HomePageProductEntity>) {
        when (type) {
            0 -> {
                if (success) {
                    currentPage = 1
                    multiple_status_view.showContent()
                    mAdapter.setNewData(data)
                } else {
                    multiple_status_view.showError()
                    showToast("获取课程信息失败")
                }
            }
            1 -> {
                if (success) {
                    currentPage = 1
                    // a refresh after a failed first load replaces the error state
                    multiple_status_view.showContent()
                    mAdapter.setNewData(data)
                    // The third argument flags no more data when a page comes back short: 7 items
                    // against a pageSize of 10 stops further load-more.
                    refreshLayout_fragment_course.finishRefresh(500, success, data.size < pageSize)
                } else {
                    // A failed refresh keeps the old list and leaves noMoreData false, so the user
                    // can pull again.
                    refreshLayout_fragment_course.finishRefresh(500, false, false)
                    showToast("获取课程信息失败")
                }
            }
            2 -> {
                if (success) {
                    // Only a successful load-more advances the page, so after a failure the same
                    // page is requested again.
                    currentPage++
                    mAdapter.addData(data)
                    refreshLayout_fragment_course.finishLoadMore(500, success, data.size < pageSize)
                } else {
                    refreshLayout_fragment_course.finishLoadMore(500, false, false)
                    showToast("获取课程信息失败")
                }
            }
        }
    }

    override fun showSuccessPage(data: ProductClickEntity, url: String) {
        // Both callbacks open the web page for the given url. Here activity!! throws if the
        // fragment is no longer attached.
        WebViewActivity.actionStart(activity!!, url, "申请页面")
    }

    override fun showSkipUrl(data: ProductClickEntity, url: String) {
        WebViewActivity.actionStart(activity!!, url, "申请页面")
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_course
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

    override fun onDestroy() {
        super.onDestroy()
        // Detaching here stops presenter callbacks from reaching a destroyed view.
        mPresenter.detachView()
    }
}
