package com.peltavex.goldpigwallet

import android.app.Application
import com.peltavex.goldpigwallet.utils.Preference
import org.litepal.LitePal

/**
 * The app's start: hands the context to Preference and LitePal before any screen runs.
 */
class App : Application() {
    companion object {
        lateinit var instance: App
            private set
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        Preference.setContext(this)
        LitePal.initialize(this)
    }
}
