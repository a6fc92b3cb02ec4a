/*
 * Shows the personal-information menu. initView sets the toolbar title, wires home navigation, and
 * makes each of three rows open its own settings screen with that row's label as the title extra.
 * initData does nothing, so all content comes from the layout.
 */
package com.peltavex.goldpigwallet.ui.activity

import androidx.appcompat.widget.Toolbar
import com.peltavex.goldpigwallet.R
import com.peltavex.goldpigwallet.base.BaseActivity
import com.peltavex.goldpigwallet.ui.activity.setting.OccupationalInformationActivity
import com.peltavex.goldpigwallet.ui.activity.setting.PersonalCreditActivity
import com.peltavex.goldpigwallet.ui.activity.setting.RealNameAuthenticationActivity
import com.peltavex.goldpigwallet.utils.ToolbarManager
import kotlinx.android.synthetic.main.activity_my_info.*
import org.jetbrains.anko.find
import org.jetbrains.anko.startActivity

/**
 * 个人信息
 */
class MyInfoActivity : BaseActivity(), ToolbarManager {

    /**
     * Lookup is deferred to first access, since at construction time no layout has been set and
     * the view cannot be found.
     */
    override val toolbar: Toolbar by lazy { find<Toolbar>(R.id.toolbar) }

    override fun layoutId() = R.layout.activity_my_info

    /**
     * No data to load; the rows and their labels are static in the layout.
     */
    override fun initData() {

    }

    override fun initView() {
        toolbarTitle = "个人信息"
        enableHomeAsFinish(this) {}

        // Each row passes its own label text as the title extra, so the opened screen's title
        // matches the row that was tapped.
        item_real_name_authentication.setOnClickListener { startActivity<RealNameAuthenticationActivity>(RealNameAuthenticationActivity.EXTRA_TITLE_NAME to real_name_authentication_text.text.toString()) }
        item_personal_credit.setOnClickListener { startActivity<PersonalCreditActivity>(PersonalCreditActivity.EXTRA_TITLE_NAME to personal_credit_text.text.toString()) }
        item_occupational_information.setOnClickListener { startActivity<OccupationalInformationActivity>(OccupationalInformationActivity.EXTRA_TITLE_NAME to occupational_information_text.text.toString()) }

    }
}
