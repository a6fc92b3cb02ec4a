/*
 * Has the same shape as OccupationInformationContract. An update type and an Int value go to the
 * Presenter, together with a TextView and a string matching showChooseResult's parameters.
 */
package com.peltavex.goldpigwallet.mvp.contract

import android.widget.TextView
import com.peltavex.goldpigwallet.base.IBaseView
import com.peltavex.goldpigwallet.base.IPresenter

interface PersonalCreditContract {

    interface View : IBaseView {
        fun showChooseResult(tv: TextView, selectiveValue: String)
    }

    interface Presenter : IPresenter<View> {
        fun updatePersonalCredit(updateType: String, updateVal: Int, tv: TextView, selectiveValue: String)
    }

}
