/*
 * Resolves a settings navigation route to the string resource id used as its top-bar title,
 * checking streamer-specific routes first and deferring every other route to the common settings
 * helper.
 */
package com.ralbenor.settings.streamer

import com.ralbenor.settings.common.CommonSettingsTitleHelper

/**
 * A repository/registry of titles to make our top-bars work nicely.
 */
object StreamerSettingsTitleHelper {
    /**
     * Matching is exact string equality, so the parameterised entries such as
     * "tidalSettings/{ussi}" only match when the caller passes the route template itself; a
     * filled-in path like "tidalSettings/abc" falls through to the common helper. Because the
     * streamer branches are checked first, they win over any common route with the same name. An
     * unknown route returns whatever CommonSettingsTitleHelper gives, which may be null, so
     * callers must handle a missing title. A new streamer route gets no title here until a branch
     * is added for it.
     */
    fun getRouteTitleId(route: String): Int? = when (route) {
        "timezone" -> com.ralbenor.settings.R.string.ui_str_nstream_setup_heading_timezone
        "tidalSettings/{ussi}" -> com.ralbenor.settings.R.string.ui_str_nstream_heading_tidal
        "spotifySettings/{ussi}" -> com.ralbenor.settings.R.string.ui_str_unitilib_default_input_name_spotify
        "alarms" -> com.ralbenor.settings.R.string.ui_str_nstream_setup_alarm_clock
        "speakerAssignment" -> com.ralbenor.settings.R.string.ui_str_nstream_setting_leftRightSpeakerAssignment
        "gc_settings" -> com.ralbenor.settings.R.string.ui_str_nstream_np800_setup_chromecast_title
        "outputSettings" -> com.ralbenor.settings.R.string.ui_str_nstream_setup_heading_outputs
        "qobuzSettings/{ussi}" -> com.ralbenor.settings.R.string.ui_str_nstream_heading_qobuz
        "servicesAndAccounts" -> com.ralbenor.settings.R.string.ui_str_nstream_settings_services_and_accounts
        "streamerSettingsRoot" -> com.ralbenor.settings.R.string.ui_str_nstream_setup_settings
        "roomCompensation" -> com.ralbenor.settings.R.string.ui_str_nstream_setup_label_room_compensation
        "streamerAboutMore" -> com.ralbenor.settings.R.string.ui_str_nstream_settings_about_more
        "systemSettings" -> com.ralbenor.settings.R.string.ui_settings_systemSettings
        "networkSettings" -> com.ralbenor.settings.R.string.ui_str_nstream_setup_network_settings
        "roomCorrectionSettings" -> com.ralbenor.settings.R.string.ui_str_nstream_settings_room_correction
        "lightingSettings" -> com.ralbenor.settings.R.string.ui_str_nstream_setup_heading_lighting
        "systemAutomation" -> com.ralbenor.settings.R.string.ui_str_nstream_setup_system_automation
        "streamerAbout" -> com.ralbenor.settings.R.string.ui_str_nstream_setup_about
        "inputSettings" -> com.ralbenor.settings.R.string.ui_str_nstream_setup_heading_input
        else -> CommonSettingsTitleHelper.getRouteTitleId(route)
    }
}
