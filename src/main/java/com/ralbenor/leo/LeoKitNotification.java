package com.ralbenor.leo;

/** Notification types that Leo objects post through NotificationCentre. */
public final class LeoKitNotification {

    private LeoKitNotification() {
    }

    public enum Favourites { Changed }

    public enum Input { Updated }

    public enum Playlists { Changed }

    public enum Presets { Changed }

    public enum SpotifyPresets { Changed }

    public enum TrackType { Data, Update }

    public enum Update { DeviceInfo, Genres, Tracks }
}
