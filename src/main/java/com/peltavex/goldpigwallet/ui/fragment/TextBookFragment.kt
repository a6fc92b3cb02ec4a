/*
 * Shows a two-column grid of textbook entries that a presenter fetches page by page. A status view
 * covers the first load, and a refresh layout covers pull-to-refresh and load-more. The presenter
 * is attached at construction and detached in onDestroy. It answers through showTextBookList with
 * a request type, and that callback resets or advances currentPage and then replaces or appends
 * the adapter data. Tapping an entry that has a jump URL reports the click and opens the URL in
 * WebViewActivity.
 */
package com.peltavex.goldpigwallet.ui.fragment

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.peltavex.goldpigwallet.R
import com.peltavex.goldpigwallet.adapter.HomePageTextBookAdapter
import com.peltavex.goldpigwallet.base.BaseFragment
import com.peltavex.goldpigwallet.mvp.contract.TextBookFragmentContract
import com.peltavex.goldpigwallet.mvp.model.entity.HomePageTextBookEntity
import com.peltavex.goldpigwallet.mvp.presenter.TextBookFragmentPresenter
import com.peltavex.goldpigwallet.ui.activity.WebViewActivity
import kotlinx.android.synthetic.main.fragment_text_book.*
import org.jetbrains.anko.toast

class TextBookFragment : BaseFragment(),TextBookFragmentContract.View{

    private val pageSize = 10
    /**
     * Number of the last page loaded: 0 until a first load or refresh succeeds, which sets it to
     * 1.
     */
    private var currentPage = 0
    private val mPresenter by lazy { TextBookFragmentPresenter() }
    private val mAdapter by lazy { HomePageTextBookAdapter() }
    companion object {
        fun newInstance(): TextBookFragment {
            return TextBookFragment()
        }
    }

    init {
        // Attaching in init binds the view before any lifecycle callback, so lazyLoad and the
        // listeners can call the presenter straight away.
        mPresenter.attachView(this)
    }
    override fun getLayoutId(): Int = R.layout.fragment_text_book

    override fun initView() {
        initAdapter()
    }

    // Request type: 0 = initial load, 1 = pull to refresh, 2 = load more
    override fun lazyLoad() {
        multiple_status_view.showLoading()
        // The initial load always asks for page 1.
        mPresenter.getTextBookList(0,1,pageSize)
    }

    private fun initAdapter(){
        refreshLayout_fragment_textBook.setEnableAutoLoadMore(true)
            .setDisableContentWhenRefresh(true)
            .setEnableScrollContentWhenRefreshed(false)
            .setOnRefreshListener {
                // A refresh also asks for page 1, but currentPage is reset only when the response
                // succeeds.
                mPresenter.getTextBookList(1,1,pageSize)
            }
            .setOnLoadMoreListener {
                // Asks for the page after the last one loaded. currentPage only advances on a
                // successful load-more, so a failed request retries the same page.
                mPresenter.getTextBookList(2,currentPage + 1,pageSize) }
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
        multiple_status_view.findViewById<RecyclerView>(R.id.recycler_view).apply {
            layoutManager = GridLayoutManager(activity,2,GridLayoutManager.VERTICAL,false)
            // Entries without a jumpUrl ignore the tap: the click is not reported and no page is
            // opened.
            mAdapter.itemClickListener.setListen { view, data, position, viewType ->
                data.jumpUrl?.let {
                    mPresenter.clickTextBook(data.id)
                    WebViewActivity.actionStart(activity!!,it,data.title)
                }
            }
            adapter = this@TextBookFragment.mAdapter
        }
    }

    /**
     * Type 0 drives the status view, and so does a successful refresh (type 1); types 1 and 2
     * finish the refresh layout's indicator after 500 ms.
     */
    override fun showTextBookList(type: Int, success: Boolean, data: List<HomePageTextBookEntity>) {
        when(type){
            0-> {
                if (success){
                    currentPage = 1
                    multiple_status_view.showContent()
                    mAdapter.setNewData(data)
                }else{
                    multiple_status_view.showError()
                    showToast("获取教材息失败")
                }
            }
            1-> {
                if (success){
                    currentPage = 1
                    // a refresh after a failed first load replaces the error state
                    multiple_status_view.showContent()
                    mAdapter.setNewData(data)
                    // The last argument marks that there is no more data when the page comes back
                    // short. For example, 7 items with pageSize 10 stops further load-more, while
                    // exactly 10 still allows another request.
                    refreshLayout_fragment_textBook.finishRefresh(500,success,data.size < pageSize)
                }else{
                    // On failure noMoreData stays false, so the user can pull again.
                    refreshLayout_fragment_textBook.finishRefresh(500,false,false)
                    showToast("获取教材息失败")
                }
            }
            2 -> {
                if (success){
                    // For example, after page 1 has loaded, a successful load-more of page 2 moves
                    // currentPage to 2, so the next request asks for page 3.
                    currentPage += 1
                    mAdapter.addData(data)
                    refreshLayout_fragment_textBook.finishLoadMore(500,success,data.size < pageSize)
                }else{
                    refreshLayout_fragment_textBook.finishLoadMore(500,false,false)
                    showToast("获取教材息失败")
                }
            }
        }

    }

    override fun showToast(toast: String) {
        activity?.toast(toast)
    }

    override fun showLoading(msg: String) {
        multiple_status_view.showLoading()
    }

    override fun dismissLoading() {
        // This switches the status view to its content state, so it also clears an error or empty
        // state.
        multiple_status_view.showContent()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
