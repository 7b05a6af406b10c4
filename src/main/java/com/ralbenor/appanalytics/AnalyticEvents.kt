/*
 * Defines the string constants used as App Center event names, categories and screen names, and
 * routes every tracking call into one synchronized method that builds a string property map and
 * hands it to App Center Analytics. The two trackUXEvent overloads fix the category to the UX
 * category and supply either a numeric value or a text label. trackEvent passes all five fields
 * straight through. setOptIn switches the App Center Analytics module on or off and does not go
 * through that path.
 */
package com.ralbenor.appanalytics

import com.microsoft.appcenter.analytics.Analytics

object AnalyticEvents {

    /**
     * Category strings travel as the "Category" property of an event, never as its name; the name
     * comes from the action argument.
     */
    const val EVENT_CATEGORY_NETWORK = "event_network"
    const val EVENT_CATEGORY_UX = "event_ux"
    const val EVENT_CATEGORY_MARKETING = "event_marketing_notification"

    // Marketing notification events
    const val ACTION_MARKETING_FIRST_DISPLAY = "action_initial_display"
    const val ACTION_MARKETING_FIRST_FOLLOW = "action_initial_follow"
    const val ACTION_MARKETING_FOLLOWED_LINK = "action_link_followed"
    const val ACTION_MARKETING_CLOSED_ADVERT = "action_closed_advert"
    const val ACTION_MARKETING_REPEAT_DISPLAY = "action_repeat_display"
    const val ACTION_MARKETING_REPEAT_FOLLOW = "action_repeat_follow"

    /**
     * Action strings become the App Center event name in trackAppCenter, so each distinct action
     * is reported as its own event.
     */
    const val ACTION_APP_START = "action_app_start"
    const val ACTION_DISCOVERED_DEVICES = "action_discovered_devices"
    const val ACTION_MANUALLY_ADDED_ROOM_COUNT = "action_manually_added_room_count"
    const val ACTION_DISCOVERED_ROOM_COUNT = "action_discovered_room_count"
    const val ACTION_PLAYLIST_OPENED = "action_playlist_opened"
    const val ACTION_FAVOURITE_SELECTED = "action_favourite_selected"
    const val ACTION_PRESET_COUNT = "action_preset_count"
    const val ACTION_PLAYLIST_COUNT = "action_playlist_count"
    const val ACTION_SERVER_COUNT = "action_server_count"
    const val ACTION_SELECTED_INPUT = "action_selected_input"
    const val ACTION_CONNECTED_TO_PRODUCT = "action_connected_to_product"
    const val ACTION_BGIMAGE_SELECTED = "action_bgimage_selected"
    const val ACTION_SCREEN_OPENED = "action_screen_opened"
    const val ACTION_ROVI_OPENED = "action_rovi_opened"
    const val ACTION_UPNP_COMPSTATUS = "action_upnpcomp_status"
    const val ACTION_CONNECTED_TO_HW = "action_connected_to_hw"
    const val ACTION_HELP_CLICKED = "action_help_clicked"

    /**
     * Screen-name strings are sent verbatim as the "ScreenName" property, so renaming one changes
     * what is reported for that screen from then on.
     */
    const val SCREEN_NAME_FOCAL_HOME = "screen_focal_home"
    const val SCREEN_NAME_FOCAL_AVAILABLE_DEVICES = "screen_focal_available_devices"
    const val SCREEN_NAME_FOCAL_VOICE_ASSISTANT = "screen_focal_voice_assistant"
    const val SCREEN_NAME_FOCAL_SETTINGS = "screen_focal_settings"
    const val SCREEN_NAME_FOCAL_ALEXA_ASSISTANT = "screen_focal_alexa_assistant"
    const val SCREEN_NAME_FOCAL_GOOGLE_ASSISTANT = "screen_focal_google_assistant"
    const val SCREEN_NAME_FOCAL_ALEXA_INSTALL = "screen_focal_alexa_install"
    const val SCREEN_NAME_FOCAL_ALEXA_SETUP = "screen_focal_alexa_setup"
    const val SCREEN_NAME_FOCAL_GOOGLE_INSTALL = "screen_focal_google_install"
    const val SCREEN_NAME_FOCAL_GOOGLE_ACTIVATE = "screen_focal_google_activate"
    const val SCREEN_NAME_FOCAL_LOCAL_ASSISTANT = "screen_focal_local_assistant"
    const val SCREEN_NAME_FOCAL_LOCAL_ASSISTANT_SETTINGS =
        "screen_focal_local_assistant_settings"
    const val SCREEN_NAME_FOCAL_UPDATE_AVAILABLE = "screen_focal_update_available"
    const val SCREEN_NAME_FOCAL_UPDATE_INSTALL = "screen_focal_update_install"
    const val SCREEN_NAME_FOCAL_EQ = "screen_focal_eq"
    const val SCREEN_NAME_FOCAL_ANC = "screen_focal_anc"
    const val SCREEN_NAME_FOCAL_LED = "screen_focal_led"
    const val SCREEN_NAME_FOCAL_ABOUT = "screen_focal_about"
    const val SCREEN_NAME_FOCAL_PRIVACY_POLICY = "screen_focal_privacy_policy"
    const val SCREEN_NAME_FOCAL_ACKNOWLEDGEMENTS = "screen_focal_acknowledgements"
    const val SCREEN_NAME_FOCAL_QUICK_TIPS = "screen_focal_quick_tips"

    const val SCREEN_NAME_FOCAL_SETUP_WELCOME = "screen_focal_setup_welcome"
    const val SCREEN_NAME_FOCAL_SETUP_AVAILABLE_DEVICES =
        "screen_focal_setup_available_devices"
    const val SCREEN_NAME_FOCAL_SETUP_ALEXA_ASSISTANT =
        "screen_focal_setup_alexa_assistant"
    const val SCREEN_NAME_FOCAL_SETUP_GOOGLE_ASSISTANT =
        "screen_focal_setup_google_assistant"
    const val SCREEN_NAME_FOCAL_SETUP_SWITCHED_ON = "screen_focal_setup_switched_on"
    const val SCREEN_NAME_FOCAL_SETUP_UPDATE_AVAILABLE =
        "screen_focal_setup_update_available"
    const val SCREEN_NAME_FOCAL_SETUP_UPDATE_INSTALL =
        "screen_focal_setup_update_install"
    const val SCREEN_NAME_FOCAL_SETUP_ONBOARDING_PAGE1 =
        "screen_focal_setup_onboarding_page1"
    const val SCREEN_NAME_FOCAL_SETUP_ONBOARDING_PAGE2 =
        "screen_focal_setup_onboarding_page2"
    const val SCREEN_NAME_FOCAL_SETUP_ONBOARDING_PAGE3 =
        "screen_focal_setup_onboarding_page3"
    const val SCREEN_NAME_FOCAL_SETUP_ONBOARDING_PAGE4 =
        "screen_focal_setup_onboarding_page4"
    const val SCREEN_NAME_FOCAL_SETUP_ONBOARDING_PAGE5 =
        "screen_focal_setup_onboarding_page5"
    const val SCREEN_NAME_FOCAL_SETUP_SELECT_PRODUCT = "screen_focal_setup_select_product"
    const val SCREEN_NAME_FOCAL_SETUP_SELECT_ASSISTANT =
        "screen_focal_setup_select_assistant"
    const val SCREEN_NAME_BROWSER = "screen_browser"
    const val SCREEN_NAME_MAIN_APP = "screen_main_app"
    const val SCREEN_NAME_PLAYLISTS = "screen_playlists"
    const val SCREEN_NAME_PLAY_QUEUE = "screen_play_queue"
    const val SCREEN_NAME_HOME = "screen_home"
    const val SCREEN_NAME_ROOMS = "screen_rooms"
    const val SCREEN_NAME_ROVI = "rovi"
    const val SCREEN_NAME_MARKETING = "screen_marketing"
    const val SCREEN_NAME_SETTINGS = "screen_settings"
    const val SCREEN_NAME_UPNP_BROWSER = "screen_upnp_browser"
    const val SCREEN_NAME_QOBUZ_BROWSER = "screen_qobuz_browser"

    @JvmStatic
    fun trackUXEvent(screenName: String?, action: String?, value: Long) {
        trackEvent(screenName, EVENT_CATEGORY_UX, action, null, value)
    }

    /**
     * The value overload takes a non-null Long, so a null third argument resolves to this
     * overload, which then leaves out both Label and Value.
     */
    @JvmStatic
    fun trackUXEvent(screenName: String?, action: String?, label: String?) {
        trackEvent(screenName, EVENT_CATEGORY_UX, action, label, null)
    }

    /**
     * General entry point for any category; it only delegates, so all events share the
     * map-building rules in trackAppCenter.
     */
    @JvmStatic
    fun trackEvent(
        screenName: String?,
        category: String,
        action: String?,
        label: String?,
        value: Long?
    ) {
        trackAppCenter(screenName, category, action, label, value)
    }

    @Synchronized
    private fun trackAppCenter(
        screenName: String?,
        category: String,
        action: String?,
        label: String?,
        value: Long?
    ) {
        // ScreenName and Category are always put, and ScreenName is put even when it is null.
        // Label and Value are added only when non-null, so an event never carries both as empty
        // keys.
        val map = HashMap<String, String?>()
        map["ScreenName"] = screenName
        map["Category"] = category
        if (label != null) {
            map["Label"] = label
        }
        if (value != null) {
            // Properties are strings only, so the number is sent as its decimal text; 42L becomes
            // "42".
            map["Value"] = value.toString()
        }
        Analytics.trackEvent(action, map)
    }

    /**
     * Toggles the App Center Analytics module at runtime. The tracking methods above do not check
     * this flag themselves.
     */
    @JvmStatic
    fun setOptIn(optIn: Boolean) {
        Analytics.setEnabled(optIn)
    }
}
