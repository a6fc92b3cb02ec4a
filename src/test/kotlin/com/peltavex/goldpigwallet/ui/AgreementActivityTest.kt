/*
 * Opens the agreement screen under Robolectric, taps the back view in its toolbar and checks that
 * the activity is finishing, so back on this page closes it.
 */
package com.peltavex.goldpigwallet.ui

import com.peltavex.goldpigwallet.AppTest
import com.peltavex.goldpigwallet.ui.activity.AgreementActivity
import kotlinx.android.synthetic.main.activity_agreement.*
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 5: the user agreement page. */
@RunWith(RobolectricTestRunner::class)
class AgreementActivityTest : AppTest() {

    @Test
    fun agreementBackFinishes() {
        val screen = start<AgreementActivity>()
        screen.toolbar_agreement.backView.performClick()
        assertTrue(screen.isFinishing)
    }
}
