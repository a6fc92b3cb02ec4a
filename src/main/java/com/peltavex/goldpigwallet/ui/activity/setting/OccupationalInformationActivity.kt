/*
 * Shows and edits the user's occupation on a settings screen. initData loads the occupation names
 * and the latest UserInfoDatabase row for the stored userId, then shows the saved socialType as
 * its matching name. Tapping the item opens a single-choice dialog and hands the chosen index and
 * label to the presenter, which reports back through showChooseResult and the toast and loading
 * callbacks.
 */
package com.peltavex.goldpigwallet.ui.activity.setting

import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import com.peltavex.goldpigwallet.R
import com.peltavex.goldpigwallet.base.BaseActivity
import com.peltavex.goldpigwallet.extentions.showChooseSingleAlert
import com.peltavex.goldpigwallet.mvp.contract.OccupationInformationContract
import com.peltavex.goldpigwallet.mvp.model.entity.UserInfoDatabase
import com.peltavex.goldpigwallet.mvp.presenter.OccupationInformationPresenter
import com.peltavex.goldpigwallet.utils.Preference
import com.peltavex.goldpigwallet.utils.ToolbarManager
import org.jetbrains.anko.find
import org.jetbrains.anko.toast
import org.litepal.LitePal

/**
 * desc : 职业信息
 */
class OccupationalInformationActivity : BaseActivity(), ToolbarManager, OccupationInformationContract.View {

    override val toolbar: Toolbar by lazy {
        find<Toolbar>(R.id.toolbar)
    }

    /**
     * Created on first access, which happens in the init block, so the presenter already holds
     * this view before any lifecycle method runs.
     */
    private val mPresenter: OccupationInformationPresenter by lazy {
        OccupationInformationPresenter()
    }

    /**
     * Filled in initData, but read only inside the click handler, so it must be loaded before the
     * item can be tapped or the lateinit access throws.
     */
    private lateinit var arrayOccupationValue: Array<String>

    private var mPrefUserId: String by Preference("userId", "")

    init {
        // 依附View
        mPresenter.attachView(this)
    }

    override fun layoutId() = R.layout.activity_occupational_information

    override fun initView() {

        // 设置标题
        val stringExtra = intent.getStringExtra(EXTRA_TITLE_NAME)
        setToolbarTitle(stringExtra)

        // 返回按钮
        enableHomeAsFinish(this) {

        }
        find<ConstraintLayout>(R.id.item_occupational_information).setOnClickListener {

            // 显示弹窗
            showChooseSingleAlert(null, arrayOccupationValue) {

                // The TextView goes to the presenter so it can write the confirmed label back
                // through showChooseResult.
                val tvRole = find<TextView>(R.id.tv_occupation_information)

                // 更新职业信息字段
                mPresenter.updateOccupationalInformation(OccupationInformationPresenter.UPDATE_TYPE_OCCUPATION, it, tvRole, arrayOccupationValue[it])
            }
        }
    }

    override fun initData() {

        arrayOccupationValue = resources.getStringArray(R.array.value_occupational_information)

        // 查询数据库对象
        val userInfoDatabase = LitePal.where("userId = ?", mPrefUserId).findLast(UserInfoDatabase::class.java)
        // findLast returns the newest matching row or null; on null the field keeps its layout
        // text.
        userInfoDatabase?.apply {

            // -1 表示第一次没有认证过
            if (socialType != -1) {

                val tvRole = find<TextView>(R.id.tv_occupation_information)
                // socialType is used directly as an index into the array, e.g. 2 shows the third
                // entry, so stored values must stay within its bounds.
                tvRole.text = arrayOccupationValue[socialType as Int]
            }
        }
    }

    /**
     * The presenter calls this back with the TextView that was passed to updateOccupationalInformation.
     */
    override fun showChooseResult(tv: TextView, selectiveValue: String) {
        tv.text = selectiveValue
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
