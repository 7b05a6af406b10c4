/*
 * Builds the browsable sections for one Tidal editorial type and category, and handles filter text
 * and track selection. The sections flow chooses the sections: featured and rising get playlists,
 * albums and tracks, while genres and moods look up the editorial whose id matches the category
 * and include only the list types it reports. Each section wraps a loader that fetches by index
 * through the injected use cases, and every loader is handed the same filter state flow, so
 * setFilter reaches all sections. Selecting a track passes playback, with the play callback, to
 * the use cases.
 */
package com.ralbenor.tidalbrowser.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory

import com.ralbenor.musicbrowser.domain.MusicBrowserFlow
import com.ralbenor.musicbrowser.domain.MusicBrowserList
import com.ralbenor.musicbrowser.domain.MusicBrowserSection
import com.ralbenor.musicbrowser.ui.ScrollPosition
import com.ralbenor.musicbrowser.viewmodels.SectionsViewModel
import com.ralbenor.musicbrowser.viewmodels.flow
import com.ralbenor.tidalbrowser.R
import com.ralbenor.tidalbrowser.domain.MusicBrowserTidalEditorial
import com.ralbenor.tidalbrowser.domain.MusicBrowserTidalItem
import com.ralbenor.tidalbrowser.domain.MusicBrowserTidalTrack
import com.ralbenor.tidalbrowser.domain.TidalBrowserUseCases
import com.ralbenor.tidallib.data.model.enums.TidalEditorialTypes
import com.ralbenor.tidallib.data.model.enums.TidalListType

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.update

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The playable callback is applied to each loaded track, and play is never called here but only
 * passed to the use cases; KoinComponent is what lets the use cases be injected without a
 * constructor parameter.
 */
class TidalSectionsViewModel(
    private val editorialType: TidalEditorialTypes,
    private val category: String,
    private val playable: (MusicBrowserTidalTrack) -> Boolean,
    private val play: (List<MusicBrowserTidalTrack>, MusicBrowserTidalTrack) -> Unit
): ViewModel(), SectionsViewModel<MusicBrowserTidalItem>, KoinComponent  {
    /**
     * Resolved lazily by Koin on first access, so the first collection of sections or the first
     * selection triggers the lookup.
     */
    private val tidalBrowserUseCases: TidalBrowserUseCases by inject()
    /**
     * Null means no filter; the one instance is given to every section's loader, so one update
     * reaches all sections.
     */
    private val filter = MutableStateFlow<((MusicBrowserTidalItem) -> Boolean)?>(null)

    /**
     * A cold flow: each new collector runs the editorial type switch again and repeats any genres
     * or moods lookup.
     */
    override val sections: Flow<List<MusicBrowserSection<MusicBrowserList<MusicBrowserTidalItem>>>> = flow {
        val sections = when(editorialType) {
            TidalEditorialTypes.FEATURED,
            TidalEditorialTypes.RISING -> {
                listOf(playlists(), albums(), tracks())
            }
            TidalEditorialTypes.GENRES -> {
                // Null from genres(), or no genre whose id equals the category, leaves sections
                // null.
                tidalBrowserUseCases.genres()?.let { genres ->
                    sections(genres)
                }
            }
            TidalEditorialTypes.MOODS -> {
                tidalBrowserUseCases.moods()?.let { moods ->
                    sections(moods)
                }
            }
        }
        // Null becomes an empty list before conversion, so a failed lookup emits no sections.
        emitAll((sections ?: emptyList()).flow())
    }

    /**
     * Starts at the top and is kept on the view model for the screen to read and overwrite.
     */
    override var scrollPosition = ScrollPosition(0, 0)

    /**
     * The loader passes the index straight through with the type and category; a null response
     * makes the loader return null.
     */
    private fun playlists(): MusicBrowserSection<MusicBrowserFlow<MusicBrowserTidalItem>> {
        return MusicBrowserSection(
            "Playlists",
            R.drawable.ic_album,
            R.string.ui_str_nstream_tidal_playlists_title,
            MusicBrowserFlow(
                MULTI_SECTION_LIST_COUNT,
                filter
            ) { index ->
                tidalBrowserUseCases.editorialPlaylists(
                    editorialType,
                    category,
                    index
                )?.let {
                    MusicBrowserList(
                        it.totalNumberOfItems,
                        it.items
                    )
                }
            }
        )
    }

    private fun albums(): MusicBrowserSection<MusicBrowserFlow<MusicBrowserTidalItem>> {
        return MusicBrowserSection(
            "Albums",
            R.drawable.ic_album,
            R.string.ui_str_nstream_tidal_albums_title,
            MusicBrowserFlow(
                MULTI_SECTION_LIST_COUNT,
                filter
            ) { index ->
                tidalBrowserUseCases.editorialAlbums(
                    editorialType,
                    category,
                    index
                )?.let {
                    MusicBrowserList(
                        it.totalNumberOfItems,
                        it.items
                    )
                }
            }
        )
    }

    /**
     * Same paging as playlists, but each track is also checked against the playable callback.
     */
    private fun tracks(): MusicBrowserSection<MusicBrowserFlow<MusicBrowserTidalItem>> {
        return MusicBrowserSection(
            "Tracks",
            R.drawable.ic_musical_note,
            R.string.ui_str_nstream_tidal_tracks_title,
            MusicBrowserFlow(
                MULTI_SECTION_LIST_COUNT,
                filter
            ) { index ->
                tidalBrowserUseCases.editorialTracks(
                    editorialType,
                    category,
                    index
                )?.let {
                    MusicBrowserList(
                        it.totalNumberOfItems,
                        it.items.map { track ->
                            if (playable.invoke(track)) {
                                track
                            } else {
                                track.copy(playable = false)
                            }
                        }
                    )
                }
            }
        )

    }

    override fun setFilter(filterText: String) {
        // update swaps the whole value; the lambda captures filterText, so each new text makes a
        // new predicate.
        filter.update {
            // An empty string clears the filter to null rather than installing a predicate that
            // matches on empty text.
            if (filterText.isEmpty()) {
                null
            } else {
                { item -> item.filter(filterText) }
            }
        }
    }

    override fun onItemSelected(item: MusicBrowserTidalItem) {
        // Playlists and albums are ignored here; only a track starts playback, with the editorial
        // context rather than the loaded page.
        if (item is MusicBrowserTidalTrack) {
            tidalBrowserUseCases.playEditorialTracks(
                editorialType,
                category,
                item,
                play
            )
        }
    }

    // **************************************************************************
    // Private
    // **************************************************************************
    private fun sections(editorials: List<MusicBrowserTidalEditorial>): List<MusicBrowserSection<MusicBrowserFlow<MusicBrowserTidalItem>>>? {
        // Takes the first editorial whose id equals the category; if none matches, the result is
        // null. Section order is always playlists, albums, tracks. For example hasPlaylists false,
        // hasAlbums true, hasTracks true gives albums then tracks, and all three false gives an
        // empty list, not null.
        return editorials.firstOrNull { it.id == category }?.let { editorial ->
            val types = mutableListOf<TidalListType>()
            if (editorial.hasPlaylists) {
                types.add(TidalListType.Playlists)
            }
            if (editorial.hasAlbums) {
                types.add(TidalListType.Albums)
            }
            if (editorial.hasTracks) {
                types.add(TidalListType.Tracks)
            }
            types.map {
                when(it) {
                    TidalListType.Playlists -> {
                        playlists()
                    }
                    TidalListType.Albums -> {
                        albums()
                    }
                    TidalListType.Tracks -> {
                        tracks()
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Passed as the first argument to every MusicBrowserFlow built here.
         */
        private const val MULTI_SECTION_LIST_COUNT = 10

        // **************************************************************************
        // Companion object makes this function feel like a static function
        // **************************************************************************
        fun Factory(
            editorialType: TidalEditorialTypes,
            category: String,
            playable: (MusicBrowserTidalTrack) -> Boolean,
            play: (List<MusicBrowserTidalTrack>, MusicBrowserTidalTrack) -> Unit
        ) : ViewModelProvider.Factory {
            // Lets ViewModelProvider build this view model with constructor arguments; the
            // initializer runs only when the provider needs a new instance.
            return viewModelFactory {
                initializer {
                    TidalSectionsViewModel(
                        editorialType,
                        category,
                        playable,
                        play
                    )
                }
            }
        }
    }
}
