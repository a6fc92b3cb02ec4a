/*
 * Checks that MyInfoActivity titles its toolbar and that each of its three rows starts the
 * matching settings screen. The started intent is then used to build that screen, whose toolbar
 * title must equal the row text, so the title is passed through the intent.
 */
package com.peltavex.goldpigwallet.ui

import android.app.Activity
import com.peltavex.goldpigwallet.AppTest
import com.peltavex.goldpigwallet.ui.activity.MyInfoActivity
import com.peltavex.goldpigwallet.ui.activity.setting.OccupationalInformationActivity
import com.peltavex.goldpigwallet.ui.activity.setting.PersonalCreditActivity
import com.peltavex.goldpigwallet.ui.activity.setting.RealNameAuthenticationActivity
import com.peltavex.goldpigwallet.utils.ToolbarManager
import kotlinx.android.synthetic.main.activity_my_info.*
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Job 20: my info. */
@RunWith(RobolectricTestRunner::class)
class MyInfoActivityTest : AppTest() {

    @Test
    fun rowsOpenTheirScreensTitledWithTheRowText() {
        val screen = start<MyInfoActivity>()
        assertEquals("个人信息", screen.toolbarTitle)
        listOf(
            Triple(screen.item_real_name_authentication, RealNameAuthenticationActivity::class.java, "实名认证"),
            Triple(screen.item_personal_credit, PersonalCreditActivity::class.java, "个人信用"),
            Triple(screen.item_occupational_information, OccupationalInformationActivity::class.java, "职业信息")
        ).forEach { (row, target, title) ->
            row.performClick()
            // The intent the row started is kept, so the next screen is built from exactly what
            // was sent.
            val intent = nextStarted(screen)!!
            assertEquals(target.name, intent.component!!.className)
            @Suppress("UNCHECKED_CAST")
            val opened = Robolectric.buildActivity(target as Class<Activity>, intent).setup().get()
            // Each target screen implements ToolbarManager, which exposes the title it set.
            assertEquals(title, (opened as ToolbarManager).toolbarTitle)
        }
    }
}
