/*
 * Small helpers for screens: click listeners, a phone-number check, dp-to-pixel conversion and two
 * AlertDialog shortcuts.
 */
package com.peltavex.goldpigwallet.extentions

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment

fun View.click(action: (View) -> Unit) = setOnClickListener(action)

/**
 * This top-level form has the same JVM signature as the View.click extension in this file, so the
 * JvmName keeps the two apart.
 */
@JvmName("clickView")
fun click(view: View, action: (View) -> Unit) = view.click(action)

/** A mainland mobile number: 11 digits starting with 13-19. */
fun String.isPhoneNum() = matches(Regex("^1[3-9]\\d{9}$"))

/**
 * Adding 0.5 before truncation rounds to nearest: 3 dp at density 1.5 is 4.5, plus 0.5 gives 5.0,
 * so 5 px.
 */
fun Int.dp2px(context: Context) = (this * context.resources.displayMetrics.density + 0.5f).toInt()

/** An alert with OK (runs onConfirm) and Cancel. */
fun Context.showConfirmAlert(msg: String, onConfirm: (DialogInterface, Int) -> Unit) {
    AlertDialog.Builder(this)
        .setMessage(msg)
        .setPositiveButton("确定", onConfirm)
        .setNegativeButton("取消") { dialog, _ -> dialog.dismiss() }
        .show()
}

/**
 * The fragment must be attached when this runs, since requireContext throws otherwise.
 */
fun Fragment.showConfirmAlert(msg: String, onConfirm: (DialogInterface, Int) -> Unit) =
    requireContext().showConfirmAlert(msg, onConfirm)

/** A list of items; onChoose gets the index picked. */
fun Activity.showChooseSingleAlert(title: String? = null, items: Array<String>, onChoose: (Int) -> Unit) {
    AlertDialog.Builder(this)
        .setTitle(title)
        .setItems(items) { dialog, which ->
            dialog.dismiss()
            onChoose(which)
        }
        .show()
}
