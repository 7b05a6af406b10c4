/*
 * Defines the Tidal browser's navigation routes; each has a string resource for its title, and
 * Featured, Editorial and List keep the default of 0.
 */
package com.ralbenor.tidalbrowser.ui

import androidx.annotation.StringRes
import com.ralbenor.musicbrowser.R

enum class TidalRoute(@StringRes val title: Int = 0) {
    HomeScreen(R.string.ui_str_nstream_tidal_home_title),
    Featured,

    Genres(R.string.ui_str_nstream_tidal_genres_title),
    Moods(R.string.ui_str_nstream_tidal_moods_title),
    TidalRising(R.string.ui_str_nstream_tidal_rising_title),
    MyCollection(R.string.ui_str_nstream_tidal_mycollection_title),

    Editorial,
    List,
    OpenTidal(R.string.ui_str_nstream_tidal_open_app)

}
