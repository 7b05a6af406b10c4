/*
 * Holds whether a package can be launched in Compose state, so readers recompose when
 * refreshInstallStatus asks the package manager again.
 */
package com.ralbenor.settings.streamer.utils

import android.content.Context
import android.content.pm.PackageManager
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

internal class AppInstalledState(private val packageName: String, context: Context) {
    private val packageManager: PackageManager = context.packageManager
    var isInstalled by mutableStateOf(isAppInstalled())

    fun refreshInstallStatus() {
        isInstalled = isAppInstalled()
    }

    /**
     * A package with no launch intent reports false.
     */
    private fun isAppInstalled(): Boolean =
        packageManager.getLaunchIntentForPackage(packageName) != null
}
