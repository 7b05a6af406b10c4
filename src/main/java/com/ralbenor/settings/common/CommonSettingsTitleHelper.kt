/*
 * Maps a settings route string to its title string resource ID, or to null for any route not
 * listed.
 */
package com.ralbenor.settings.common

import com.ralbenor.settings.R

object CommonSettingsTitleHelper {
    /**
     * Matching is exact string equality, so a route with appended arguments falls through to null.
     */
    fun getRouteTitleId(route: String): Int? = when (route) {
        "appSettings" -> R.string.ui_focalui_headphone_settings_app_settings
        ROUTE_BETA_TEST_FEATURES -> R.string.ui_focalui_headphone_settings_betatest_header
        "appAppearance" -> R.string.ui_str_nstream_settings_app_appearance
        "acknowledgements" -> R.string.ui_str_nstream_setup_acknowledgements
        // The certificate dialog gets the same title ID as the beta test screen that opens it.
        DIALOG_CERTIFICATE_SETTINGS -> R.string.ui_focalui_headphone_settings_betatest_header
        "sourcesLayout" -> R.string.ui_str_nstream_settings_sources_layout
        "informationAndHelp" -> R.string.ui_settings_informationAndHelp
        ROUTE_DATA_AND_PRIVACY -> R.string.ui_settings_dataPrivacy
        else -> null
    }
}
