package com.peltavex.goldpigwallet.ui.activity

import android.content.Intent
import android.net.Uri
import com.peltavex.goldpigwallet.ConstantValue
import com.peltavex.goldpigwallet.R
import com.peltavex.goldpigwallet.base.BaseActivity
import com.peltavex.goldpigwallet.extentions.click
import com.peltavex.goldpigwallet.mvp.contract.BusinessCooperationContract
import com.peltavex.goldpigwallet.mvp.presenter.BusinessCooperationPresenter
import kotlinx.android.synthetic.main.activity_business_cooperation.*

class BusinessCooperationActivity : BaseActivity(), BusinessCooperationContract.View {
    override fun layoutId() = R.layout.activity_business_cooperation

    private val mPresenter by lazy { BusinessCooperationPresenter() }

    // Runs at construction, before onCreate, so the presenter holds this view before any lifecycle
    // callback.
    init {
        mPresenter.attachView(this)
    }



    override fun initView() {
        toolbar_cooperation.getBackView().click { finish() }
        // Each blank contact field keeps the layout's default text and, for the phone, gets no
        // click handler.
        if(!ConstantValue.contactDetail.wx.isBlank()){
            textView_businessCooperation_wx.text = ConstantValue.contactDetail.wx
        }
        if(!ConstantValue.contactDetail.phone.isBlank()){
            val phone = ConstantValue.contactDetail.phone
            textView_businessCooperation_phone.text = phone
            textView_businessCooperation_phone.click {
                // ACTION_DIAL only fills in the number in the dialer, so no call permission is
                // needed.
                val intent = Intent(
                    Intent.ACTION_DIAL,
                    Uri.parse("tel:$phone")
                )
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
            }
        }
        if(!ConstantValue.contactDetail.email.isBlank()){
            textView_businessCooperation_email.text = ConstantValue.contactDetail.email
        }


    }

    override fun initData() {}

    // The presenter is detached here so it drops its reference to this view.
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
    // Loading and toast callbacks have no effect on this screen.
    override fun showLoading(msg: String) {}

    override fun dismissLoading() {}

    override fun showToast(toast: String) {}


}
