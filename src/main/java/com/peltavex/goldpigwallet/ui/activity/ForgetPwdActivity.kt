/*
 * Runs the password reset screen: the user requests a verification code for a phone number, then
 * submits the phone, a new password and the code through ForgetPwdPresenter. The presenter is
 * attached to this view during construction and detached in onDestroy. The reset button is enabled
 * only while the four fields pass a live check. A 60-second countdown starts when showCountDown is
 * called, and it locks the send-code button until it completes or the screen is destroyed.
 */
package com.peltavex.goldpigwallet.ui.activity

import android.annotation.SuppressLint
import android.graphics.Color
import com.jakewharton.rxbinding2.widget.RxTextView
import com.peltavex.goldpigwallet.R
import com.peltavex.goldpigwallet.base.BaseActivity
import com.peltavex.goldpigwallet.extentions.click
import com.peltavex.goldpigwallet.extentions.isPhoneNum
import com.peltavex.goldpigwallet.mvp.contract.ForgetPwdContract
import com.peltavex.goldpigwallet.mvp.presenter.ForgetPwdPresenter
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_forget_pwd.*
import org.jetbrains.anko.toast
import java.util.concurrent.TimeUnit

/**
 *
 * @Description:    忘记密码界面
 */
class ForgetPwdActivity : BaseActivity(), ForgetPwdContract.View {

    private val mPresenter by lazy { ForgetPwdPresenter() }

    /** The running code countdown, ended with the screen. */
    private var mCountDown: Disposable? = null

    /**
     * Attaching here, during construction, also creates the lazy presenter, so it exists before
     * initView can call it.
     */
    init {
        mPresenter.attachView(this)
    }

    override fun initData() {
    }

    override fun layoutId(): Int {
        return R.layout.activity_forget_pwd
    }

    override fun initView() {
        click(toolbar_forgetPwdActivity.backView) {
            finish()
        }
        tv_send_verification.setOnClickListener {
            // The number is checked before any request. An invalid one only shows a toast.
            if (et_phone.text.toString().isPhoneNum())
                mPresenter.getVerificationCode(et_phone.text.toString())
            else
                toast("手机号输入不正确，请重新输入")
        }
        btn_reset.setOnClickListener {
            // The live check in monitorBtn only tests that both password fields are non-empty, so
            // whether they match is checked here, on click.
            if (et_psd.text.toString() != et_confirm_psd.text.toString()) {
                showToast("两次密码输入不一致,请重新输入")
                return@setOnClickListener
            }
            mPresenter.resetPwd(
                et_phone.text.toString(),
                et_psd.text.toString(), et_verification_code.text.toString()
            )
        }
        monitorBtn()

    }


    @SuppressLint("CheckResult")
    private fun monitorBtn() {
        // RxBinding's textChanges emits each field's current text on subscription, so
        // combineLatest produces a value at once and the button starts disabled while the fields
        // are empty. After that, every edit re-evaluates all four fields.
        val observable =
            io.reactivex.Observable.combineLatest(
                RxTextView.textChanges(et_phone),
                RxTextView.textChanges(et_verification_code),
                RxTextView.textChanges(et_psd),
                RxTextView.textChanges(et_confirm_psd),
                io.reactivex.functions.Function4 { phone: CharSequence, code: CharSequence, psd: CharSequence, confirmPsd: CharSequence ->
                    phone.toString().isPhoneNum() && code.isNotEmpty() && psd.isNotEmpty() && confirmPsd.isNotEmpty()
                }
            )
        observable.subscribe { isClickAble: Boolean ->
            btn_reset.isEnabled = isClickAble
        }
    }


    @SuppressLint("CheckResult")
    private fun countDown() {
        // interval(0, 1) emits 0 at once and then one value per second. take(61) keeps the values
        // 0..60, and map turns them into 60..0, so the label runs from "60 s" to "0 s" over 60
        // seconds before onComplete. observeOn moves the ticks to the main thread before they
        // reach the views.
        io.reactivex.Observable.interval(0, 1, TimeUnit.SECONDS)
            .take(61).map { t: Long -> 60 - t }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                // Disabling the button while the countdown runs prevents a second code request.
                tv_send_verification.isEnabled = false
                tv_send_verification.setTextColor(Color.GRAY)
            }
            .subscribe(object : Observer<Long> {
                override fun onComplete() {
                    tv_send_verification.isEnabled = true
                    tv_send_verification.setTextColor(resources.getColor(R.color.colorPrimary))
                    tv_send_verification.text = getString(R.string.get_verification_code)
                }

                override fun onSubscribe(d: Disposable) {
                    // The disposable is kept so onDestroy can stop the ticks from updating views
                    // after the screen is gone.
                    mCountDown = d
                }

                override fun onNext(t: Long) {
                    tv_send_verification.text = "$t s"
                }

                override fun onError(e: Throwable) {
                    toast(e.toString())
                }

            })
    }

    override fun showCountDown() {
        countDown()
    }

    override fun showResetResult() {
        finish()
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
        // Disposing the countdown first stops any pending ticks before the presenter is detached.
        mCountDown?.dispose()
        mPresenter.detachView()
    }
}
