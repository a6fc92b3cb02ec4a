package com.peltavex.goldpigwallet.utils

import android.app.Activity
import androidx.appcompat.widget.Toolbar

/**
 * A screen with its own Toolbar: its title, and the navigation icon that closes the screen.
 */
interface ToolbarManager {
    val toolbar: Toolbar

    var toolbarTitle: String?
        get() = toolbar.title?.toString()
        set(value) {
            toolbar.title = value
        }

    fun setToolbarTitle(title: CharSequence?) {
        toolbar.title = title
    }

    /** The navigation icon runs [onBack], then finishes [activity]. */
    fun enableHomeAsFinish(activity: Activity, onBack: () -> Unit) {
        toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
        toolbar.setNavigationOnClickListener {
            onBack()
            activity.finish()
        }
    }
}
