package com.ralbenor;

import java.util.Locale;

/**
 * Maps MIME types to the short format names ("Audivo mime") that UPnP playlists store, and back.
 * TIDAL tracks are stored as "tidal".
 */
public class GenericTrackHelper {

    /**
     * Pairs of format name and MIME type; the first MIME type of a format is the one given back.
     * A type missing here maps to "".
     */
    private static final String[][] MIME_TYPES = {
            {"flac", "audio/flac"}, {"flac", "audio/x-flac"}, {"flac", "application/flac"}, {"flac", "application/x-flac"},
            {"wav", "audio/wav"}, {"wav", "audio/x-wav"}, {"mp3", "audio/mpeg"}, {"mp3", "audio/x-mpeg"},
            {"aac", "audio/aac"}, {"aac", "audio/x-mpeg-aac"}, {"m4a", "audio/x-m4a"}, {"m4a", "audio/mp4"},
            {"aiff", "audio/x-aiff"}, {"aiff", "audio/aiff"}, {"wma", "audio/x-ms-wma"}, {"wma", "audio/ms-wma"},
            {"ogg", "audio/ogg"}, {"ogg", "audio/x-ogg"}, {"ogg", "application/ogg"}, {"ogg", "audio/vorbis"},
            {"lpcm", "audio/L16"}, {"lpcm", "audio/L8"}, {"lpcm", "audio/L24"}, {"lpcm", "audio/lpcm"},
            {"dsd", "audio/dsd"}, {"dsd", "audio/x-dsd"}, {"dsd", "audio/x-dsf"}, {"dsd", "audio/x-dff"},
            {"dsd", "audio/dsf"}, {"dsd", "audio/dff"},
    };

    public static String audivoMimeForMimeType(String mimeType) {
        return audivoMimeForMimeType(mimeType, false);
    }

    /**
     * Parameters after ';' are ignored, so "audio/L16;rate=44100" is "lpcm".
     */
    public static String audivoMimeForMimeType(String mimeType, boolean tidalTrack) {
        if (tidalTrack) return "tidal";
        if (mimeType == null) return "";
        String type = mimeType.split(";")[0].trim().toLowerCase(Locale.US);
        for (String[] entry : MIME_TYPES) {
            if (entry[1].toLowerCase(Locale.US).equals(type)) return entry[0];
        }
        return "";
    }

    /**
     * Gives "" for "tidal" and for unknown names.
     */
    public static String mimeTypeForAudivoMime(String audivoMime) {
        for (String[] entry : MIME_TYPES) {
            if (entry[0].equals(audivoMime)) return entry[1];
        }
        return "";
    }
}
