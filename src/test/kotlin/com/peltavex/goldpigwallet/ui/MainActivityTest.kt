/*
 * Exercises MainActivity in two states. Signed in, it covers the update alert, the contact details
 * fetched into ConstantValue, the bottom tabs and a "CustomerService" event posted on EventBus.
 * While the server reports a newer Android version, the update alert's positive button starts a
 * view intent for the download. The tabs move the pager and the selection state together, and with
 * storage permission granted the chat screen opens. Signed out, a login dialog that cannot be
 * cancelled leads to LoginVCodeActivity and comes back on resume. The chat event then asks for
 * storage permission, and the test replays the denied result and then the granted result by hand.
 */
package com.peltavex.goldpigwallet.ui

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.meiqia.meiqiasdk.activity.MQConversationActivity
import com.peltavex.goldpigwallet.ConstantValue
import com.peltavex.goldpigwallet.R
import com.peltavex.goldpigwallet.mvp.model.entity.ContactDetail
import com.peltavex.goldpigwallet.ui.activity.LoginVCodeActivity
import kotlinx.android.synthetic.main.activity_main.*
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Job 6: the main screen. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest : ScreenTest() {

    /**
     * Returns the newest dialog Robolectric recorded, or null when there is none or it is not an
     * AppCompat AlertDialog.
     */
    private fun latestAlert() = ShadowDialog.getLatestDialog() as? AlertDialog

    @Test
    fun tabsUpdateAlertContactAndChat() {
        login("13900060001")
        // Resets the shared contact details, so the later wait passes only once the main screen
        // has filled them in again.
        ConstantValue.contactDetail = ContactDetail()
        // A version above the app's own makes the screen raise the update alert.
        server.setAndroidVersion("1.0.2")
        // The version is restored in finally, so a failed wait still leaves the server on the
        // app's version and the update alert stays away in other tests.
        val screen = try {
            mainScreen().also { waitFor("update alert") { latestAlert()?.isShowing == true } }
        } finally {
            server.setAndroidVersion("1.0.1")
        }
        // The positive button starts the download as an ACTION_VIEW intent, which awaitStarted
        // waits for.
        latestAlert()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val update = awaitStarted(screen)
        assertEquals(Intent.ACTION_VIEW, update.action)
        assertEquals("https://download.example.com/goldpigwallet.apk", update.dataString)
        waitFor("contact details") { ConstantValue.contactDetail.wx == "goldpig_kefu" }
        assertEquals("4000000000", ConstantValue.contactDetail.phone)

        val tabs = listOf(
            Triple(screen.layout_home_bottomNav_index, screen.textView_home_bottomNav_index, screen.imageView_home_bottomNav_index),
            Triple(screen.layout_home_bottomNav_course, screen.textView_home_bottomNav_course, screen.imageView_home_bottomNav_course),
            Triple(screen.layout_home_bottomNav_book, screen.textView_home_bottomNav_book, screen.imageView_home_bottomNav_book),
            Triple(screen.layout_home_bottomNav_mine, screen.textView_home_bottomNav_mine, screen.imageView_home_bottomNav_mine))
        // Visits the tabs out of order, so each pager index is reached from a different tab. After
        // every click only the clicked tab has both its text and its icon selected.
        for (index in listOf(1, 3, 2, 0)) {
            tabs[index].first.performClick()
            assertEquals(index, screen.view_pager.currentItem)
            tabs.forEachIndexed { i, tab -> assertEquals(i == index, tab.second.isSelected && tab.third.isSelected) }
        }

        // With the permission granted first, the chat event starts the conversation screen
        // directly.
        shadowOf(screen.application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        EventBus.getDefault().post("CustomerService")
        assertEquals(MQConversationActivity::class.java.name, nextStarted(screen)!!.component!!.className)
    }

    @Test
    fun notSignedInDialogAndChatPermission() {
        val screen = mainScreen()
        settle()
        // the stand-in's version is the app's: no update alert after the login prompt
        val dialog = latestAlert()!!
        assertEquals("您需要登录后才能使用本应用", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // A dialog that cannot be cancelled cannot be dismissed with back, so the only way on is
        // the login button.
        assertFalse(shadowOf(dialog).isCancelable)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals(LoginVCodeActivity::class.java.name, awaitStarted(screen).component!!.className)
        assertFalse(dialog.isShowing)
        // Pausing and resuming shows the dialog again, so the prompt keeps returning while no
        // login is stored.
        pauseAndResumeMain()
        assertTrue(dialog.isShowing)

        EventBus.getDefault().post("CustomerService")
        // only the system's permission prompt opens
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", nextStarted(screen)!!.action)
        // Robolectric records the request, so its request code and permission array can be passed
        // to onRequestPermissionsResult as the system would pass them.
        val request = shadowOf(screen).lastRequestedPermission!!
        assertEquals(listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), request.requestedPermissions.toList())
        // A denied result shows the chat SDK's no-permission message and starts nothing.
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals(screen.getString(R.string.mq_sdcard_no_permission), toast())
        assertNull(nextStarted(screen))
        // The grant is applied to the application before the granted result is replayed, so a
        // re-check of the permission inside the screen also passes.
        shadowOf(screen.application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertEquals(MQConversationActivity::class.java.name, nextStarted(screen)!!.component!!.className)
    }
}
