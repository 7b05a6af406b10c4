/*
 * Builds the default User-Agent string from the app's label, version name and long version code,
 * followed by the system http.agent value. Both steps catch any Throwable and fall back, so the
 * function returns a string even if they fail.
 */
package com.common.ralbenor

import android.content.Context
import android.os.Build
import androidx.core.content.pm.PackageInfoCompat
import com.ralbenor.util.Log

fun defaultUserAgent(context: Context): String {
    // If reading the property throws, a substitute is built from the OS release, model, brand and
    // device.
    val httpAgent = try {
        System.getProperty("http.agent")
    } catch (t: Throwable) {
        "(Android ${Build.VERSION.RELEASE}; ${Build.MODEL}; ${Build.BRAND} ${Build.DEVICE})"
    }

    val userAgent = try {
        val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        val appVersionCode = PackageInfoCompat.getLongVersionCode(packageInfo)

        val appName = context.applicationInfo.loadLabel(context.packageManager).toString()
        "$appName/${packageInfo.versionName} ($appVersionCode) $httpAgent".replace("\u221e", "")
    } catch (t: Throwable) {
        // If the package lookup or label loading fails, the error is logged and a fixed prefix is
        // put before the http agent.
        Log.e("defaultUserAgent", "Failed to create User Agent string. ${t.localizedMessage}")
        "Acme $httpAgent"
    }

    return userAgent
}
