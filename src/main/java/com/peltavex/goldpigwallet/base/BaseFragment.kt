/*
 * Inflates each fragment's layout and calls initView on every new view. lazyLoad runs on the first
 * resume after each view creation. showDialog and dismissDialog share one non-cancelable progress
 * dialog built on first use.
 */
package com.peltavex.goldpigwallet.base

import android.app.ProgressDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment() {

    private var hasLoaded = false
    private var mDialog: ProgressDialog? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The flag is reset for each new view, so a fragment whose view is destroyed and recreated
        // loads its data again on its next resume.
        hasLoaded = false
        initView()
    }

    /** The pager resumes only the shown page, so the first resume of a view loads its data. */
    override fun onResume() {
        super.onResume()
        if (!hasLoaded) {
            hasLoaded = true
            lazyLoad()
        }
    }

    abstract fun getLayoutId(): Int

    abstract fun initView()

    abstract fun lazyLoad()

    fun showDialog(msg: String) {
        val dialog = mDialog ?: ProgressDialog(requireContext()).apply { setCancelable(false) }
        mDialog = dialog
        dialog.setMessage(msg)
        dialog.show()
    }

    fun dismissDialog() {
        mDialog?.dismiss()
    }
}
