/*
 * Presenter for the business cooperation view. It declares no members and relies entirely on
 * BasePresenter.
 */
package com.peltavex.goldpigwallet.mvp.presenter

import com.peltavex.goldpigwallet.base.BasePresenter
import com.peltavex.goldpigwallet.mvp.contract.BusinessCooperationContract

class BusinessCooperationPresenter : BasePresenter<BusinessCooperationContract.View>(), BusinessCooperationContract.Presenter {
}
