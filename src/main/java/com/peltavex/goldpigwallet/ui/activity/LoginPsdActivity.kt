/*
 * Runs the phone-and-password login screen. Its links open code login, the user agreement and
 * password reset. Login goes through LoginPsdPresenter, which is attached at construction and
 * detached in onDestroy. The login button is enabled only while the phone number is valid and the
 * password is non-empty, and the presenter reports the outcome through showLoginResult.
 */
package com.peltavex.goldpigwallet.ui.activity

import android.annotation.SuppressLint
import android.widget.Toast
import com.jakewharton.rxbinding2.widget.RxTextView
import com.peltavex.goldpigwallet.R
import com.peltavex.goldpigwallet.base.BaseActivity
import com.peltavex.goldpigwallet.extentions.click
import com.peltavex.goldpigwallet.extentions.isPhoneNum
import com.peltavex.goldpigwallet.mvp.contract.LoginPsdContract
import com.peltavex.goldpigwallet.mvp.presenter.LoginPsdPresenter
import kotlinx.android.synthetic.main.activity_login_psd.*
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

/**
 *
 * @Description:    登录_密码界面
 */
class LoginPsdActivity : BaseActivity(), LoginPsdContract.View {
    private val mPresenter by lazy { LoginPsdPresenter() }

    init {
        // Attaching in init creates the lazy presenter and gives it the view before any click can
        // reach it.
        mPresenter.attachView(this)
    }

    override fun initView() {
        textView_login_vcode.setOnClickListener {
            startActivity<LoginVCodeActivity>()
        }
        textView_login_agreement.setOnClickListener {
            startActivity<AgreementActivity>()
        }
        textView_forget_pwd.setOnClickListener { startActivity<ForgetPwdActivity>() }
        btn_login.setOnClickListener {
            // Agreeing to the user agreement is checked only at click time, not in the
            // button-enable check, so an enabled button can still refuse to log in.
            if (!checkbox_login_agreement.isChecked) {
                Toast.makeText(this, "请先同意用户协议", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            mPresenter.login(et_phone.text.toString(), et_psd.text.toString())
        }
        click(imageView_loginPsd_close) {
            finish()
        }
        monitorLoginBtn()
    }

    @SuppressLint("CheckResult")
    private fun monitorLoginBtn() {
        // combineLatest re-evaluates both fields on every edit. The initial text emitted by
        // textChanges sets the starting state, which is disabled while the fields are empty.
        val observable = io.reactivex.Observable.combineLatest(
            RxTextView.textChanges(et_phone),
            RxTextView.textChanges(et_psd),
            io.reactivex.functions.BiFunction { phone: CharSequence, psd: CharSequence ->
                phone.toString().isPhoneNum() && psd.isNotEmpty()
            }
        )
        observable.subscribe({ isClickAble: Boolean -> btn_login.isEnabled = isClickAble })
    }

    override fun showLoginResult(isSucceeded: Boolean) {
        // On failure nothing happens here. On success this screen and the ones beneath it (the
        // code login) finish, so Back does not return to a login screen.
        if (isSucceeded) {
            startActivity<MainActivity>()
            finishAffinity()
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

    override fun initData() {
    }

    override fun layoutId(): Int {
        return R.layout.activity_login_psd
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching releases the presenter's reference to this destroyed view.
        mPresenter.detachView()
    }
}
