package com.peltavex.goldpigwallet.utils.http

import com.peltavex.goldpigwallet.AppTest
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException

/** Job 25: the headers every request carries, the 401 retry. */
@RunWith(RobolectricTestRunner::class)
class RetrofitFactoryTest : AppTest() {

    @Test
    fun sendsStoredTokenPlatformAndGuid() {
        val token = login("13900001111")
        prefs.edit().putString("guid", "guid-1").commit()
        val reply = RetrofitFactory.getInstance().API().getUserInfo().blockingFirst()
        assertEquals(200, reply.code)
        assertNull(reply.data.userInfo.socialType) // a new account has chosen no occupation yet
        val headers = server.lastHeaders()
        assertEquals(token, headers["Authorization"])
        assertEquals("Andr", headers["Platform"])
        val appinfo = JSONObject(headers["appinfo"]!!)
        assertEquals("guid-1", appinfo.getString("guid"))
        assertEquals("android", appinfo.getString("source"))
    }

    @Test
    fun answersA401ByRetryingWithTheNewToken() { // the 401 carries a body, which the retry must close first
        prefs.edit().putString("token", "expired").commit()
        try {
            RetrofitFactory.getInstance().API().getNoticeNum().blockingFirst()
            fail("a stale token must not pass")
        } catch (e: HttpException) {
            assertEquals(401, e.code())
        }
        // the last request the server saw is the retry, with getNewToken()'s value: ""
        assertEquals("", server.lastHeaders()["Authorization"])
    }
}
