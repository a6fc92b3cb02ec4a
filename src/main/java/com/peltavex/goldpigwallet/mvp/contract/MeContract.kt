/*
 * Three argument-free Presenter calls line up with three View callbacks, which take an Int count,
 * a String and a UserEntity in turn.
 */
package com.peltavex.goldpigwallet.mvp.contract

import com.peltavex.goldpigwallet.base.IBaseView
import com.peltavex.goldpigwallet.base.IPresenter
import com.peltavex.goldpigwallet.mvp.model.entity.UserEntity

interface MeContract {

    interface View : IBaseView {
        fun showNoticeNum(num: Int)
        fun showCalcPage(data: String)
        fun showUserInfo(data: UserEntity)
    }

    interface Presenter : IPresenter<View> {
        fun getNoticeNum()
        fun getCalcPage()
        fun getUserInfo()
    }

}
