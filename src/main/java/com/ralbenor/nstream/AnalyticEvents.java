/*
 * Gathers the category, screen and action names used for analytics events and sends events to App
 * Center Analytics. Each tracking helper funnels into trackEvent, which builds a string property
 * map with screen name and category. An optional label and value are added to that map, and the
 * action becomes the App Center event name. setOptIn switches App Center analytics collection on
 * or off as a whole.
 */
package com.ralbenor.nstream;

import com.microsoft.appcenter.analytics.Analytics;

import java.util.HashMap;
import java.util.Map;

public class AnalyticEvents {

    /**
     * Event categories, stored under the "Category" property of every event.
     */
    public static final String EVENT_CATEGORY_UX = "event_ux";
    public static final String EVENT_CATEGORY_MARKETING = "event_marketing_notification";
    public static final String EVENT_CATEGORY_NETWORK = "event_network";

    /**
     * Screen names, stored under the "ScreenName" property.
     */
    public static final String SCREEN_NAME_MARKETING = "screen_marketing";
    public static final String SCREEN_NAME_MAIN_APP = "screen_main_app";
    public static final String SCREEN_NAME_HOME = "screen_home";
    public static final String SCREEN_NAME_BROWSER = "screen_browser";
    public static final String SCREEN_NAME_QOBUZ_BROWSER = "screen_qobuz_browser";
    public static final String SCREEN_NAME_UPNP_BROWSER = "screen_upnp_browser";
    public static final String SCREEN_NAME_SETTINGS = "screen_settings";
    public static final String SCREEN_NAME_PLAY_QUEUE = "screen_play_queue";
    public static final String SCREEN_NAME_PLAYLISTS = "screen_playlists";
    public static final String SCREEN_NAME_ROVI = "rovi";
    public static final String SCREEN_NAME_ROOMS = "screen_rooms";

    /**
     * Marketing actions; first or repeat is chosen by InAppMarketingModel from stored preferences.
     */
    public static final String ACTION_MARKETING_FIRST_DISPLAY = "action_initial_display";
    public static final String ACTION_MARKETING_REPEAT_DISPLAY = "action_repeat_display";
    public static final String ACTION_MARKETING_FIRST_FOLLOW = "action_initial_follow";
    public static final String ACTION_MARKETING_REPEAT_FOLLOW = "action_repeat_follow";
    public static final String ACTION_MARKETING_FOLLOWED_LINK = "action_link_followed";
    public static final String ACTION_MARKETING_CLOSED_ADVERT = "action_closed_advert";

    public static final String ACTION_APP_START = "action_app_start";
    public static final String ACTION_SELECTED_INPUT = "action_selected_input";

    public static final String ACTION_CONNECTED_TO_HW = "action_connected_to_hw";
    public static final String ACTION_CONNECTED_TO_PRODUCT = "action_connected_to_product";
    public static final String ACTION_DISCOVERED_DEVICES = "action_discovered_devices";
    public static final String ACTION_MANUALLY_ADDED_ROOM_COUNT = "action_manually_added_room_count";
    public static final String ACTION_DISCOVERED_ROOM_COUNT = "action_discovered_room_count";

    public static final String ACTION_SERVER_COUNT = "action_server_count";
    public static final String ACTION_PLAYLIST_COUNT = "action_playlist_count";
    public static final String ACTION_PLAYLIST_OPENED = "action_playlist_opened";
    public static final String ACTION_ROVI_OPENED = "action_rovi_opened";
    public static final String ACTION_PRESET_COUNT = "action_preset_count";
    public static final String ACTION_HELP_CLICKED = "action_help_clicked";

    /**
     * Numeric variant: the value is sent and no label is attached.
     */
    public static void trackUXEvent(String screenName, String action, long value) {
        trackEvent(screenName, EVENT_CATEGORY_UX, action, null, value);
    }

    /**
     * Text variant: the label is sent and no value is attached.
     */
    public static void trackUXEvent(String screenName, String action, String label) {
        trackEvent(screenName, EVENT_CATEGORY_UX, action, label, null);
    }

    /**
     * Either label or value may be null; a null one is left out of the event properties.
     */
    public static void trackEvent(String screenName, String category, String action, String label, Long value) {
        trackAppCenter(screenName, category, action, label, value);
    }

    /**
     * Synchronized on the class, so events from different threads are built and submitted one at a
     * time.
     */
    private synchronized static void trackAppCenter(String screenName, String category, String action, String label, Long value) {
        Map<String, String> properties = new HashMap<>();
        properties.put("ScreenName", screenName);
        properties.put("Category", category);
        if(label != null) {
            properties.put("Label", label);
        }
        if (value != null) {
            // App Center properties are strings, so the value is sent as its decimal text, e.g. 3
            // becomes "3".
            properties.put("Value", value.toString());
        }
        Analytics.trackEvent(action, properties);
    }

    public static void setOptIn(boolean optIn) {
        // Turns all App Center analytics collection on or off, not just the events sent from this
        // class.
        Analytics.setEnabled(optIn);
    }
}
