/*
 * Holds pickSettingChoice, which other settings tests share, and the tests for
 * PersonalCreditActivity. Each of six rows opens a chooser dialog. A pick updates the row's label,
 * the matching server field and the LitePal profile row, and a new instance of the screen rebuilds
 * the labels from that row. Showing the Me tab again copies profile changes made on the server
 * into the local row. Null fields in the row leave every label unchosen.
 */
package com.peltavex.goldpigwallet.ui

import android.view.View
import androidx.appcompat.app.AlertDialog
import com.peltavex.goldpigwallet.mvp.model.entity.UserInfoDatabase
import com.peltavex.goldpigwallet.ui.activity.setting.PersonalCreditActivity
import kotlinx.android.synthetic.main.activity_personal_credit.*
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** Opens a settings row's chooser and picks item [index]. */
fun pickSettingChoice(row: View, index: Int) {
    // The click shows the chooser as an AlertDialog, which is then the latest dialog.
    row.performClick()
    val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
    // A real item view is built, so the click listener gets the same arguments a tap would give.
    list.performItemClick(list.adapter.getView(index, null, list), index, index.toLong())
}

/** Job 22: personal credit. */
@RunWith(RobolectricTestRunner::class)
class PersonalCreditActivityTest : ScreenTest() {

    /**
     * Reads the six labels in row order, the same order as the picks, shown and field lists below.
     */
    private fun PersonalCreditActivity.labels() = listOf(tv_culture, tv_user_credit, tv_credit_record,
        tv_liabilities_situation, tv_loan_record, tv_loan_use_for).map { it.text.toString() }

    @Test
    fun choicesGoToTheServerAndTheLocalRowAndShowAgain() {
        val phone = "13512340023"
        login(phone)
        meTab()
        waitFor("local row") { localProfileRow(phone) != null }
        val screen = start<PersonalCreditActivity>("extra_title_name" to "个人信用")
        // Each pair is a row and the list index to pick in its chooser.
        val picks = listOf(screen.item_culture to 3, screen.item_user_credit to 0, screen.item_credit_record to 1,
            screen.item_liabilities_situation to 2, screen.item_loan_record to 1, screen.item_loan_use_for to 4)
        val shown = listOf("本科", "是", "信用良好，无逾期", "1万-5万元", "否", "医疗")
        picks.forEachIndexed { i, (row, index) ->
            pickSettingChoice(row, index)
            waitFor("choice $i") { screen.labels()[i] == shown[i] }
        }
        val fields = server.userFields(phone)!!
        // Stored codes are not always the list index. Culture index 3 is stored as 3, but the
        // other rows store index plus one: yes/no index 0 becomes 1 and index 1 becomes 2,
        // liabilities index 2 becomes 3, and loan use index 4 becomes 5.
        assertEquals(listOf(3, 1, 2, 3, 2, 5), listOf("cultureType", "isCredit", "creditRecordType", "liabilitiesType", "isLoanRecord", "loanUseType").map { fields[it] })
        val row = localProfileRow(phone)!!
        assertEquals(listOf(3, 1, 2, 3, 2, 5), listOf(row.cultureType, row.credit, row.creditRecordType, row.liabilitiesType, row.isLoanRecord, row.loanUseType))

        assertEquals(shown, start<PersonalCreditActivity>().labels())
    }

    @Test
    fun meTabBringsTheServersProfileIntoTheLocalRow() {
        val phone = "13512340024"
        val token = login(phone)
        meTab()
        waitFor("local row") { localProfileRow(phone) != null }
        // A fresh profile shows the first two labels unchosen.
        assertEquals(listOf("请选择", "请选择"), start<PersonalCreditActivity>().labels().take(2))

        // changed elsewhere, then the Me tab is shown again
        call("api/User/UpCreditInfo", mapOf("UpdateType" to "credit", "UpdateVal" to "2"), token)
        call("api/User/UpCreditInfo", mapOf("UpdateType" to "culturetype", "UpdateVal" to "1"), token)
        pauseAndResumeMain()
        // After resume the row holds credit 2 and culture 1, and a new screen shows the matching
        // labels.
        waitFor("row updated") { localProfileRow(phone)!!.credit == 2 && localProfileRow(phone)!!.cultureType == 1 }
        assertEquals(listOf("高中/中专", "否"), start<PersonalCreditActivity>().labels().take(2))
    }

    @Test
    fun unsetChoicesInTheLocalRowStayUnchosen() {
        prefs.edit().putString("userId", "u-unset").commit()
        // A row with only a user id and seven null fields; the id matches the stored userId, so
        // the screen reads this row.
        UserInfoDatabase("u-unset", null, null, null, null, null, null, null).save()
        assertEquals(List(6) { "请选择" }, start<PersonalCreditActivity>().labels())
    }
}
