package com.ralbenor.settings.streamer.pages.systemsettings.othersettings.timezone

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ralbenor.settings.R

/** Texts of the product's timezone requests, by key. */
@Suppress("EnumEntryName")
internal enum class ResponseKey(@StringRes val resId: Int) {
    network_timezone_regionrequest_title_Nx_GEN(R.string.network_timezone_regionrequest_title_Nx_GEN),
}

@Composable
internal fun responseResource(key: ResponseKey): String = stringResource(key.resId)
