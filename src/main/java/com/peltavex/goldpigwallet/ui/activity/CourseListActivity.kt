/*
 * Shows a paged list of courses for the category whose id and title arrive as intent extras, and
 * opens a web page when a course is tapped. The presenter is attached when the activity is
 * constructed and detached in onDestroy. initData sends the first page request, and the
 * pull-to-refresh and load-more listeners send later ones. Each request comes back through
 * showProductList with its request type, which decides whether the list is replaced or appended
 * and which refresh indicator is closed.
 */
package com.peltavex.goldpigwallet.ui.activity

import android.text.TextUtils
import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.peltavex.goldpigwallet.R
import com.peltavex.goldpigwallet.adapter.HomePageProductAdapter
import com.peltavex.goldpigwallet.base.BaseActivity
import com.peltavex.goldpigwallet.extentions.click
import com.peltavex.goldpigwallet.mvp.contract.CourseListContract
import com.peltavex.goldpigwallet.mvp.model.entity.HomePageProductEntity
import com.peltavex.goldpigwallet.mvp.model.entity.ProductClickEntity
import com.peltavex.goldpigwallet.mvp.presenter.CourseListPresenter
import kotlinx.android.synthetic.main.activity_course_list.*
import org.jetbrains.anko.toast

class CourseListActivity : BaseActivity(), CourseListContract.View {

    private lateinit var categoryId: String

    /**
     * Number of the last page shown; it stays 0 until the first successful load.
     */
    private var currentPage: Int = 0

    private lateinit var title: String

    /**
     * The presenter is attached during construction, so presenter calls from the listeners below
     * go to a live view until onDestroy.
     */
    private val mPresenter: CourseListPresenter by lazy { CourseListPresenter() }

    private val mAdapter: HomePageProductAdapter by lazy { HomePageProductAdapter() }

    private val pageSize: Int = 10

    init {
        mPresenter.attachView(this)
    }

    override fun layoutId(): Int {
        return R.layout.activity_course_list
    }

    override fun initView() {
        initAdapter()
        toolbar_courseList.backView.click {
            finish()
        }
    }

    override fun initData() {
        // Both extras are required; initData must run before either refresh listener fires, since
        // those listeners read categoryId.
        title = intent.getStringExtra("title") as String
        categoryId = intent.getStringExtra("categoryId") as String

        // Without a category or title there is nothing to request, so the screen closes without
        // loading.
        if (categoryId.isBlank() || title.isBlank()) {
            finish()
            return
        }

        toolbar_courseList.titleView.text = title
        // request types: 0 = initial load, 1 = refresh, 2 = load more
        mPresenter.getCourseList(0, categoryId, 1, pageSize)
    }

    private fun initAdapter() {
        refreshLayout_courseList.run {
            setEnableAutoLoadMore(true)
            setDisableContentWhenRefresh(true)
            setEnableScrollContentWhenRefreshed(false)
            setOnRefreshListener {
                mPresenter.getCourseList(1, categoryId, 1, pageSize)
            }
            setOnLoadMoreListener {
                // Asks for the page after the last one loaded; a failed load-more leaves
                // currentPage alone, so the next attempt retries the same page.
                mPresenter.getCourseList(2, categoryId, currentPage + 1, pageSize)
            }
        }

        mAdapter.run {
            openLoadAnimation(BaseQuickAdapter.ALPHAIN)
            emptyView = LayoutInflater.from(this@CourseListActivity).inflate(R.layout.custom_empty_view_hot_list, null, false)
        }

        recyclerView_courseList.run {
            layoutManager = LinearLayoutManager(this@CourseListActivity)
            // A tap first records the click, then asks to apply; an empty linkUrl is passed on as
            // "".
            mAdapter.itemClickListener.setListen { view, data, position, subPosition ->
               mPresenter.recordProductClick(data.id)
               mPresenter.applyCourse(data.id, if (TextUtils.isEmpty(data.linkUrl)) "" else data.linkUrl)
            }
            adapter = mAdapter
        }
    }

    /**
     * A type 0 or 1 success resets currentPage to 1 and replaces the list, while a type 2 success
     * appends and advances the page.
     */
    override fun showProductList(type: Int, success: Boolean, data: List<HomePageProductEntity>) {
        when (type) {
            0 -> {
                if (success) {
                    currentPage = 1
                    mAdapter.setNewData(data)
                } else {
                    showToast("获取课程信息失败")
                }
            }

            1 -> {
                if (success) {
                    currentPage = 1
                    mAdapter.setNewData(data)
                    // A page shorter than pageSize marks the end of the data; for example, 7 items
                    // against 10 means no more pages are offered.
                    refreshLayout_courseList.finishRefresh(500, success, data.size < pageSize)
                } else {
                    // On failure the shown list stays as it was and only the spinner closes.
                    refreshLayout_courseList.finishRefresh(500, false, false)
                    showToast("获取课程信息失败")
                }
            }

            2 -> {
                if (success) {
                    // After the first page this becomes 2, so the next load-more asks for page 3.
                    currentPage++
                    mAdapter.addData(data)
                    refreshLayout_courseList.finishLoadMore(500, success, data.size < pageSize)
                } else {
                    refreshLayout_courseList.finishLoadMore(500, false, false)
                    showToast("获取课程信息失败")
                }
            }
        }
    }

    /**
     * Both presenter outcomes open the same web screen with the URL they are given.
     */
    override fun showSuccessPage(data: ProductClickEntity, url: String) {
        WebViewActivity.actionStart(this, url, "申请页面")
    }

    override fun showSkipUrl(data: ProductClickEntity, url: String) {
        WebViewActivity.actionStart(this, url, "申请页面")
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
