/*
 * Presenter for the agreement view that adds nothing to the inherited BasePresenter behaviour.
 */
package com.peltavex.goldpigwallet.mvp.presenter

import com.peltavex.goldpigwallet.base.BasePresenter
import com.peltavex.goldpigwallet.mvp.contract.AgreementContract

class AgreementPresenter : BasePresenter<AgreementContract.View>(), AgreementContract.Presenter {

}
