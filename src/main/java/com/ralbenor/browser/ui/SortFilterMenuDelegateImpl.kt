package com.ralbenor.browser.ui

import android.app.Activity
import android.view.View
import com.prirador.domain.entities.media.MediaType
import com.ralbenor.browser.FavouriteCategory
import com.ralbenor.browser.R
import com.ralbenor.browser.ui.sortfiltermenu.OnFilterOptionSelectedListener
import com.ralbenor.browser.ui.sortfiltermenu.OnSortOptionSelectedListener
import com.ralbenor.browser.ui.sortfiltermenu.SortFilterMenu
import com.ralbenor.browser.ui.sortfiltermenu.SortFilterMenuContent
import com.ralbenor.browser.ui.sortfiltermenu.SortFilterMenuOptions
import com.ralbenor.sharedui.image.getPlaceholder
import com.ralbenor.sharedui.image.getPresetPlaceholder

/**
 * Keeps the activity, both selection listeners and the full-screen callback, and passes all four
 * unchanged to SortFilterMenu on every open.
 */
class SortFilterMenuDelegateImpl(private val activity: Activity,
                                 private val onSort : OnSortOptionSelectedListener,
                                 private val onFilter : OnFilterOptionSelectedListener,
                                 private val openFullScreen : (SortFilterMenuContent) -> Unit) : SortFilterMenuDelegate {

    override fun open(sortFilters: SortFilterMenuDelegate.FavouriteSortFilters, anchor: View) {
        // This when is an expression with no else branch, so it must cover every category; a new
        // FavouriteCategory will not compile until it is handled here and in the title mapping
        // below.
        val placeholder = when (sortFilters.category) {
            FavouriteCategory.IRADIO -> getPlaceholder(MediaType.IRadio)
            FavouriteCategory.SPOTIFY -> getPlaceholder(MediaType.Spotify)
            FavouriteCategory.ALBUMS -> getPlaceholder(MediaType.Album)
            FavouriteCategory.ARTISTS -> getPlaceholder(MediaType.Artist)
            FavouriteCategory.TRACKS -> getPlaceholder(MediaType.Track)
            FavouriteCategory.DAB -> getPlaceholder(MediaType.Dab)
            FavouriteCategory.FM -> getPlaceholder(MediaType.Fm)
            // Presets are the only category whose placeholder comes from a dedicated helper rather
            // than a MediaType.
            FavouriteCategory.PRESETS -> getPresetPlaceholder()
            FavouriteCategory.PLAYLISTS -> getPlaceholder(MediaType.Playlist)
        }

        val categoryName = when (sortFilters.category) {
            // Titles are read from the activity's resources each time the menu opens, so they
            // follow the current configuration.
            FavouriteCategory.IRADIO -> activity.resources.getString(R.string.ui_str_nstream_radio_title)
            FavouriteCategory.SPOTIFY -> activity.resources.getString(R.string.ui_str_unitilib_default_input_name_spotify)
            FavouriteCategory.ALBUMS -> activity.resources.getString(R.string.ui_str_nstream_albums_title)
            FavouriteCategory.ARTISTS -> activity.resources.getString(R.string.ui_str_nstream_artists_title)
            FavouriteCategory.TRACKS -> activity.resources.getString(R.string.ui_str_nstream_tracks_title)
            FavouriteCategory.DAB -> activity.resources.getString(R.string.ui_str_unitilib_default_input_name_dab_long)
            FavouriteCategory.FM -> activity.resources.getString(R.string.ui_str_unitilib_default_input_name_fm_long)
            FavouriteCategory.PRESETS -> activity.resources.getString(R.string.ui_str_nstream_heading_presets)
            FavouriteCategory.PLAYLISTS -> activity.resources.getString(R.string.ui_str_nstream_playlists_title)
        }

        val content = SortFilterMenuContent(
            imageUrl = sortFilters.image?.toString() ?: "",
            defaultImageResource = placeholder,
            currentSort = sortFilters.sortFilters.currentSort,
            currentFilter = sortFilters.sortFilters.currentFilter,
            title = categoryName,
            options = SortFilterMenuOptions(
                sorts = sortFilters.sortFilters.sorts,
                filters = sortFilters.sortFilters.filters
            )
        )

        // The user's choices come back through onSort and onFilter, not through a return value.
        SortFilterMenu.showSortFilterMenu(activity, anchor, content, onSort, onFilter, openFullScreen)
    }
}
