/*
 * Maps headphone settings route patterns to string resource ids for their titles. Any other route
 * is passed on to CommonSettingsTitleHelper, which may return null.
 */
package com.ralbenor.settings.headphones

import androidx.annotation.StringRes
import com.ralbenor.settings.R
import com.ralbenor.settings.common.CommonSettingsTitleHelper

object HeadphonesSettingsTitleHelper {

    @StringRes
    fun getRouteTitleId(route: String): Int? {
        // This matches the exact pattern text, so "voiceAssistantSettings/{assistant}" matches but
        // a filled-in route such as "voiceAssistantSettings/GOOGLE" does not.
        return when(route) {
            "headphonesSettings" -> R.string.ui_str_nstream_setup_settings
            "voiceAssistantSettings/{assistant}" -> R.string.ui_focalui_voice_assistant_title
            "headphonesAbout" -> R.string.ui_str_nstream_setup_about
            "firmwareDetails/{assistant}" -> R.string.ui_str_nstream_firmware_title_firmware_update
            else -> CommonSettingsTitleHelper.getRouteTitleId(route)
        }
    }
}
