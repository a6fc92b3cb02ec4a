/*
 * Shows the user agreement layout and closes when the toolbar's back view is clicked; the
 * presenter is attached at construction and detached in onDestroy, and the toast and loading
 * callbacks do nothing.
 */
package com.peltavex.goldpigwallet.ui.activity

import com.peltavex.goldpigwallet.R
import com.peltavex.goldpigwallet.base.BaseActivity
import com.peltavex.goldpigwallet.extentions.click
import com.peltavex.goldpigwallet.mvp.contract.AgreementContract
import com.peltavex.goldpigwallet.mvp.presenter.AgreementPresenter
import com.peltavex.goldpigwallet.ui.view.XFToolbar

/**
 * 用户协议页面
 */
class AgreementActivity : BaseActivity(), AgreementContract.View {

    private val mPresenter: AgreementPresenter by lazy { AgreementPresenter() }

    /**
     * Attaching in init runs when the activity object is constructed, before any lifecycle
     * callback.
     */
    init {
        mPresenter.attachView(this)
    }

    override fun layoutId(): Int {
        return R.layout.activity_agreement
    }

    override fun initView() {
        findViewById<XFToolbar>(R.id.toolbar_agreement).backView.click {
            finish()
        }
    }

    override fun initData() {

    }

    /**
     * Presenter requests for toasts or loading dialogs are ignored on this screen.
     */
    override fun showToast(toast: String) {

    }

    override fun showLoading(msg: String) {

    }

    override fun dismissLoading() {

    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

}
