/*
 * Builds three OkHttp interceptors for the app's HTTP client: a Logcat logger, a header stamper
 * and a retry on HTTP 401. The header interceptor reads the auth token and the stored guid afresh
 * on every request, so new values apply to the next call. The refresh interceptor lets the request
 * run first and reissues it only when the status is 401.
 */
package com.peltavex.goldpigwallet.utils.http

import android.util.Log

import com.peltavex.goldpigwallet.ConstantValue
import com.peltavex.goldpigwallet.utils.Preference

import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

import org.json.JSONObject

object InterceptorUtil{
    /**
     * Mutable public log tag used for every line the logging interceptor writes.
     */
    var TAG = "----"
    /**
     * Property delegation calls Preference's getter on each read, with key "guid" and default "".
     */
    private val mPrefGuid: String by Preference("guid", "")
    /**
     * 新Token
     */
    internal fun getNewToken(): String {
        // Returns an empty string, which the refresh interceptor sets as Authorization on its
        // retry.
        return ""
    }

    /**
     * BASIC level logs only request and response lines with timing and size, never headers or
     * bodies.
     */
    fun logInterceptor(): HttpLoggingInterceptor {
        val httpLoggingInterceptor = HttpLoggingInterceptor(object : HttpLoggingInterceptor.Logger {
            override fun log(message: String?) {
                Log.w(TAG, "log: " + message)
            }
        }).setLevel(HttpLoggingInterceptor.Level.BASIC)
        return httpLoggingInterceptor
    }

    fun addHeaderInterceptor(): Interceptor {
        return Interceptor {
            chain ->
            val nameObj = JSONObject()
            // Built per request, e.g. guid "abc" yields {"guid":"abc","source":"android"}.
            nameObj.put("guid", mPrefGuid)
            nameObj.put("source", "android")
            // header() replaces any same-named header rather than adding a second one.
            val request = chain.request()
                    .newBuilder()
                    .header("Authorization", ConstantValue.TOKEN)
                    .header("Platform", "Andr")
                    .header("appinfo", nameObj.toString())
                    .build()
            chain.proceed(request)
        }

    }

    /**
     * Token 过期刷新
     */
    fun tokenRefreshInterceptor(): Interceptor {
        return Interceptor {
            chain ->
            val request = chain.request()
            // The first attempt must complete so its status code can be inspected.
            val response = chain.proceed(request)
            //根据和服务端的约定判断token过期
            if (isTokenExpired(response)) {
                // On a 401 the same request is sent once more with Authorization replaced by
                // getNewToken()'s value, once the first response is closed. Any other status
                // returns the first response unchanged.
                response.close()
                val newToken = getNewToken()
                // chain.request() is the original request, so only Authorization changes on the
                // retry.
                chain.proceed(chain.request()
                        .newBuilder()
                        .header("Authorization", newToken)
                        .build())
            } else {
                response
            }

        }
    }

    internal fun isTokenExpired(response: Response): Boolean {

        // Only exactly 401 counts as expired; 403 and other codes return unchanged.
        if (response.code() == 401)
            return true
        return false
    }


}
