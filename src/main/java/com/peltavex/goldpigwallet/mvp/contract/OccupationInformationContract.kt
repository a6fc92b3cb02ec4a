/*
 * The Presenter takes an update type string and an Int value. It also takes a TextView and a
 * selection string, the same pair of parameters that the View's showChooseResult takes.
 */
package com.peltavex.goldpigwallet.mvp.contract

import android.widget.TextView
import com.peltavex.goldpigwallet.base.IBaseView
import com.peltavex.goldpigwallet.base.IPresenter

interface OccupationInformationContract {

    interface View : IBaseView {
        fun showChooseResult(tv: TextView, selectiveValue: String)
    }

    interface Presenter : IPresenter<View> {
        fun updateOccupationalInformation(updateType: String, updateVal: Int, tv: TextView, selectiveValue: String)
    }

}
