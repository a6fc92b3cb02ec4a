package com.peltavex.goldpigwallet.ui.activity

import com.peltavex.goldpigwallet.R
import com.peltavex.goldpigwallet.base.BaseActivity
import com.peltavex.goldpigwallet.extentions.click
import com.peltavex.goldpigwallet.mvp.contract.ChangePasswordContract
import com.peltavex.goldpigwallet.mvp.presenter.ChangePasswordPresenter
import kotlinx.android.synthetic.main.activity_change_password.*
import org.jetbrains.anko.toast

class ChangePasswordActivity : BaseActivity(), ChangePasswordContract.View {
    override fun layoutId() = R.layout.activity_change_password
    private val mPresenter by lazy { ChangePasswordPresenter() }
    init {
        mPresenter.attachView(this)
    }


    override fun initView() {
        toolbar_changePassword.getBackView().click { finish() }
        btn_change.setOnClickListener {
            // The emptiness check uses untrimmed text, so whitespace-only input passes here and is
            // sent trimmed, possibly empty.
            if(et_old_psd.text.toString().isNotEmpty()&&et_new_psd.text.toString().isNotEmpty()&&et_new_psd_again.text.toString().isNotEmpty()){
                if(et_new_psd.text.toString().trim()==et_new_psd_again.text.toString().trim()){
                    // The confirmation copy is sent; after trimming it equals the new password.
                    mPresenter.changePassword(et_old_psd.text.toString().trim(),et_new_psd_again.text.toString().trim())
                } else toast("输入的两次新密码不一致，请重新输入")
            } else toast("输入框不能为空")
        }

    }
    override fun showResult(changeResult: Boolean) {
        // On failure the screen stays open so the user can retry.
        if(changeResult) finish()
    }
    override fun initData() {}

    override fun showToast(toast: String) {toast(toast)}

    override fun showLoading(msg: String) {showDialog(msg)}

    override fun dismissLoading() {dismissDialog()}

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
