/*
 * Splash screen that starts two presenter calls and then waits about three seconds before routing
 * the user. A one-second interval drives the delay. On its fourth tick the stored token picks the
 * next screen: an empty token leads to LoginVCodeActivity, any other leads to MainActivity. The
 * timer subscription is disposed and the presenter detached in onDestroy.
 */
package com.peltavex.goldpigwallet.ui.activity

import com.peltavex.goldpigwallet.R
import com.peltavex.goldpigwallet.base.BaseActivity
import com.peltavex.goldpigwallet.mvp.contract.SplashContract
import com.peltavex.goldpigwallet.mvp.presenter.SplashPresenter
import com.peltavex.goldpigwallet.utils.Preference
import com.peltavex.goldpigwallet.utils.rxjava.RxSchedulersHelper
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

/**
 * @ClassName     SplashActivity
 * @description   启动页
 */
class SplashActivity : BaseActivity(), SplashContract.View {

    private lateinit var mDisposable: Disposable
    private val mPresenter by lazy { SplashPresenter() }
    /**
     * Delegated to Preference with an empty default, so an empty value stands for no saved login.
     */
    private val mPrefToken: String by Preference("token", "")


    init {
        mPresenter.attachView(this)
    }

    override fun layoutId(): Int {
        return R.layout.activity_splash
    }

    override fun initView() {

    }

    override fun initData() {
        mPresenter.getGuid()
        mPresenter.updateActivationRecord()
        mDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .compose(RxSchedulersHelper.ioMainThread())
                .subscribe {
                    // Ticks arrive as 0, 1, 2, 3 at 0s to 3s, so routing happens three seconds
                    // after start.
                    if (it.toInt() == 3) {
                        if (mPrefToken.isEmpty()) {
                            startActivity<LoginVCodeActivity>()
                        } else {
                            startActivity<MainActivity>()
                        }
                        finish()
                    }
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
        // mDisposable is lateinit and only set in initData, so this assumes initData ran first.
        if (!mDisposable.isDisposed) {
            mDisposable.dispose()
        }
        mPresenter.detachView()
    }

}
