/*
 * Drives the textbook tab against the test server: it opens the tab from the bottom bar, pages its
 * two-column grid and taps rows. The first page holds ten books, and one load-more brings four
 * more and sets the layout's no-more-data flag. A tap on a book that has a page opens
 * WebViewActivity with that book's url and title and records one click on the server. A tap on a
 * book with no page does neither.
 */
package com.peltavex.goldpigwallet.ui

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.peltavex.goldpigwallet.R
import com.peltavex.goldpigwallet.adapter.HomePageTextBookAdapter
import com.peltavex.goldpigwallet.ui.activity.WebViewActivity
import com.peltavex.goldpigwallet.ui.fragment.TextBookFragment
import kotlinx.android.synthetic.main.fragment_text_book.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 9: the textbook tab. */
@RunWith(RobolectricTestRunner::class)
class TextBookFragmentTest : ScreenTest() {

    @Test
    fun pagedGridRecordsClickAndOpensPage() {
        val screen = mainScreen()
        screen.findViewById<View>(R.id.layout_home_bottomNav_book).performClick()
        val books = screen.supportFragmentManager.fragments.filterIsInstance<TextBookFragment>().single()
        val adapter = books.recycler_view.adapter as HomePageTextBookAdapter
        waitFor("first page") { adapter.data.size == 10 }
        assertEquals(2, (books.recycler_view.layoutManager as GridLayoutManager).spanCount)
        books.refreshLayout_fragment_textBook.autoLoadMore()
        // waitMoving moves the looper clock, which the load-more animation needs. The last page
        // adds 14 - 10 = 4 books, the first of which, at index 10, is t11.
        waitMoving("last page") { adapter.data.size == 14 && noMoreData(books.refreshLayout_fragment_textBook) }
        assertEquals("t11", adapter.data[10].id)

        // The click count is read before the tap, so the check below asks for exactly one more
        // click, not for an absolute number.
        val clicks = server.textBookClickCount("t01")
        clickRow(books.recycler_view, 0, R.id.layout_item_mainTextBook_root)
        val next = nextStarted(screen)!!
        assertEquals(WebViewActivity::class.java.name, next.component!!.className)
        assertEquals("https://learn.example.com/textbook/t01", next.getStringExtra("url"))
        assertEquals("信用卡入门", next.getStringExtra("title"))
        waitFor("click recorded") { server.textBookClickCount("t01") == clicks + 1 }

        // t05 has no page: neither recorded nor opened
        clickRow(books.recycler_view, 4, R.id.layout_item_mainTextBook_root)
        // settle() gives any stray request or screen start time to happen before their absence is
        // asserted.
        settle()
        assertNull(nextStarted(screen))
        assertEquals(0, server.textBookClickCount("t05"))
    }
}
