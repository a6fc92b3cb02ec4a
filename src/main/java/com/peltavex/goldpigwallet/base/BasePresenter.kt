/*
 * Holds the attached view for a presenter and collects its RxJava subscriptions, so that
 * detachView can cancel them together.
 */
package com.peltavex.goldpigwallet.base

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

open class BasePresenter<T : IBaseView> : IPresenter<T> {

    var mRootView: T? = null
        private set

    private val compositeDisposable = CompositeDisposable()

    override fun attachView(mRootView: T) {
        this.mRootView = mRootView
    }

    /** Drops the view and cancels every request still running. */
    override fun detachView() {
        mRootView = null
        // clear, unlike dispose, leaves the container usable, so the presenter can be attached
        // again and add new subscriptions.
        compositeDisposable.clear()
    }

    fun checkViewAttached() {
        if (mRootView == null) throw IllegalStateException("Call attachView(IBaseView) before requesting data")
    }

    fun addSubscription(disposable: Disposable) {
        compositeDisposable.add(disposable)
    }
}
