/*
 * The Presenter has two argument-free calls. The View's only callback takes a URL string for an
 * update alert.
 */
package com.peltavex.goldpigwallet.mvp.contract

import com.peltavex.goldpigwallet.base.IBaseView
import com.peltavex.goldpigwallet.base.IPresenter

interface MainContract {

    interface View : IBaseView {
        fun showUpdateAlert(url: String)
    }

    interface Presenter : IPresenter<View> {
        fun getContactDetails()
        fun getVersionCode()
    }

}
