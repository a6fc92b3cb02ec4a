/*
 * Applies the same update flow to several credit-related fields. The request goes to the server
 * through UpdateInfoModel, and after a success code the view shows the chosen label. The value is
 * then stored in the local user row, in a column picked from updateType. A loading indicator
 * surrounds each request, and the row is matched by the id in the userId preference.
 */
package com.peltavex.goldpigwallet.mvp.presenter

import android.annotation.SuppressLint
import android.content.ContentValues
import android.widget.TextView

import com.peltavex.goldpigwallet.ConstantValue
import com.peltavex.goldpigwallet.base.BasePresenter
import com.peltavex.goldpigwallet.mvp.contract.PersonalCreditContract
import com.peltavex.goldpigwallet.mvp.model.UpdateInfoModel
import com.peltavex.goldpigwallet.mvp.model.entity.UserInfoDatabase
import com.peltavex.goldpigwallet.utils.Preference

import org.litepal.LitePal

/**
 * Describe: 个人信用信息页P
 */
class PersonalCreditPresenter : BasePresenter<PersonalCreditContract.View>(), PersonalCreditContract.Presenter {

    /**
     * Each key is sent to the server as updateType and matched again in saveUserInfo to pick one
     * local column.
     */
    companion object {
        // 修改借款用途
        const val UPDATE_TYPE_LOAN_USE_FOR = "loanusetype"

        // 修改负债情况
        const val UPDATE_TYPE_LIABILITIES_SITUATION = "liabilitiestype"

        // 修改是否有信用记录
        const val UPDATE_TYPE_CREDIT_RECORD = "creditrecordtype"

        // 修改用户信用信息
        const val UPDATE_TYPE_USER_CREDIT = "credit"

        // 修改学历信息
        const val UPDATE_TYPE_CULTURE = "culturetype"

        // 修改是否借款记录
        const val UPDATE_TYPE_LOAN_RECORD = "loanrecord"
    }

    private val mModel by lazy { UpdateInfoModel() }
    private var mPrefUserId by Preference("userId", "") // 用户id

    /**
     * 修改个人信用信息
     * @param updateType        要修改的信息类型
     * @param updateVal         要修改的信息的值
     * @param tv                显示修改信息的TextView
     * @param selectiveValue    要显示的值
     */
    @SuppressLint("CheckResult")
    override fun updatePersonalCredit(
        updateType: String,
        updateVal: Int,
        tv: TextView,
        selectiveValue: String
    ) {
        checkViewAttached()
        mRootView?.showLoading("正在修改...")
        addSubscription(
            mModel.updatePersonalCredit(updateType, updateVal).subscribe({
                mRootView?.apply {
                    // A non-success code toasts errorMsg only when it is present, and the loading
                    // indicator is dismissed in both branches.
                    if (it.code == ConstantValue.SUCCESS_CODE) {
                        showChooseResult(tv, selectiveValue)
                        // Because this call sits inside mRootView?.apply, the local save is
                        // skipped when the view is gone by the time the response arrives.
                        saveUserInfo(updateType, updateVal)
                    } else if (it.errorMsg != null) {
                        showToast(it.errorMsg)
                    }
                    dismissLoading()
                }
            }, {
                mRootView?.apply {
                    dismissLoading()
                    showToast(it.toString())
                }
            })
        )
    }

    /**
     * 更新已存储的用户信息
     */
    private fun saveUserInfo(updateType: String, updateVal: Int) {
        // A null result means no local row exists for the stored id, and then nothing is written.
        val userInfo = LitePal.where("userId = ?", mPrefUserId)
            .findLast(UserInfoDatabase::class.java)
        userInfo?.let {
            val value = ContentValues()
            // The when has no else, so an updateType outside the six keys puts nothing into value
            // before updateAll runs.
            when (updateType) {
                UPDATE_TYPE_LOAN_USE_FOR -> value.put("LoanUseType", updateVal) // 修改借款用途
                UPDATE_TYPE_USER_CREDIT -> value.put("Credit", updateVal) // 修改个人信用
                UPDATE_TYPE_CULTURE -> value.put("CultureType", updateVal) // 修改文化程度
                UPDATE_TYPE_LOAN_RECORD -> value.put("IsLoanRecord", updateVal) // 修改借款记录
                UPDATE_TYPE_LIABILITIES_SITUATION -> value.put("LiabilitiesType", updateVal) // 修改负债情况
                UPDATE_TYPE_CREDIT_RECORD -> value.put("CreditRecordType", updateVal) // 修改信用情况
            }
            // For example, updateType culturetype with updateVal 3 sets CultureType = 3 on every
            // row whose userId equals the stored id.
            LitePal.updateAll(UserInfoDatabase::class.java, value, "userId = ?", mPrefUserId)
        }
    }
}
