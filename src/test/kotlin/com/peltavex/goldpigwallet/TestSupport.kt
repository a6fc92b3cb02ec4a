package com.peltavex.goldpigwallet

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import backend.BackendServer
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.jetbrains.anko.fillIntentArguments
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** One backend stand-in for the whole test run, on a free loopback port. */
object Backend {
    val server: BackendServer by lazy { BackendServer.start(0) }
    val url get() = "http://127.0.0.1:${server.port()}/"
}

/** Base of the app's tests: points the app's base URL setting at the backend stand-in. */
abstract class AppTest {
    val server get() = Backend.server
    val app: Context get() = RuntimeEnvironment.getApplication()
    val prefs get() = app.getSharedPreferences("goldpigwallet", Context.MODE_PRIVATE)

    /** Errors no subscriber handled: on a device RxJava's global hook ends the app with them. */
    val rxErrors = mutableListOf<Throwable>()

    @Before
    fun pointAtBackend() {
        prefs.edit().putString("base_url", Backend.url).commit()
        RxJavaPlugins.setErrorHandler { rxErrors += it }
    }

    /**
     * Ends the RxJava work a test leaves running (the 60 s SMS countdowns, requests in flight):
     * a tick landing after the test would lay out its old window during the next test's set-up.
     */
    @After
    fun endRxWork() {
        Schedulers.shutdown()
        Schedulers.start()
        RxJavaPlugins.setErrorHandler(null)
    }

    /** Runs the main looper until [done] holds (RxJava answers arrive on it), or fails after 10 s. */
    fun waitFor(what: String = "condition", done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        assertTrue("timed out waiting for $what", done())
    }

    /** Lets requests already sent come back, when nothing on screen is to change. */
    fun settle(ms: Long = 500) {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    inline fun <reified T : Activity> start(vararg extras: Pair<String, Any>): T {
        val intent = Intent(RuntimeEnvironment.getApplication(), T::class.java)
        fillIntentArguments(intent, extras)
        return Robolectric.buildActivity(T::class.java, intent).setup().get()
    }

    fun nextStarted(activity: Activity): Intent? = shadowOf(activity).nextStartedActivity

    fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    /** Calls the backend stand-in directly (not through the app): a form POST or a GET. */
    fun call(path: String, form: Map<String, String>? = null, token: String = ""): JSONObject {
        val builder = Request.Builder().url(Backend.url + path).header("Authorization", token)
        if (form != null) builder.post(FormBody.Builder().apply { form.forEach { (k, v) -> add(k, v) } }.build())
        OkHttpClient().newCall(builder.build()).execute().use { return JSONObject(it.body()!!.string()) }
    }

    /** Signs [phone] in by SMS code on the stand-in and stores the login as the app does. */
    fun login(phone: String): String {
        call("api/User/SendSms", mapOf("phone" to phone, "type" to "1"))
        val data = call("api/User/Login", mapOf("phone" to phone, "code" to server.lastCode(phone))).getJSONObject("data")
        prefs.edit().putString("token", data.getString("token")).putString("userId", data.getString("userId"))
            .putString("loginName", phone).commit()
        return data.getString("token")
    }

    /** A user with a password on the stand-in, made as the forgot-password job makes one. */
    fun userWithPassword(phone: String, pwd: String) {
        call("api/User/SendSms", mapOf("phone" to phone, "type" to "1"))
        call("api/User/UpPwd", mapOf("phone" to phone, "pwd" to pwd, "code" to server.lastCode(phone)))
    }

    /** Gives the user of [token] a name and ID number on the stand-in, so applying goes through. */
    fun profile(token: String) {
        call("api/User/UpUserInfo", mapOf("UpdateType" to "name", "UpdateVal" to "张三"), token)
        call("api/User/UpUserInfo", mapOf("UpdateType" to "idnum", "UpdateVal" to "110101199001011234"), token)
    }
}
