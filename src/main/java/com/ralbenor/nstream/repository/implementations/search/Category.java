/*
 * Lists the search result categories. Each category pairs a string resource for its title with a
 * drawable resource for its icon.
 */
package com.ralbenor.nstream.repository.implementations.search;

import com.ralbenor.nstream.R;

public enum Category {
    ALBUMS(R.string.ui_str_nstream_tidal_albums_title, R.drawable.ui_browse__tidal_section_album_icon),
    ARTISTS(R.string.ui_str_nstream_tidal_artists_title, R.drawable.ui_browse__tidal_section_artist_icon),
    /**
     * GENRES and PRESETS carry 0 instead of an icon drawable. 0 is never a valid Android resource
     * id, so callers must check for it before loading an image.
     */
    GENRES(R.string.ui_str_nstream_tidal_genres_title, 0),
    TRACKS(R.string.ui_str_nstream_tidal_tracks_title, R.drawable.ui_browse__tidal_section_track_icon),
    RADIO_STATIONS(R.string.ui_str_nstream_radio_stations_title, R.drawable.ui_browse__tidal_section_radio_icon),
    PRESETS(R.string.ui_str_nstream_heading_presets, 0),
    PLAYLISTS(R.string.ui_str_nstream_tidal_playlists_title, R.drawable.ui_browse__tidal_section_playlist_icon);

    private int title;
    private int image;

    Category(int title, int image) {
        this.title = title;
        this.image = image;
    }

    public int getTitle() {
        return title;
    }

    public int getImage() {
        return image;
    }

}
