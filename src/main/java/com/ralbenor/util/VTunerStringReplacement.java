/*
 * Translates labels that arrive as plain English text, such as browse menu entries, region names
 * and genres, into the app's localized strings, and passes through any label it does not
 * recognise. A static map from lower-case label text to string resource IDs is filled once when
 * the class loads. substituteString lower-cases its argument, looks it up in that map, and
 * resolves a hit through the context returned by CommonLib.getContext(). No other state is kept,
 * so calls can come in any order.
 */
package com.ralbenor.util;

import com.ralbenor.CommonLib;
import com.ralbenor.R;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class VTunerStringReplacement { 

	/**
	 * Keys must be written entirely in lower case, because lookups lower-case the input first; a
	 * key containing an upper-case letter could never be matched. After the static block runs, the
	 * map is only read, never changed.
	 */
	private static final Map<String, Integer> _resourceMap = new HashMap<String, Integer>();
	
	static { 
		_resourceMap.put("added stations", R.string.ui_str_nstream_iradio_text_replace_added_stations);
		_resourceMap.put("album artists", R.string.ui_str_nstream_iradio_text_replace_album_artists );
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
		// Both "upnp" and "audio server" point at the same resource, so either incoming label
		// shows the same localized text.
		_resourceMap.put("upnp", R.string.ui_str_nstream_iradio_text_replace_upnp);
		_resourceMap.put("audio server", R.string.ui_str_nstream_iradio_text_replace_upnp);
		_resourceMap.put("ipod", R.string.ui_str_nstream_iradio_text_replace_ipod);
		// Matching is on the whole string only, so "no added stations" needs its own key and is
		// never resolved through the shorter "added stations" entry.
		_resourceMap.put("no added stations", R.string.ui_str_nstream_iradio_text_replace_no_added_stations);
		_resourceMap.put("music discovery", R.string.ui_str_nstream_iradio_text_replace_music_discovery);
		_resourceMap.put("best of on now", R.string.ui_str_nstream_iradio_text_replace_best_of_now);
		_resourceMap.put("my country", R.string.ui_str_nstream_iradio_text_replace_my_country );
		_resourceMap.put("local", R.string.ui_str_nstream_iradio_text_replace_local);
		_resourceMap.put("overall", R.string.ui_str_nstream_iradio_text_replace_overall);
		_resourceMap.put("all popular stations", R.string.ui_str_nstream_iradio_text_replace_all_popular);
		_resourceMap.put("popular", R.string.ui_str_radio_player_popular_title );
		_resourceMap.put("brands", R.string.ui_str_radio_player_brands_title );
		_resourceMap.put("international", R.string.ui_str_radio_player_international_title );
		// This key uses a typographic right single quote (’), while the "children's" key uses an
		// ASCII apostrophe. Incoming text only matches if it uses exactly the same character.
		_resourceMap.put("naim’s choice", R.string.ui_str_radio_player_naimschoice_title );
		_resourceMap.put("africa", R.string.ui_str_radio_player_africa_title );
		_resourceMap.put("australia", R.string.ui_str_radio_player_australasia_title );
		_resourceMap.put("asia", R.string.ui_str_radio_player_asia_title );
		_resourceMap.put("caribbean", R.string.ui_str_radio_player_caribbean_title );
		_resourceMap.put("europe", R.string.ui_str_radio_player_europe_title );
		_resourceMap.put("middle east", R.string.ui_str_radio_player_middle_east_title );
		_resourceMap.put("north america", R.string.ui_str_radio_player_north_america_title );
		_resourceMap.put("oceania", R.string.ui_str_radio_player_oceania_title );
		_resourceMap.put("south america", R.string.ui_str_radio_player_south_america_title );
		_resourceMap.put("classical", R.string.ui_str_radio_player_classical_title );
		_resourceMap.put("country", R.string.ui_str_radio_player_country_title );
		_resourceMap.put("eclectic", R.string.ui_str_radio_player_eclectic_title );
		_resourceMap.put("electronic", R.string.ui_str_radio_player_electronic_title );
		_resourceMap.put("folk", R.string.ui_str_radio_player_folk_title );
		_resourceMap.put("jazz", R.string.ui_str_radio_player_jazz_title );
		_resourceMap.put("pop", R.string.ui_str_radio_player_pop_title );
		_resourceMap.put("reggae", R.string.ui_str_radio_player_reggae_title );
		_resourceMap.put("rock", R.string.ui_str_radio_player_rock_title );
		_resourceMap.put("podcasts", R.string.ui_str_radio_player_podcasts_string );
		_resourceMap.put("hidef", R.string.ui_str_radio_player_hidef_title );
		_resourceMap.put("blues", R.string.ui_str_radio_player_blues_title );
		_resourceMap.put("children's", R.string.ui_str_radio_player_childrens_title );
		_resourceMap.put("christmas & holidays", R.string.ui_str_radio_player_christmasholidays_title );
		_resourceMap.put("college", R.string.ui_str_radio_player_college_title );
		_resourceMap.put("community", R.string.ui_str_radio_player_community_title );
		_resourceMap.put("decades", R.string.ui_str_radio_player_decades_title );
		_resourceMap.put("easy listening", R.string.ui_str_radio_player_easylistening_title );
		_resourceMap.put("electronic dance", R.string.ui_str_radio_player_electronic_dance_title );
		_resourceMap.put("funk / groove", R.string.ui_str_radio_player_funk_groove_title );
		_resourceMap.put("hip-hop & rap", R.string.ui_str_radio_player_hiphop_rap_title );
		_resourceMap.put("musicals", R.string.ui_str_radio_player_musicals_title );
		_resourceMap.put("public radio", R.string.ui_str_radio_player_public_radio_title );
		_resourceMap.put("news & current affairs", R.string.ui_str_radio_player_news_currentaffairs_title );
		_resourceMap.put("r&b", R.string.ui_str_radio_player_rnb_title );
		_resourceMap.put("religious", R.string.ui_str_radio_player_religious_title );
		_resourceMap.put("soul", R.string.ui_str_radio_player_soul_title );
		_resourceMap.put("soundtracks", R.string.ui_str_radio_player_soundtracks_title );
		_resourceMap.put("sport", R.string.ui_str_radio_player_sport_title );
		_resourceMap.put("talk", R.string.ui_str_radio_player_talk_title );
		_resourceMap.put("variety", R.string.ui_str_radio_player_variety_title );
		_resourceMap.put("wellbeing", R.string.ui_str_radio_player_wellbeing_title );
		_resourceMap.put("world & traditional", R.string.ui_str_radio_player_worldtraditional_title );
	}
	
	/**
	 * Returns the localized text when the whole label matches a key ignoring case; otherwise it
	 * returns the argument itself. For example, "All Stations" lower-cases to "all stations",
	 * which is found, so the resource text is returned. "Jazz Radio" becomes "jazz radio", which
	 * has no entry, so "Jazz Radio" comes back unchanged. A null argument throws
	 * NullPointerException from toLowerCase.
	 */
	public static String substituteString(String str) {
		// Locale.ROOT keeps case folding independent of the device language. Under a Turkish
		// default locale, "MUSIC" would lower-case to a dotless-i form and miss the "music" key.
		Integer result = _resourceMap.get(str.toLowerCase(Locale.ROOT));
		if (result != null) {
			// getString resolves the ID against the context's current configuration, so the text
			// follows the device language at the moment of the call. This relies on
			// CommonLib.getContext() returning a usable context whenever a label is matched.
			return CommonLib.getContext().getString(result.intValue());
		}
		// Unmatched input is returned exactly as given, with its original casing, not the
		// lower-cased lookup key.
		return str;		
	}
}
