package com.ralbenor.settings.common.util

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext

/** The installed app's version name, as the about pages show it. */
@Composable
internal fun getAppVersionString(): String = LocalContext.current.let {
    it.packageManager.getPackageInfo(it.packageName, 0).versionName.orEmpty()
}
