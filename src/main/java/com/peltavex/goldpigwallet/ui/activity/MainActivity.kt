/*
 * Hosts four main pages in a ViewPager switched by a bottom navigation bar, and shows a login
 * prompt whenever the stored token is empty. At startup it registers with EventBus and asks the
 * presenter for a version check and contact details. The presenter answers through the view
 * methods for update alerts, toasts and loading dialogs. A "CustomerService" string posted on the
 * bus opens the chat screen, first requesting write-storage permission if it is missing; the
 * permission result re-enters the same path. Bus registration and the presenter's view are
 * released in onDestroy.
 */
package com.peltavex.goldpigwallet.ui.activity

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.meiqia.meiqiasdk.util.MQIntentBuilder
import com.meiqia.meiqiasdk.util.MQUtils
import com.peltavex.goldpigwallet.R
import com.peltavex.goldpigwallet.base.BaseActivity
import com.peltavex.goldpigwallet.base.BaseFragmentAdapter
import com.peltavex.goldpigwallet.extentions.click
import com.peltavex.goldpigwallet.extentions.showConfirmAlert
import com.peltavex.goldpigwallet.mvp.contract.MainContract
import com.peltavex.goldpigwallet.mvp.presenter.MainPresenter
import com.peltavex.goldpigwallet.ui.fragment.CourseFragment
import com.peltavex.goldpigwallet.ui.fragment.HomeFragment
import com.peltavex.goldpigwallet.ui.fragment.MeFragment
import com.peltavex.goldpigwallet.ui.fragment.TextBookFragment
import com.peltavex.goldpigwallet.utils.Preference
import kotlinx.android.synthetic.main.activity_main.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

class MainActivity : BaseActivity(), MainContract.View {

    private val mPresenter by lazy { MainPresenter() }
    /**
     * Read through the Preference delegate under key "token" with an empty default; onResume
     * treats an empty value as not signed in.
     */
    private val mPrefToken: String by Preference("token", "")

    /**
     * The view is attached at construction, before initData sends any presenter request, so
     * callbacks from those requests have a view to reach.
     */
    init {
        mPresenter.attachView(this)
    }

    override fun layoutId(): Int {
        return R.layout.activity_main
    }

    override fun initView() {
        // Tab 0 starts selected to match the ViewPager's first page and the default currentIndex
        // of 0.
        textView_home_bottomNav_index.isSelected = true
        imageView_home_bottomNav_index.isSelected = true
        // List order sets page indices 0 to 3, which each tab handler below passes to
        // setCurrentItem.
        val fragments = listOf(HomeFragment.newInstance(), CourseFragment.newInstance(),TextBookFragment.newInstance(), MeFragment.newInstance())
        // Keeps up to two pages on each side of the current one alive, so from page 0 pages 1 and
        // 2 stay created.
        view_pager.offscreenPageLimit = 2
        view_pager.adapter = BaseFragmentAdapter(supportFragmentManager, fragments)
        /*首页*/
        layout_home_bottomNav_index.click {
            // Tapping the tab that is already selected does nothing, which skips a needless reset
            // and page switch.
            if (currentIndex == 0) {
                return@click
            }
            currentIndex = 0
            // Clearing every tab before selecting this one leaves exactly one tab shown as
            // selected.
            resetAllNavTab()
            textView_home_bottomNav_index.isSelected = true
            imageView_home_bottomNav_index.isSelected = true
            view_pager.setCurrentItem(currentIndex)
        }

        /*课程*/
        layout_home_bottomNav_course.click {
            if (currentIndex == 1) {
                return@click
            }
            currentIndex = 1
            resetAllNavTab()
            textView_home_bottomNav_course.isSelected = true
            imageView_home_bottomNav_course.isSelected = true
            view_pager.setCurrentItem(currentIndex)
        }

        /*教材*/
        layout_home_bottomNav_book.click {
            if (currentIndex == 2) {
                return@click
            }
            currentIndex = 2
            resetAllNavTab()
            textView_home_bottomNav_book.isSelected = true
            imageView_home_bottomNav_book.isSelected = true
            view_pager.setCurrentItem(currentIndex)
        }
        /*我的*/
        layout_home_bottomNav_mine.click {
            if (currentIndex == 3) {
                return@click
            }
            currentIndex = 3
            resetAllNavTab()
            textView_home_bottomNav_mine.isSelected = true
            imageView_home_bottomNav_mine.isSelected = true
            view_pager.setCurrentItem(currentIndex)
        }
    }

    /**
     * Deselects the text and icon of all four tabs; each caller then selects one pair.
     */
    private fun resetAllNavTab() {
        textView_home_bottomNav_book.isSelected = false
        textView_home_bottomNav_mine.isSelected = false
        textView_home_bottomNav_index.isSelected = false
        textView_home_bottomNav_course.isSelected = false

        imageView_home_bottomNav_book.isSelected = false
        imageView_home_bottomNav_mine.isSelected = false
        imageView_home_bottomNav_index.isSelected = false
        imageView_home_bottomNav_course.isSelected = false
    }

    override fun initData() {
        // handleBusEvent receives posts only after this registration, which onDestroy undoes.
        EventBus.getDefault().register(this)
        mPresenter.getVersionCode()
        mPresenter.getContactDetails()
    }

    override fun showUpdateAlert(url: String) {

        // Confirming dismisses the dialog and hands the url to whatever app handles ACTION_VIEW.
        showConfirmAlert("应用有新版本，点击确定将跳转到外部网站更新下载应用") { dialog, _ ->
            dialog.dismiss()
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
            startActivity(intent)
        }
    }

    override fun showToast(toast: String) {
        toast(toast)
    }


    override fun showLoading(msg: String) {
        showDialog(msg)
    }

    override fun dismissLoading() {
        dismissDialog()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Undoes the attachView done in the initializer.
        mPresenter.detachView()
    }

    /**
     * Built once and reused, so resuming again without a token reshows the same dialog instead of
     * creating new ones.
     */
    private var notSignedAlert: AlertDialog? = null
    override fun onResume() {
        super.onResume()
        // Checked on every resume, so returning from the login screen with no stored token shows
        // the prompt again.
        if (mPrefToken.isEmpty()) {
            if (notSignedAlert == null) {
                notSignedAlert = AlertDialog.Builder(this).apply {
                    // Not cancelable, so the only way out of the dialog is the login button.
                    setCancelable(false)
                    setTitle("尚未登录")
                    setMessage("您需要登录后才能使用本应用")
                    setPositiveButton("去登录") { _, _ ->
                        startActivity<LoginVCodeActivity>()
                    }
                }.create()
            }
            notSignedAlert?.show()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == WRITE_EXTERNAL_STORAGE_REQUEST_CODE) {
            // An empty grantResults array, which comes from an interrupted request, counts as
            // denied.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                conversationWrapper()
            } else {
                MQUtils.show(this@MainActivity, R.string.mq_sdcard_no_permission)
            }
        }
    }

    private fun conversationWrapper() {
        // If the permission is already held, the chat opens at once. Otherwise the answer comes
        // back through onRequestPermissionsResult with request code 1.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), WRITE_EXTERNAL_STORAGE_REQUEST_CODE)
        } else {
            conversation()
        }
    }

    private fun conversation() {
        startActivity(MQIntentBuilder(this).build())
    }

    /**
     * Shared by the request in conversationWrapper and the check in onRequestPermissionsResult;
     * results with other codes are ignored.
     */
    private val WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 1

    /**
     * Index of the selected tab and page, from 0 to 3; the tab handlers compare against it to skip
     * a repeat selection.
     */
    private var currentIndex = 0


    /**
     * Delivered on the main thread because the handler may start an activity or request
     * permissions.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleBusEvent(param: String) {
        // Any other string posted on the bus is ignored.
        if ("CustomerService" == param) {
            conversationWrapper()
        }
    }
}
