/*
 * Maps a fixed set of menu labels to localized Android string resources, so browse text that
 * arrives as plain strings can be shown in the device language. A static table, filled once when
 * the class is initialized, keys each label in lower case to a resource id. substituteString
 * lowercases its input the same way, looks it up, resolves a hit through the shared application
 * context, and returns any unmatched string unchanged.
 */
package com.ralbenor.nstream.ui.browse;

import com.ralbenor.CommonLib;
import com.ralbenor.nstream.R;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class VTunerStringReplacement {
    /**
     * Matches the whole string only, ignoring case. "Internet Radio" becomes "internet radio", is
     * found, and returns the localized text, while "Internet Radio Stations" has no entry and
     * comes back as given. A null argument throws NullPointerException at the toLowerCase call.
     */
    public static String substituteString(String vTunerString) {
        // Locale.ROOT keeps lowercasing independent of the device locale. Under a Turkish default,
        // "IPOD" would lowercase with a dotless i and miss the "ipod" key.
        Integer resourceId = _resourceMap.get(vTunerString.toLowerCase(Locale.ROOT));
        if(resourceId != null) {
            // The text is resolved through the context from CommonLib, so it comes out in whatever
            // language that context's resources resolve to.
            return CommonLib.getContext().getString(resourceId);
        } else {
            return vTunerString;
        }
    }

    /**
     * Every key must be all lower case, since lookups lowercase their input before searching, and
     * a key with a capital letter could never match. Values are R.string ids, resolved only when a
     * match is found.
     */
    private static final Map<String, Integer> _resourceMap = new HashMap<String, Integer>();
    static {
        _resourceMap.put("added stations", R.string.ui_str_nstream_iradio_text_replace_added_stations);
        _resourceMap.put("album artists", R.string.ui_str_nstream_iradio_text_replace_album_artists);
        _resourceMap.put("albums", R.string.ui_str_nstream_iradio_text_replace_albums);
        _resourceMap.put("all", R.string.ui_str_nstream_iradio_text_replace_all);
        _resourceMap.put("all artists", R.string.ui_str_nstream_iradio_text_replace_all_artists);
        _resourceMap.put("all music", R.string.ui_str_nstream_iradio_text_replace_all_music);
        _resourceMap.put("all shows", R.string.ui_str_nstream_iradio_text_replace_all_shows);
        _resourceMap.put("all stations", R.string.ui_str_nstream_iradio_text_replace_all_stations);
        _resourceMap.put("artists", R.string.ui_str_nstream_iradio_text_replace_artists);
        _resourceMap.put("audiobooks", R.string.ui_str_nstream_iradio_text_replace_audiobooks);
        _resourceMap.put("by genre", R.string.ui_str_nstream_iradio_text_replace_by_genre);
        _resourceMap.put("composers", R.string.ui_str_nstream_iradio_text_replace_composers);
        _resourceMap.put("contributing artists", R.string.ui_str_nstream_iradio_text_replace_contributing_artists);
        _resourceMap.put("folders", R.string.ui_str_nstream_iradio_text_replace_folders);
        _resourceMap.put("genre", R.string.ui_str_nstream_iradio_text_replace_genre);
        _resourceMap.put("genres", R.string.ui_str_nstream_iradio_text_replace_genres);
        _resourceMap.put("highlighted stations", R.string.ui_str_nstream_iradio_text_replace_highlighted_stations);
        _resourceMap.put("internet radio", R.string.ui_str_nstream_iradio_text_replace_internet_radio);
        _resourceMap.put("location", R.string.ui_str_nstream_iradio_text_replace_location);
        _resourceMap.put("most popular stations", R.string.ui_str_nstream_iradio_text_replace_most_popular_stations);
        _resourceMap.put("music", R.string.ui_str_nstream_iradio_text_replace_music);
        _resourceMap.put("music playlists", R.string.ui_str_nstream_iradio_text_replace_music_playlists);
        _resourceMap.put("new stations", R.string.ui_str_nstream_iradio_text_replace_new_stations);
        _resourceMap.put("playlists", R.string.ui_str_nstream_iradio_text_replace_playlists);
        _resourceMap.put("podcasts by genre", R.string.ui_str_nstream_iradio_text_replace_podcasts_by_genre);
        _resourceMap.put("podcasts by location", R.string.ui_str_nstream_iradio_text_replace_podcasts_by_location);
        _resourceMap.put("rating", R.string.ui_str_nstream_iradio_text_replace_rating);
        _resourceMap.put("songs", R.string.ui_str_nstream_iradio_text_replace_songs);
        _resourceMap.put("usb", R.string.ui_str_nstream_iradio_text_replace_usb);
        _resourceMap.put("upnp", R.string.ui_str_nstream_iradio_text_replace_upnp);
        // Two labels share one resource, so both "UPnP" and "Audio Server" display the same
        // localized text.
        _resourceMap.put("audio server", R.string.ui_str_nstream_iradio_text_replace_upnp);
        _resourceMap.put("ipod", R.string.ui_str_nstream_iradio_text_replace_ipod);
        _resourceMap.put("no added stations", R.string.ui_str_nstream_iradio_text_replace_no_added_stations);
        _resourceMap.put("music discovery", R.string.ui_str_nstream_iradio_text_replace_music_discovery);
        _resourceMap.put("best of on now", R.string.ui_str_nstream_iradio_text_replace_best_of_now);
        _resourceMap.put("my country", R.string.ui_str_nstream_iradio_text_replace_my_country);
        _resourceMap.put("local", R.string.ui_str_nstream_iradio_text_replace_local);
        _resourceMap.put("overall", R.string.ui_str_nstream_iradio_text_replace_overall);
        _resourceMap.put("all popular stations", R.string.ui_str_nstream_iradio_text_replace_all_popular);
    }
}
