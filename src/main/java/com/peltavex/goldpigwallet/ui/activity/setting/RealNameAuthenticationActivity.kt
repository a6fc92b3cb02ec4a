/*
 * Collects a real name and an ID card number and sends each to the presenter as a separate update.
 * Nothing is sent while typing: each field is checked only when it loses focus, the name only for
 * being non-empty and the ID number against a pattern for 18- and 15-character formats. The
 * keyboard action on the ID field hides the keyboard and moves focus to the name field, which
 * itself triggers the ID check. The presenter is attached during construction and detached in
 * onDestroy.
 */
package com.peltavex.goldpigwallet.ui.activity.setting

import android.annotation.SuppressLint
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import com.jakewharton.rxbinding2.view.RxView
import com.peltavex.goldpigwallet.R
import com.peltavex.goldpigwallet.base.BaseActivity
import com.peltavex.goldpigwallet.mvp.contract.RealNameAuthenticationContract
import com.peltavex.goldpigwallet.mvp.presenter.RealNameAuthenticationPresenter
import com.peltavex.goldpigwallet.utils.ToolbarManager
import org.jetbrains.anko.find
import org.jetbrains.anko.toast
import java.util.regex.Pattern

/**
 * desc : 实名认证
 */
class RealNameAuthenticationActivity : BaseActivity(), ToolbarManager, RealNameAuthenticationContract.View {

    override val toolbar: Toolbar by lazy {
        find<Toolbar>(R.id.toolbar)
    }

    private val mPresenter: RealNameAuthenticationPresenter by lazy {
        RealNameAuthenticationPresenter()
    }

    /* 正则表达式区分15、18位判断
       15身份证 ^[1-9]\d{5}\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\d{3}$
       18身份证 ^[1-9]\d{5}(18|19|20)\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\d{3}[0-9Xx]$
     */
    private val mRegularExpression = "(^[1-9]\\d{5}(18|19|20)\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$)|(^[1-9]\\d{5}\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}$)"

    init {
        // 依附View
        mPresenter.attachView(this)
    }

    override fun layoutId() = R.layout.activity_real_name_authentication

    override fun initView() {

        // 设置标题
        val stringExtra = intent.getStringExtra(EXTRA_TITLE_NAME)
        setToolbarTitle(stringExtra)

        // 返回按钮
        enableHomeAsFinish(this) {

        }

        // EditText焦点监听
        monitorRealNameEdit()
        // 监听身份证号
        monitorIdentityEdit()
    }

    override fun initData() {

    }

    /**
     * 监听身份证号
     */
    @SuppressLint("CheckResult")
    private fun monitorIdentityEdit() {

        // 编译正则表达式
        val pattern = Pattern.compile(mRegularExpression)

        // 监听 失去焦点
        RxView.focusChanges(find<EditText>(R.id.et_identity_card))
            .subscribe {
                // focusChanges emits true on gaining focus and false on losing it, and also emits
                // the current state when subscribed, so an unfocused field emits false at once;
                // that first value is ignored only because the field is still empty.
                if (!it) {
                    // Input that fails the pattern, e.g. a 17-digit string or a month of 13, is
                    // dropped with no message to the user.
                    if (find<EditText>(R.id.et_identity_card).text.toString().isNotEmpty()
                        && pattern.matcher(find<EditText>(R.id.et_identity_card).text.toString()).matches()   // 正则表达式匹配
                    ) {

                        // 更新身份证号
                        mPresenter.updateRealNameAuthentication(RealNameAuthenticationPresenter.UPDATE_TYPE_IDENTITY,
                            find<EditText>(R.id.et_identity_card).text.toString())
                    }
                }
            }

        find<EditText>(R.id.et_identity_card).setOnEditorActionListener { _, _, _ ->
            closeKeyBord(find<EditText>(R.id.et_identity_card), this)
            // Taking focus away from the ID field fires its focus-loss branch above, which is what
            // sends the ID after the action key is pressed.
            find<EditText>(R.id.et_real_name).requestFocus()
            // Returning false leaves the action unconsumed, so the EditText's default action
            // handling still runs.
            false
        }
    }

    /**
     * 监听姓名的变化
     */
    @SuppressLint("CheckResult")
    private fun monitorRealNameEdit() {

        // 监听 已取得焦点和失去焦点
        RxView.focusChanges(find<EditText>(R.id.et_real_name))
            .subscribe {
                if (!it) {
                    // Only a non-empty name is sent, but text made only of spaces still passes
                    // this check.
                    if (find<EditText>(R.id.et_real_name).text.toString().isNotEmpty()) {

                        // 更新真实姓名
                        mPresenter.updateRealNameAuthentication(RealNameAuthenticationPresenter.UPDATE_TYPE_REAL_NAME, find<EditText>(R.id.et_real_name).text.toString())
                    }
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
        mPresenter.detachView()
    }

    companion object {
        // 标题
        const val EXTRA_TITLE_NAME = "extra_title_name"
    }
}
