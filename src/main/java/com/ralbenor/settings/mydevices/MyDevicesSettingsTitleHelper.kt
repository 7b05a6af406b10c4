/*
 * Maps a navigation route string to the string resource used as its title. Any route not handled
 * here goes to CommonSettingsTitleHelper, which may return null.
 */
package com.ralbenor.settings.mydevices

import androidx.annotation.StringRes

import com.ralbenor.settings.R
import com.ralbenor.settings.common.CommonSettingsTitleHelper

object MyDevicesSettingsTitleHelper {

    @StringRes
    fun getRouteTitleId(route: String) : Int? {
        return when(route) {
            "myDevicesSettings" -> R.string.ui_str_nstream_setup_settings
            "myDevicesAbout" -> R.string.ui_str_nstream_setup_about
            else -> CommonSettingsTitleHelper.getRouteTitleId(route)
        }
    }
}
