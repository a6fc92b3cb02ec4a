/*
 * Gives every screen one start-up order: layout, then initView, then initData. It also keeps one
 * non-cancelable progress dialog, built on first showDialog, reused by later calls and dismissed
 * when the screen is destroyed.
 */
package com.peltavex.goldpigwallet.base

import android.app.ProgressDialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity

abstract class BaseActivity : AppCompatActivity() {

    private var mDialog: ProgressDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set before initView, so subclasses can look up the layout's views there.
        setContentView(layoutId())
        initView()
        initData()
    }

    abstract fun layoutId(): Int

    abstract fun initView()

    abstract fun initData()

    fun showDialog(msg: String) {
        val dialog = mDialog ?: ProgressDialog(this).apply { setCancelable(false) }
        mDialog = dialog
        dialog.setMessage(msg)
        // The dialog is not shown once the activity is finishing, when its window may already be
        // going away.
        if (!isFinishing) dialog.show()
    }

    fun dismissDialog() {
        mDialog?.dismiss()
    }

    fun closeKeyBord(view: View, context: Context) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    override fun onDestroy() {
        dismissDialog()
        super.onDestroy()
    }
}
