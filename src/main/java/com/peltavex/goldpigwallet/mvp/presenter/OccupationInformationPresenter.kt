/*
 * Sends an occupation change to the server through UpdateInfoModel and, after a success code,
 * shows the chosen label in the given TextView and writes the new value into the locally stored
 * user row. A loading indicator is shown before the request and dismissed on every response and on
 * errors. The local row is found by the user id held in the userId preference.
 */
package com.peltavex.goldpigwallet.mvp.presenter

import android.annotation.SuppressLint
import android.content.ContentValues
import android.widget.TextView

import com.peltavex.goldpigwallet.ConstantValue
import com.peltavex.goldpigwallet.base.BasePresenter
import com.peltavex.goldpigwallet.mvp.contract.OccupationInformationContract
import com.peltavex.goldpigwallet.mvp.model.UpdateInfoModel
import com.peltavex.goldpigwallet.mvp.model.entity.UserInfoDatabase
import com.peltavex.goldpigwallet.utils.Preference

import org.litepal.LitePal

/**
 * Describe: 职业信息页P
 */
class OccupationInformationPresenter :
    BasePresenter<OccupationInformationContract.View>(), OccupationInformationContract.Presenter {

    /**
     * UPDATE_TYPE_OCCUPATION is a key for updateType; this presenter passes updateType to the
     * model unchanged and always writes SocialType locally, whatever key was given.
     */
    companion object {
        // 修改职业
        const val UPDATE_TYPE_OCCUPATION = "socialtype"
    }

    private val mModel by lazy { UpdateInfoModel() }
    /**
     * Read from the userId preference and used as the userId key when updating local rows.
     */
    private var mPrefUserId by Preference("userId", "") // 用户id

    /**
     * 修改职业信息
     * @param updateType        要修改的信息类型
     * @param updateVal         要修改的信息的值
     * @param tv                显示修改信息的TextView
     * @param selectiveValue    要显示的值
     */
    @SuppressLint("CheckResult")
    override fun updateOccupationalInformation(
        updateType: String,
        updateVal: Int,
        tv: TextView,
        selectiveValue: String
    ) {
        checkViewAttached()
        mRootView?.showLoading("正在修改...")
        addSubscription(
            mModel.updateOccupationalInformation(updateType, updateVal).subscribe({
                mRootView?.apply {
                    // Other response codes toast errorMsg when it is non-null and otherwise show
                    // nothing, leaving the TextView and the local row untouched.
                    if (it.code == ConstantValue.SUCCESS_CODE) {
                        showChooseResult(tv, selectiveValue)
                        // This runs inside the view's apply block, so the local save is skipped if
                        // mRootView is null when the response arrives.
                        saveUserInfo(updateVal)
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
    private fun saveUserInfo(updateVal: Int) {
        // findLast returns the newest matching row or null, and here it only decides whether any
        // row exists for this id.
        val userInfo = LitePal.where("userId = ?", mPrefUserId)
            .findLast(UserInfoDatabase::class.java)
        userInfo?.let {
            val value = ContentValues().apply {
                put("SocialType", updateVal)
            }
            // updateAll sets SocialType on every row whose userId matches, not only the row found
            // above; for example, updateVal 2 writes SocialType = 2 to each of them.
            LitePal.updateAll(UserInfoDatabase::class.java, value, "userId = ?", mPrefUserId)
        }
    }
}
