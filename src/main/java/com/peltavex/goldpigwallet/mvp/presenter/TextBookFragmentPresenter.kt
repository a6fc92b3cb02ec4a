/*
 * Loads paged textbook lists and reports textbook clicks through TextBookModel, sending list
 * results to the attached view; both calls check the view is attached first and pass their
 * subscription to addSubscription.
 */
package com.peltavex.goldpigwallet.mvp.presenter

import android.annotation.SuppressLint

import com.peltavex.goldpigwallet.ConstantValue
import com.peltavex.goldpigwallet.base.BasePresenter
import com.peltavex.goldpigwallet.mvp.contract.TextBookFragmentContract
import com.peltavex.goldpigwallet.mvp.model.TextBookModel

/**
 * 教材 Presenter
 */
class TextBookFragmentPresenter : TextBookFragmentContract.Presenter, BasePresenter<TextBookFragmentContract.View>() {

    private val mModel: TextBookModel by lazy { TextBookModel() }

    @SuppressLint("CheckResult")
    override fun getTextBookList(what: Int, page: Int, size: Int) {
        checkViewAttached()
        // The view gets success only when response.code equals ConstantValue.SUCCESS_CODE, yet
        // response.data is passed either way, and what is echoed back unchanged.
        val subscription = mModel.getTextBookList(page, size)
                .subscribe({ response ->
                    mRootView?.showTextBookList(what, response.code == ConstantValue.SUCCESS_CODE, response.data)
                }, { e ->
                    mRootView?.apply {
                        // When the request fails, the exception text is toasted and the view gets
                        // a failure with an empty list.
                        mRootView?.showToast(e.toString())
                        showTextBookList(what, false, arrayListOf())
                    }
                })
        addSubscription(subscription)
    }

    override fun clickTextBook(tId: String) {
        checkViewAttached()
        val subscription = mModel.clickTextBook(tId)
                .subscribe({ }, { })
        addSubscription(subscription)
    }
}
