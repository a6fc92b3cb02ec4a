/*
 * Loads the user info, a calc page and a notice count through MeModel, and passes each to the view
 * on a success code. User info is also saved locally with LitePal under the userId preference,
 * updating existing rows or inserting one. The notice count falls back to zero on a failure code
 * or an error, so the view always gets a number.
 */
package com.peltavex.goldpigwallet.mvp.presenter

import android.annotation.SuppressLint
import android.content.ContentValues

import com.peltavex.goldpigwallet.ConstantValue
import com.peltavex.goldpigwallet.base.BasePresenter
import com.peltavex.goldpigwallet.mvp.contract.MeContract
import com.peltavex.goldpigwallet.mvp.model.MeModel
import com.peltavex.goldpigwallet.mvp.model.entity.UserEntity
import com.peltavex.goldpigwallet.mvp.model.entity.UserInfoDatabase
import com.peltavex.goldpigwallet.utils.Preference

import org.litepal.LitePal

class MePresenter : BasePresenter<MeContract.View>(), MeContract.Presenter {

    private val mModel: MeModel by lazy { MeModel() }
    /**
     * Declared with the same key and default as in LoginPsdPresenter, and used as the row key in
     * saveUserInfo.
     */
    private var mPrefUserId by Preference("userId", "")

    @SuppressLint("CheckResult")
    override fun getUserInfo() {
        checkViewAttached()
        val disposable = mModel.getUserInfo()
            .subscribe(
                {
                    mRootView?.run {
                        if (it.code == ConstantValue.SUCCESS_CODE) {
                            showUserInfo(it.data)
                            // Saving follows showing and happens only on a success code, so a
                            // failure response leaves the local row untouched.
                            saveUserInfo(it.data)
                        } else {
                            it.errorMsg?.let { msg -> showToast(msg) }
                        }
                    }
                },
                {
                }
            )
        addSubscription(disposable)
    }

    @SuppressLint("CheckResult")
    override fun getCalcPage() {
        checkViewAttached()
        val disposable = mModel.getCalcPage()
            .subscribe(
                {
                    mRootView?.run {
                        if (it.code == ConstantValue.SUCCESS_CODE) {
                            showCalcPage(it.data)
                        }
                    }
                },
                {
                }
            )
        addSubscription(disposable)
    }

    override fun getNoticeNum() {
        checkViewAttached()
        val disposable = mModel.getNoticeNum()
            .subscribe(
                {
                    mRootView?.run {
                        if (it.code == ConstantValue.SUCCESS_CODE) {
                            showNoticeNum(it.data)
                        } else {
                            // A failure code and an error both display zero, so an earlier count
                            // is never left on screen.
                            showNoticeNum(0)
                        }
                    }
                },
                {
                    mRootView?.run { showNoticeNum(0) }
                }
            )
        addSubscription(disposable)
    }

    private fun saveUserInfo(data: UserEntity) {
        // findLast returns the last matching row or null; null decides between update and insert
        // below.
        val localData = LitePal.where("userId = ?", mPrefUserId).findLast(UserInfoDatabase::class.java)

        val socialType = data.userInfo.socialType ?: -1
        // userDetail may be null, so all six detail fields fall back to defaults: -1 for
        // cultureType (and for socialType above), 0 for the rest.
        val cultureType = data.userDetail?.cultureType ?: -1
        val isCredit = data.userDetail?.isCredit ?: 0
        val creditRecordType = data.userDetail?.creditRecordType ?: 0
        val liabilitiesType = data.userDetail?.liabilitiesType ?: 0
        val isLoanRecord = data.userDetail?.isLoanRecord ?: 0
        val loanUseType = data.userDetail?.loanUseType ?: 0

        val database = UserInfoDatabase(
            mPrefUserId,
            cultureType,
            isCredit,
            creditRecordType,
            liabilitiesType,
            isLoanRecord,
            loanUseType,
            socialType
        )

        // Update the stored row for this user if one exists, otherwise insert a new one
        if (localData != null) {
            // isCredit is written under the column key Credit; for example, with userDetail null
            // this writes CultureType -1 and the other five detail values 0.
            val values = ContentValues().apply {
                put("SocialType", socialType)
                put("CultureType", cultureType)
                put("Credit", isCredit)
                put("CreditRecordType", creditRecordType)
                put("LiabilitiesType", liabilitiesType)
                put("IsLoanRecord", isLoanRecord)
                put("LoanUseType", loanUseType)
            }
            // updateAll changes every row matching the userId, not only the one findLast returned.
            LitePal.updateAll(
                UserInfoDatabase::class.java,
                values,
                "userId = ?",
                mPrefUserId
            )
        }
        // The database object built above is used only here, on the insert path.
        if (localData == null) database.save()
    }

}
