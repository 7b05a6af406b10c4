package com.ralbenor.nstream;

/**
 * The app-wide notification types posted through NotificationCentre.
 */
public enum AppNotification {
    ALWAYS_SHOW_VOL_CONTROLS,
    CURRENT_SCREEN_CHANGED,
    DID_CHANGE_INPUT,
    SHOW_NOW_PLAYING_SCREEN_CHANGED,
    TIDAL_LOGGED_OUT,
    TIDAL_MY_COLLECTION_UPDATED,
    TIDAL_PLAYLISTS_RENAMED,
    VOLUME_CONTROLS_CHANGED
}
