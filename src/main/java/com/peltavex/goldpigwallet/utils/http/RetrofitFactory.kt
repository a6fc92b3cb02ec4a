package com.peltavex.goldpigwallet.utils.http

import com.peltavex.goldpigwallet.App
import com.peltavex.goldpigwallet.R
import com.peltavex.goldpigwallet.utils.Preference
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Builds the backend's AppVersionService at the base URL setting ("base_url" preference, else the
 * base_url string resource), with InterceptorUtil's headers, 401 retry and logging.
 */
class RetrofitFactory private constructor(val baseUrl: String) {

    private val service: AppVersionService = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(
            OkHttpClient.Builder()
                .addInterceptor(InterceptorUtil.addHeaderInterceptor())
                .addInterceptor(InterceptorUtil.tokenRefreshInterceptor())
                .addInterceptor(InterceptorUtil.logInterceptor())
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .build()
        )
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()
        .create(AppVersionService::class.java)

    fun API(): AppVersionService = service

    companion object {
        private val mPrefBaseUrl: String by Preference("base_url", "")
        private var instance: RetrofitFactory? = null

        /** The factory for the current base URL setting; a new one when the setting changed. */
        @Synchronized
        fun getInstance(): RetrofitFactory {
            val url = mPrefBaseUrl.ifEmpty { App.instance.getString(R.string.base_url) }
            return instance?.takeIf { it.baseUrl == url } ?: RetrofitFactory(url).also { instance = it }
        }
    }
}
