/*
 * Picks the intent for Google Home device setup if installed, else its Play Store page in the
 * default locale's language.
 */
package com.ralbenor.chromecastsetup

import android.content.Context
import android.content.Intent
import android.net.Uri
import java.util.Locale

private const val GOOGLE_HOME_APP_ID = "com.google.android.apps.chromecast.app"

fun openGoogleHomeIntent(context: Context): Intent = when {
    isPackageInstalled(context) -> Intent(GOOGLE_HOME_APP_ID + ".DEVICE_SETUP")
    else -> Intent(Intent.ACTION_VIEW, Uri.parse("https://play." +
            "google.com/store/apps/details?id=$GOOGLE_HOME_APP_ID&hl=${Locale.getDefault().language}"))
}

private fun isPackageInstalled(context: Context): Boolean {
    // Any lookup exception, including package not found, means not installed.
    try {
        context.packageManager.getPackageInfo(GOOGLE_HOME_APP_ID, 0)
        return true
    } catch (e: Exception) {
        return false
    }
}
