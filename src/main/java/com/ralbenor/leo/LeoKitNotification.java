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

    public enum TrackType {
        Update;

        /** The userInfo of an Update: which kind of track is now playing. */
        public static class Data {
            public final int _trackType;

            public Data(int trackType) {
                _trackType = trackType;
            }
        }
    }

    public enum Update { DeviceInfo, Genres, Tracks }
}
