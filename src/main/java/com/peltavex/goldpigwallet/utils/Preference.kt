/*
 * Backs Kotlin delegated properties with one shared preferences file. Each read and write goes to
 * that file under the given name, so values persist across launches and are shared by all
 * delegates using that name. The type of the default picks getLong or getString.
 */
package com.peltavex.goldpigwallet.utils

import android.content.Context
import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A property kept in the app's SharedPreferences under [name]; String and Long values.
 */
class Preference<T>(private val name: String, private val default: T) : ReadWriteProperty<Any?, T> {

    companion object {
        /**
         * Reading any preference before setContext throws, because this field is lateinit.
         */
        private lateinit var context: Context

        private val prefs: SharedPreferences
            get() = context.getSharedPreferences("goldpigwallet", Context.MODE_PRIVATE)

        /** Called by App before anything reads a preference. */
        fun setContext(context: Context) {
            // Keeping only the application context means the static field never holds on to an
            // activity.
            this.context = context.applicationContext
        }

        fun clearPreference(key: String) {
            prefs.edit().remove(key).apply()
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): T = when (default) {
        is Long -> prefs.getLong(name, default)
        is String -> prefs.getString(name, default)
        else -> throw IllegalArgumentException("Preference supports String and Long")
    } as T

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        val editor = prefs.edit()
        when (value) {
            is Long -> editor.putLong(name, value)
            is String -> editor.putString(name, value)
            else -> throw IllegalArgumentException("Preference supports String and Long")
        }
        // apply writes to disk in the background, while later reads see the new value at once.
        editor.apply()
    }
}
