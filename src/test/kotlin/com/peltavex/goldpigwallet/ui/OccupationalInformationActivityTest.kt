/*
 * Checks that choosing an occupation updates the label, the server's socialType field and the
 * local LitePal profile row. A fresh start of the screen must show the stored choice. The Me tab
 * is opened first and the test waits for the local row, which the screen reads and writes.
 */
package com.peltavex.goldpigwallet.ui

import com.peltavex.goldpigwallet.ui.activity.setting.OccupationalInformationActivity
import kotlinx.android.synthetic.main.activity_occupational_information.*
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 23: occupational information. */
@RunWith(RobolectricTestRunner::class)
class OccupationalInformationActivityTest : ScreenTest() {

    @Test
    fun occupationGoesToTheServerAndTheLocalRowAndShowsAgain() {
        val phone = "13512340025"
        login(phone)
        meTab()
        waitFor("local row") { localProfileRow(phone) != null }
        val screen = start<OccupationalInformationActivity>("extra_title_name" to "职业信息")
        // With nothing chosen yet the label shows the unchosen placeholder.
        assertEquals("请选择", screen.tv_occupation_information.text.toString())
        // For this list the picked index is also the stored value: item 2 is stored as socialType
        // 2.
        pickSettingChoice(screen.item_occupational_information, 2)
        waitFor("choice shown") { screen.tv_occupation_information.text.toString() == "个体户" }
        assertEquals(2, server.userFields(phone)!!["socialType"])
        assertEquals(2, localProfileRow(phone)!!.socialType)

        // A new instance without the title extra still reads the choice back from the local row.
        assertEquals("个体户", start<OccupationalInformationActivity>().tv_occupation_information.text.toString())
    }
}
