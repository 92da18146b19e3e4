/*
 * Publishes the application context and the installed version code as statics at start, before any
 * bean or preference access reads them.
 */
package com.xq.qyad

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context

class App : Application() {
    @Suppress("DEPRECATION")
    override fun onCreate() {
        super.onCreate()
        context = this
        versionCode = packageManager.getPackageInfo(packageName, 0).versionCode
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        lateinit var context: Context

        @JvmField
        var versionCode = 0
    }
}
