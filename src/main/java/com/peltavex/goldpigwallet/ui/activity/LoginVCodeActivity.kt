/*
 * Runs a login screen that signs in with a phone number and a verification code, handing requests
 * to a LoginPresenter and getting results back through the LoginContract.View callbacks. The
 * presenter is attached during construction and detached in onDestroy. When it calls
 * showCountDown, a 60-second RxJava countdown locks the send button. The login button's enabled
 * state follows both input fields, and a successful login opens MainActivity and closes this
 * screen.
 */
package com.peltavex.goldpigwallet.ui.activity

import android.annotation.SuppressLint
import android.graphics.Color
import android.widget.Toast

import com.jakewharton.rxbinding2.widget.RxTextView
import com.peltavex.goldpigwallet.R
import com.peltavex.goldpigwallet.base.BaseActivity
import com.peltavex.goldpigwallet.extentions.isPhoneNum
import com.peltavex.goldpigwallet.mvp.contract.LoginContract
import com.peltavex.goldpigwallet.mvp.presenter.LoginPresenter

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_login_vcode.*

import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

class LoginVCodeActivity : BaseActivity(), LoginContract.View {

    override fun layoutId(): Int = R.layout.activity_login_vcode

    override fun initData() {
    }

    /**
     * Created lazily on first access, which is the init block, so the presenter exists before any
     * view callback can arrive.
     */
    private val mPresenter by lazy { LoginPresenter() }

    /** The running code countdown, ended with the screen. */
    private var mCountDown: Disposable? = null

    init {
        mPresenter.attachView(this)
    }

    override fun initView() {
        textView_login_psd.setOnClickListener {
            startActivity<LoginPsdActivity>()
        }
        textView_loginVCode_agreement.setOnClickListener {
            startActivity<AgreementActivity>()
        }
        // The number's format is checked locally first; an invalid number only shows a toast and
        // no code is requested.
        tv_send_verification.setOnClickListener {
            if (et_phone.text.toString().isPhoneNum()) {
                mPresenter.getVerificationCode(et_phone.text.toString())
            } else {
                toast("手机号输入不正确，请重新输入")
            }
        }
        btn_login.setOnClickListener {
            // The agreement checkbox is checked only on click and is not part of monitorLoginBtn,
            // so the button can be enabled while the box is unchecked.
            if (!checkbox_loginVCode_agreement.isChecked) {
                Toast.makeText(this, "请先同意用户协议", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            mPresenter.login(et_phone.text.toString(), et_verification_code.text.toString())
        }
        monitorLoginBtn()
    }

    /**
     * 验证码倒数计时
     */
    @SuppressLint("CheckResult")
    private fun countDown() {
        // Ticks 0..60 with the first one immediate; map turns them into 60 down to 0, so the label
        // reads "60 s" through "0 s" before onComplete restores it.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(61)//设置循环次数
                .map { 60 - it }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    // Disabling on subscription, before the first tick, stops repeated taps from
                    // starting overlapping countdowns.
                    tv_send_verification.isEnabled = false
                    tv_send_verification.setTextColor(Color.GRAY)
                }
                .subscribe(object : Observer<Long> {
                    override fun onNext(t: Long) {
                        tv_send_verification.text = "$t s"
                    }

                    override fun onComplete() {
                        tv_send_verification.isEnabled = true
                        tv_send_verification.setTextColor(resources.getColor(R.color.colorPrimary))
                        tv_send_verification.text = getString(R.string.get_verification_code)
                    }

                    override fun onError(e: Throwable) {
                        toast(e.toString())
                    }

                    override fun onSubscribe(d: Disposable) {
                        // The handle is kept so onDestroy can stop ticks from reaching views of a
                        // destroyed screen.
                        mCountDown = d
                    }
                })
    }

    @SuppressLint("CheckResult")
    private fun monitorLoginBtn() {
        //监听手机号跟验证码输入状态动态更新登录按钮样式及可点击状态
        Observable.combineLatest<CharSequence, CharSequence, Boolean>(
                RxTextView.textChanges(et_phone),
                RxTextView.textChanges(et_verification_code),
                BiFunction { phone, vcode ->
                    phone.toString().isPhoneNum() && vcode.isNotEmpty()
                })
                .subscribe { isClickAble -> btn_login.isEnabled = isClickAble }
    }

    /**
     * 显示倒数计时
     */
    override fun showCountDown() {
        countDown()
    }

    /**
     * 显示登录结果
     */
    override fun showLoginResult() {
        startActivity<MainActivity>()
        finish()
    }

    /**
     * 显示 Toast
     */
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
        // Disposed before the presenter detaches, so no further countdown ticks touch the views.
        mCountDown?.dispose()
        mPresenter.detachView()
    }
}
