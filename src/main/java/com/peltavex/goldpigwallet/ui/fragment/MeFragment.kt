/*
 * Builds the "me" tab: the header shows login state, the card shows the most recent order, and
 * each row opens another screen. MePresenter is attached in init and detached in onDestroy.
 * lazyLoad asks it for the calculator page address. onResume asks it for user info and the notice
 * count, but only when a token is stored. The presenter answers through the MeContract.View
 * callbacks, which fill the views. The stored "token" preference decides what most taps and
 * onResume do.
 */
package com.peltavex.goldpigwallet.ui.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.peltavex.goldpigwallet.R
import com.peltavex.goldpigwallet.base.BaseFragment
import com.peltavex.goldpigwallet.extentions.click
import com.peltavex.goldpigwallet.extentions.showConfirmAlert
import com.peltavex.goldpigwallet.mvp.contract.MeContract
import com.peltavex.goldpigwallet.mvp.model.entity.UserEntity
import com.peltavex.goldpigwallet.mvp.presenter.MePresenter
import com.peltavex.goldpigwallet.ui.activity.ApplyForRecordActivity
import com.peltavex.goldpigwallet.ui.activity.BusinessCooperationActivity
import com.peltavex.goldpigwallet.ui.activity.ChangePasswordActivity
import com.peltavex.goldpigwallet.ui.activity.LoginVCodeActivity
import com.peltavex.goldpigwallet.ui.activity.MyInfoActivity
import com.peltavex.goldpigwallet.ui.activity.MyNoticeActivity
import com.peltavex.goldpigwallet.ui.activity.ProductActivity
import com.peltavex.goldpigwallet.ui.activity.WebViewActivity
import com.peltavex.goldpigwallet.utils.Preference
import kotlinx.android.synthetic.main.fragment_me.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

class MeFragment : BaseFragment(), MeContract.View {

    companion object {
        fun newInstance() = MeFragment()
    }

    /**
     * Set by showUserInfo each time user info arrives.
     */
    private var mUserInfo: UserEntity? = null

    private val mPresenter by lazy { MePresenter() }

    /**
     * Both values are read through the Preference delegate with an empty-string default, so a
     * logged-out user reads as an empty token.
     */
    private val mPrefLoginName by Preference("loginName", "")
    private val mPrefToken by Preference("token", "")

    /**
     * Stays empty until showCalcPage delivers an address; until then a calculator tap does nothing
     * for a logged-in user.
     */
    private var mCalcPage = ""

    init {
        // Attaching here gives the presenter its view before any lifecycle call, and onDestroy
        // detaches it.
        mPresenter.attachView(this)
    }

    @SuppressLint("ResourceType")
    override fun initView() {
        // Logged-out users go to the login screen and logged-in users go to their profile.
        item_login.setOnClickListener {
            if (mPrefToken.isNullOrEmpty()) {
                activity?.startActivity<LoginVCodeActivity>()
            } else {
                activity?.startActivity<MyInfoActivity>()
            }
        }
        item_recently.click {
            // Unlike the login and calculator rows, this row and the password row do nothing when
            // logged out.
            if (mPrefToken.isNotEmpty()) {
                activity?.startActivity<ApplyForRecordActivity>()
            }
        }
        item_change_password.click {
            if (mPrefToken.isNotEmpty()) {
                activity?.startActivity<ChangePasswordActivity>()
            }
        }
        tv_logout.click {
            // On confirm, the four stored keys are cleared and the header is reset to the default
            // avatar and login prompt. The logout button is hidden and the login screen opens. The
            // dialog is dismissed last.
            showConfirmAlert("确定要退出此账号？") { dialog, _ ->
                Preference.clearPreference("password")
                Preference.clearPreference("loginName")
                Preference.clearPreference("token")
                Preference.clearPreference("userId")
                multiple_status_view_recently.showEmpty()
                Glide.with(this).load(R.drawable.ic_default_avatar).into(ic_portrait)
                tv_name.text = resources.getText(R.string.login_alert)
                tv_logout.visibility = View.GONE
                activity?.startActivity<LoginVCodeActivity>()
                dialog.dismiss()
            }
        }
        item_faq.click {
            // The `activity!!` call expects the fragment to be attached when the row is tapped.
            WebViewActivity.actionStart(activity!!, "file:///android_asset/about.html", tv_faq.text.toString())
        }
        item_phone.click {
            val intent = Intent()
            intent.action = Intent.ACTION_DIAL
            intent.data = Uri.parse("tel:" + "00000000000")
            startActivity(intent)
        }
        item_calculator.click {
            // Logged-out users are sent to log in first.
            if (mPrefToken.isNullOrEmpty()) {
                activity?.startActivity<LoginVCodeActivity>()
            } else {
                if (mCalcPage.isNotEmpty()) {
                    WebViewActivity.actionStart(activity!!, mCalcPage, tv_calculator.text.toString())
                }
            }
        }
        //我的消息
        item_myMessage.click {
            activity?.startActivity<MyNoticeActivity>()
        }

        //商务合作
        item_cooperation.click {
            activity?.startActivity<BusinessCooperationActivity>()
        }
        imageView_fragment_me_cooperation.click {
            activity?.startActivity<BusinessCooperationActivity>()
        }

        //客服
        item_customerService.setOnClickListener {
            // Posts the plain string "CustomerService" on the default EventBus instead of starting
            // a screen, so a subscriber elsewhere decides what happens.
            EventBus.getDefault().post("CustomerService")
        }
    }

    override fun lazyLoad() {
        // Only the calculator address is fetched here; user data is refreshed in onResume on every
        // resume.
        mPresenter.getCalcPage()
    }

    override fun getLayoutId() = R.layout.fragment_me

    override fun showUserInfo(data: UserEntity) {
        mUserInfo = data
        // With no order info the card shows its empty state. Otherwise the card's own image, name
        // and details views are filled.
        if (data.orderInfo == null) {
            multiple_status_view_recently.showEmpty()
        } else {
            multiple_status_view_recently.showContent()
            // The default avatar covers loading, a null picture and a failed load.
            val options = RequestOptions().placeholder(R.drawable.ic_default_avatar).fallback(R.drawable.ic_default_avatar).error(R.drawable.ic_default_avatar)
            Glide.with(activity!!).load(data.orderInfo.pic).apply(options).into(multiple_status_view_recently.findViewById<ImageView>(R.id.imageview)!!)
            // Masks the middle of the name: "13812345678" becomes "138****5678". The name needs at
            // least seven characters.
            val phone = data.orderInfo.name.substring(0, 3) + "****" + data.orderInfo.name.substring(7)
            multiple_status_view_recently.findViewById<TextView>(R.id.tv_name)!!.text = phone
            multiple_status_view_recently.findViewById<TextView>(R.id.tv_details)!!.text = data.orderInfo.compr
            multiple_status_view_recently.findViewById<ConstraintLayout>(R.id.item_product)!!.setOnClickListener {
                // Opens the product page, passing the order's pid as the product id.
                activity?.startActivity<ProductActivity>(ProductActivity.EXTRA_PRODUCT_ID to data.orderInfo.pid)
            }
        }
    }

    override fun showCalcPage(data: String) {
        mCalcPage = data
    }

    override fun showNoticeNum(num: Int) {
        // INVISIBLE hides the badge but keeps its layout space.
        if (num == 0) {
            textView_fragment_mine_noticeNum.visibility = View.INVISIBLE
        } else {
            textView_fragment_mine_noticeNum.text = num.toString()
            textView_fragment_mine_noticeNum.visibility = View.VISIBLE
        }
    }

    override fun showToast(toast: String) {
        activity?.toast(toast)
    }

    override fun showLoading(msg: String) = showDialog(msg)

    override fun dismissLoading() = dismissDialog()

    override fun onResume() {
        super.onResume()
        // When logged in, the masked name is shown at once in the header and the card. Then user
        // info and the notice count are requested, and their callbacks update the rest.
        if (mPrefToken.isNotEmpty()) {
            val phone = mPrefLoginName.substring(0, 3) + "****" + mPrefLoginName.substring(7)
            tv_name.text = phone
            multiple_status_view_recently.findViewById<TextView>(R.id.tv_name)!!.text = phone
            mPresenter.getUserInfo()
            mPresenter.getNoticeNum()
            tv_logout.visibility = View.VISIBLE
        } else {
            tv_logout.visibility = View.GONE
            multiple_status_view_recently.showEmpty()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the view attached in init, so late presenter callbacks no longer reach this
        // fragment.
        mPresenter.detachView()
    }

}
