/*
 * Lets the user view and change personal credit details (culture, credit, credit record,
 * liabilities, loan record and loan use), each stored as an integer code. initData loads label and
 * code arrays from resources, then fills the text views from the newest local LitePal record for
 * the stored user id. Tapping a row opens a single-choice dialog, and the chosen code, target
 * TextView and label go to the presenter. The presenter answers through showChooseResult,
 * showToast, showLoading and dismissLoading. getResource must run before any row is tapped,
 * because the arrays are lateinit.
 */
package com.peltavex.goldpigwallet.ui.activity.setting

import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.peltavex.goldpigwallet.R
import com.peltavex.goldpigwallet.base.BaseActivity
import com.peltavex.goldpigwallet.extentions.showChooseSingleAlert
import com.peltavex.goldpigwallet.mvp.contract.PersonalCreditContract
import com.peltavex.goldpigwallet.mvp.model.entity.UserInfoDatabase
import com.peltavex.goldpigwallet.mvp.presenter.PersonalCreditPresenter
import com.peltavex.goldpigwallet.utils.Preference
import com.peltavex.goldpigwallet.utils.ToolbarManager

import kotlinx.android.synthetic.main.activity_personal_credit.*

import org.jetbrains.anko.find
import org.jetbrains.anko.toast
import org.litepal.LitePal

class PersonalCreditActivity: BaseActivity(), ToolbarManager, PersonalCreditContract.View {

    /**
     * Built lazily, but the init block touches it, so it exists from construction on.
     */
    private val mPresenter by lazy {
        PersonalCreditPresenter()
    }

    /**
     * User id stored in preferences. It is the userId key for the local LitePal record and
     * defaults to an empty string.
     */
    private var mPrefUserId by Preference("userId", "")

    /**
     * Value arrays hold display labels and the matching Type arrays hold numeric codes as strings
     * at the same index; reading any of them before getResource throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var arrayCultureValue: Array<String>
    private lateinit var arrayIfValue: Array<String>
    private lateinit var arrayIfType: Array<String>
    private lateinit var arrayCreditRecordValue: Array<String>
    private lateinit var arrayCreditRecordType: Array<String>
    private lateinit var arrayLiabilitiesSituationValue: Array<String>
    private lateinit var arrayLiabilitiesSituationType: Array<String>
    private lateinit var arrayLoanUseForValue: Array<String>
    private lateinit var arrayLoanUseForType: Array<String>

    /**
     * Attaches during construction, before any lifecycle callback; detachView in onDestroy is the
     * matching release.
     */
    init {
        mPresenter.attachView(this)
    }

    override fun initView() {
        // The caller supplies the title under EXTRA_TITLE_NAME.
        toolbarTitle = intent.getStringExtra(EXTRA_TITLE_NAME)
        enableHomeAsFinish(this){}

        // 监听层级选择
        this.item_culture.setOnClickListener {
            showChooseSingleAlert(items = arrayCultureValue) {
                // Culture has no code array: the chosen list index itself is sent as the code, and
                // initData reads it back by index.
                mPresenter.updatePersonalCredit(PersonalCreditPresenter.UPDATE_TYPE_CULTURE, it, this.tv_culture, arrayCultureValue[it])
            }
        }

        this.item_user_credit.setOnClickListener {
            showChooseSingleAlert(items = arrayIfValue) {
                // The code comes from the parallel type array; for example, if type_if were
                // ["1","2"], choosing index 1 sends 2. A non-numeric entry would make toInt throw
                // NumberFormatException.
                mPresenter.updatePersonalCredit(PersonalCreditPresenter.UPDATE_TYPE_USER_CREDIT, arrayIfType[it].toInt(), this.tv_user_credit, arrayIfValue[it])
            }
        }

        this.item_credit_record.setOnClickListener {
            showChooseSingleAlert(items = arrayCreditRecordValue) {
                mPresenter.updatePersonalCredit(PersonalCreditPresenter.UPDATE_TYPE_CREDIT_RECORD, arrayCreditRecordType[it].toInt(), this.tv_credit_record, arrayCreditRecordValue[it])
            }
        }

        this.item_liabilities_situation.setOnClickListener {
            showChooseSingleAlert(items = arrayLiabilitiesSituationValue) {
                mPresenter.updatePersonalCredit(PersonalCreditPresenter.UPDATE_TYPE_LIABILITIES_SITUATION, arrayLiabilitiesSituationType[it].toInt(), this.tv_liabilities_situation, arrayLiabilitiesSituationValue[it])
            }
        }

        this.item_loan_record.setOnClickListener {
            // Loan record reuses the same value_if/type_if pair as user credit.
            showChooseSingleAlert(items = arrayIfValue) {
                mPresenter.updatePersonalCredit(PersonalCreditPresenter.UPDATE_TYPE_LOAN_RECORD, arrayIfType[it].toInt(), this.tv_loan_record, arrayIfValue[it])
            }
        }

        this.item_loan_use_for.setOnClickListener {
            showChooseSingleAlert(items = arrayLoanUseForValue) {
                mPresenter.updatePersonalCredit(PersonalCreditPresenter.UPDATE_TYPE_LOAN_USE_FOR, arrayLoanUseForType[it].toInt(), this.tv_loan_use_for, arrayLoanUseForValue[it])
            }
        }
    }

    override fun layoutId(): Int = R.layout.activity_personal_credit

    override fun initData() {
        getResource()

        // 获取本地存放的数据，填充到控件
        LitePal.where("userId = ?", mPrefUserId).findLast(UserInfoDatabase::class.java)?.let {
            // Culture treats -1 as unset because 0 is a valid index, while the other fields treat
            // 0 as unset.
            if (it.cultureType != null && it.cultureType != -1) {
                tv_culture.text = arrayCultureValue[it.cultureType as Int]
            }

            if (it.credit != null && it.credit != 0) {
                // Reverse lookup: with credit 2 and type_if ["1","2"], "2" is found at position 1
                // and the second label is shown. A code missing from the array gives indexOf -1,
                // and indexing with it throws ArrayIndexOutOfBoundsException.
                val position = arrayIfType.asList().indexOf((it.credit as Int).toString())
                tv_user_credit.text = arrayIfValue[position]
            }

            if (it.creditRecordType != null && it.creditRecordType != 0) {
                val position = arrayCreditRecordType.asList().indexOf((it.creditRecordType as Int).toString())
                tv_credit_record.text = arrayCreditRecordValue[position]
            }

            if (it.liabilitiesType != null && it.liabilitiesType != 0) {
                val position = arrayLiabilitiesSituationType.asList().indexOf((it.liabilitiesType as Int).toString())
                tv_liabilities_situation.text = arrayLiabilitiesSituationValue[position]
            }

            if (it.isLoanRecord != null && it.isLoanRecord != 0) {
                val position = arrayIfType.asList().indexOf((it.isLoanRecord as Int).toString())
                tv_loan_record.text = arrayIfValue[position]
            }

            if (it.loanUseType != null && it.loanUseType != 0) {
                val position = arrayLoanUseForType.asList().indexOf((it.loanUseType as Int).toString())
                tv_loan_use_for.text = arrayLoanUseForValue[position]
            }
        }
    }

    private fun getResource() {
        arrayCultureValue = resources.getStringArray(R.array.value_culture)
        arrayIfValue = resources.getStringArray(R.array.value_if)
        arrayIfType = resources.getStringArray(R.array.type_if)

        // 信贷记录
        arrayCreditRecordValue = resources.getStringArray(R.array.value_credit_record)
        arrayCreditRecordType = resources.getStringArray(R.array.type_credit_record)

        // 负债情况
        arrayLiabilitiesSituationValue = resources.getStringArray(R.array.value_liabilities_situation)
        arrayLiabilitiesSituationType = resources.getStringArray(R.array.type_liabilities_situation)

        // 贷款用途
        arrayLoanUseForValue = resources.getStringArray(R.array.value_loan_use_for)
        arrayLoanUseForType = resources.getStringArray(R.array.type_loan_use_for)
    }

    /**
     * Called back by the presenter with the TextView and label passed to updatePersonalCredit.
     */
    override fun showChooseResult(tv: TextView, selectiveValue: String) {
        tv.text = selectiveValue
    }

    override fun showToast(toast: String) {
        this.toast(toast)
    }

    override fun showLoading(msg: String) {
        showDialog(msg)
    }

    override fun dismissLoading() {
        dismissDialog()
    }

    /**
     * Resolved on first use, so the layout must already be set before ToolbarManager reads it.
     */
    override val toolbar: Toolbar by lazy {
        find<Toolbar>(R.id.toolbar)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after super.onDestroy, so presenter callbacks stop reaching this activity once it
        // is torn down.
        mPresenter.detachView()
    }

    companion object {
        /**
         * Intent extra key that callers use to pass the toolbar title.
         */
        const val EXTRA_TITLE_NAME = "extra_title_name"
    }
}
