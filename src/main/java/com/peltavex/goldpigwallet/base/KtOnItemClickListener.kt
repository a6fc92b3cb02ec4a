package com.peltavex.goldpigwallet.base

import android.view.View

/**
 * Item click of the adapters: the adapter calls onClick, the screen's listener gets
 * (view, item, position, viewType).
 */
class KtOnItemClickListener<T> {
    private var listen: ((View, T, Int, Int) -> Unit)? = null

    fun setListen(listen: (View, T, Int, Int) -> Unit) {
        this.listen = listen
    }

    fun onClick(view: View, item: T, position: Int, viewType: Int = 0) {
        listen?.invoke(view, item, position, viewType)
    }
}
