/*
 * Feeds a RecyclerView with search results grouped into sections: a radio block at the top (only
 * when showRadio is set), then albums, artists, tracks, playlists and genres, each with a header
 * row and a collapsible list of items. Positions are not stored in a table. getLocationInfo maps
 * each adapter position to a section and an index on demand, working upward from the last row
 * using the current section sizes. submitSearchResults replaces all content and rebinds the whole
 * list, and header expand or collapse clicks also rebind everything. Item rows are bound inside
 * coroutines on the lifecycle scope, and user actions go to an OnInteraction listener.
 */
package com.ralbenor.search.ui.searchresults

import android.content.res.Resources
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.RecyclerView
import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.ids.GenreId
import com.prirador.domain.entities.ids.IRadioId
import com.prirador.domain.entities.ids.PlaylistId
import com.prirador.domain.entities.ids.TrackId
import com.prirador.domain.entities.media.AlbumSummary
import com.prirador.domain.entities.media.Artist
import com.prirador.domain.entities.media.GenreSummary
import com.prirador.domain.entities.media.IRadioStation
import com.prirador.domain.entities.media.PlaylistSummary
import com.prirador.domain.entities.media.Track
import com.prirador.domain.entities.search.SearchItem
import com.ralbenor.browser.ui.album.AlbumViewHolder
import com.ralbenor.browser.ui.artist.ArtistViewHolder
import com.ralbenor.browser.ui.genres.GenreViewHolder
import com.ralbenor.browser.ui.iradio.IRadioViewHolder
import com.ralbenor.browser.ui.playlist.PlaylistViewHolder
import com.ralbenor.browser.ui.tracks.TrackViewHolder
import com.ralbenor.search.R
import com.ralbenor.search.ui.searchresults.tabs.SectionHeaderRadioViewHolder
import com.ralbenor.search.ui.searchresults.tabs.SectionHeaderViewHolder
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.min
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * expandedSections holds the ids of sections that start expanded, and showRadioResults gives the
 * starting value of the radio requested flag. onHasContent is told after each submit whether any
 * results exist.
 */
class MusicResultsAdapter(
    private val coroutineScope: LifecycleCoroutineScope,
    private val resources: Resources,
    private val showSource: Boolean,
    private val showRadio: Boolean,
    showRadioResults: Boolean,
    expandedSections: Set<Int>,
    private val interactionListener: OnInteraction,
    private val onHasContent: (Boolean) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        // Section view types
        private const val HEADER = 0
        private const val TRACKS = 1
        private const val ALBUMS = 2
        private const val ARTISTS = 3
        private const val PLAYLISTS = 4
        private const val GENRES = 5
        /**
         * HEADER and RADIO_HEADER are only view types. TRACKS to GENRES and RADIO are both section
         * ids and the view types of their item rows, which lets getItemViewType return a section
         * id directly.
         */
        private const val RADIO_HEADER = 6
        private const val RADIO = 7

        /**
         * Number of rows shown in a collapsed section. The radio block also uses it to clamp its
         * list and to decide whether expanding is offered.
         */
        private const val LIST_LIMIT = 3
    }

    /**
     * Each section starts expanded if its id is in expandedSections. The title and drawable are
     * handed to the section for its header row.
     */
    private var trackSection = ResultsSection<Track>(
        TRACKS,
        LIST_LIMIT,
        expandedSections.contains(TRACKS),
        resources.getString(R.string.ui_str_nstream_tracks_title),
        R.drawable.layer_track_search_results,
    )

    private var albumsSection = ResultsSection<AlbumSummary>(
        ALBUMS,
        LIST_LIMIT,
        expandedSections.contains(ALBUMS),
        resources.getString(R.string.ui_str_nstream_albums_title),
        R.drawable.layer_album_search_results,
    )

    private var artistsSection = ResultsSection<Artist>(
        ARTISTS,
        LIST_LIMIT,
        expandedSections.contains(ARTISTS),
        resources.getString(R.string.ui_str_nstream_artists_title),
        R.drawable.layer_artist_search_results,
    )

    private var playlistsSection = ResultsSection<PlaylistSummary>(
        PLAYLISTS,
        LIST_LIMIT,
        expandedSections.contains(PLAYLISTS),
        resources.getString(R.string.ui_str_nstream_playlists_title),
        R.drawable.layer_playlist_search_results,
    )

    private var genresSection = ResultsSection<GenreSummary>(
        GENRES,
        LIST_LIMIT,
        expandedSections.contains(GENRES),
        resources.getString(R.string.ui_str_nstream_genres_title),
        R.drawable.layer_genre_search_results,
    )

    /**
     * Display order from top to bottom below the radio block. getLocationInfo walks this list in
     * reverse, so reordering it moves the sections on screen.
     */
    private val sections = listOf(
        albumsSection,
        artistsSection,
        trackSection,
        playlistsSection,
        genresSection,
    )

    private var radio = listOf<IRadioStation>()
    private var radioExpanded = expandedSections.contains(RADIO)

    /**
     * Number of radio rows shown, with Int.MAX_VALUE meaning no cap. getItemCount and
     * getLocationInfo clamp it again with take and min, so a value left over after clearRadio
     * still yields zero station rows.
     */
    private var radioLimit = if (radioExpanded) Int.MAX_VALUE else LIST_LIMIT
    /**
     * Set once radio results have been asked for. It decides whether the radio header shows the
     * show button or the no-results message.
     */
    private val showRadioResults = AtomicBoolean(showRadioResults)

    override fun getItemViewType(position: Int): Int {
        // The radio header gets its own view type, while all other headers share HEADER. Item rows
        // use their section id as the view type.
        return when (val location = getLocationInfo(position)) {
            is ListLocation.Header -> {
                when (location.section) {
                    RADIO -> RADIO_HEADER
                    else -> HEADER
                }
            }
            is ListLocation.Index -> location.section
        }
    }

    /**
     * Each section adds its totalSize. Radio adds one header row plus up to radioLimit stations,
     * but only when showRadio is set: for example, 5 stations collapsed give 1 + 3 = 4 rows.
     */
    override fun getItemCount(): Int {
        return sections.fold(0) { currentTotal, section -> currentTotal + section.totalSize() } +
                (if (showRadio) 1 + radio.take(radioLimit).size else 0)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // An unknown view type throws, so any new section id needs a branch here and in
        // getItemViewType.
        return when (viewType) {
            HEADER -> SectionHeaderViewHolder(parent)
            TRACKS -> TrackViewHolder(parent = parent, isGrid = false)
            ALBUMS -> AlbumViewHolder(parent = parent, isGrid = false)
            ARTISTS -> ArtistViewHolder(parent = parent, isGrid = false)
            PLAYLISTS -> PlaylistViewHolder(parent = parent, isGrid = false)
            GENRES -> GenreViewHolder(parent = parent, isGrid = false)
            RADIO_HEADER -> SectionHeaderRadioViewHolder(parent)
            RADIO -> IRadioViewHolder(parent, isGrid = false)
            else -> throw IllegalArgumentException("Cannot create a view for viewType: $viewType")
        }
    }

    /**
     * The index is resolved from the position before launching, then the item is fetched and bound
     * inside a coroutine on the lifecycle scope. A null index or item only logs an error, and the
     * holder is not rebound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is TrackViewHolder -> getIndex(position, TRACKS)?.let { index ->
                coroutineScope.launch {
                    trackSection.get(index)?.let { track ->
                        holder.bind(track)
                    } ?: Timber.e("Miscalculation occurred when fetching Track")
                }
            } ?: Timber.e("Miscalculation occurred when get Track Index")

            is AlbumViewHolder -> getIndex(position, ALBUMS)?.let { index ->
                coroutineScope.launch {
                    albumsSection.get(index)?.let { album ->
                        holder.bind(album)
                    } ?: Timber.e("Miscalculation occurred when fetching Album")
                }
            } ?: Timber.e("Miscalculation occurred when get Album Index")

            is ArtistViewHolder -> getIndex(position, ARTISTS)?.let { index ->
                coroutineScope.launch {
                    artistsSection.get(index)?.let { artist ->
                        holder.bind(artist)
                    } ?: Timber.e("Miscalculation occurred when fetching Artist")
                }
            } ?: Timber.e("Miscalculation occurred when get Artist Index")

            is PlaylistViewHolder -> getIndex(position, PLAYLISTS)?.let { index ->
                coroutineScope.launch {
                    playlistsSection.get(index)?.let { playlist ->
                        holder.bind(playlist)
                    } ?: Timber.e("Miscalculation occurred when fetching Playlist")
                }
            } ?: Timber.e("Miscalculation occurred when get Playlist Index")

            is GenreViewHolder -> getIndex(position, GENRES)?.let { index ->
                coroutineScope.launch {
                    genresSection.get(index)?.let { genre ->
                        holder.bind(genre)
                    } ?: Timber.e("Miscalculation occurred when fetching Genre")
                }
            } ?: Timber.e("Miscalculation occurred when get Genre Index")

            is SectionHeaderViewHolder -> {
                bindHeader(position, holder)
            }

            is SectionHeaderRadioViewHolder -> bindHeader(holder)

            is IRadioViewHolder -> getIndex(position, RADIO)?.let { index ->
                coroutineScope.launch {
                    // Radio stations are read straight from the radio list rather than through a
                    // ResultsSection.
                    radio.getOrNull(index)?.let { station ->
                        holder.bind(station)
                    } ?: Timber.e("Miscalculation occurred when fetching Radio")
                }
            } ?: Timber.e("Miscalculation occurred when get Radio Index")
        }
    }

    /**
     * Result of mapping an adapter position: either a section's header row, or an index into the
     * content that section currently shows.
     */
    sealed class ListLocation {
        data class Index(val section: Int, val index: Int) : ListLocation()
        data class Header(val section: Int) : ListLocation()
    }

    /**
     * Replaces every section's content and the radio list, and reclamps radioLimit (2 stations
     * collapsed give 2, expanded gives Int.MAX_VALUE). It reports whether anything was found, then
     * rebinds the whole list because any position may have shifted.
     */
    fun submitSearchResults(searchResults: SearchResults) {
        trackSection.submit(searchResults.tracks)
        albumsSection.submit(searchResults.albums)
        artistsSection.submit(searchResults.artists)
        playlistsSection.submit(searchResults.playlists)
        genresSection.submit(searchResults.genres)
        radio = searchResults.radios

        radioLimit = if (radioExpanded) Int.MAX_VALUE else min(LIST_LIMIT, searchResults.radios.size)

        notifyHasContent()
        notifyDataSetChanged()
    }

    /**
     * Empties the radio block and clears the requested flag, so the radio header offers the show
     * button again on its next bind.
     */
    fun clearRadio() {
        radio = emptyList()

        notifyDataSetChanged()
        showRadioResults.set(false)
    }

    /**
     * Only submitSearchResults calls this. Content counts as present if radio has stations or any
     * section reports hasContent.
     */
    private fun notifyHasContent() {
        val hasContent = radio.isNotEmpty() || sections.any { it.hasContent }
        onHasContent(hasContent)
    }

    /**
     * Finds the section whose id matches the header location. Its click callback reports that id
     * and rebinds everything, since the section's row count, and so every later position, may
     * change. The Header(HEADER) fallback matches no section and is only logged.
     */
    private fun bindHeader(position: Int, holder: SectionHeaderViewHolder) {
        when (val location = getLocationInfo(position)) {
            is ListLocation.Header -> {
                val section = sections.firstOrNull {
                    it.id == location.section
                }
                if (section != null) {
                    section.bindHeader(holder) {
                        interactionListener.onMoreClicked(location.section)
                        notifyDataSetChanged()
                    }
                } else {
                    Timber.e("Incorrect section type for header")
                }
            }
            else -> {
                Timber.e("Miscalculation when binding header")
            }
        }
    }

    /**
     * The no-results text appears only after radio results were requested and none arrived. Expand
     * or collapse is offered only above LIST_LIMIT stations: 4 stations allow it, 3 do not.
     */
    private fun bindHeader(holder: SectionHeaderRadioViewHolder) {
        val name = resources.getString(R.string.ui_str_unitilib_default_input_name_iradio)

        val hasNoResult = showRadioResults.get() && radio.isEmpty()
        val canExpand = radio.size > LIST_LIMIT

        holder.bindTo(
            title = name,
            showNoResults = hasNoResult,
            enableExpandCollapse = canExpand,
            isExpanded = radioExpanded,
            onMoreClicked = { isExpanded ->
                radioExpanded = isExpanded
                radioLimit = if (radioExpanded) Int.MAX_VALUE else min(LIST_LIMIT, radio.size)

                interactionListener.onMoreClicked(RADIO)
                notifyDataSetChanged()
            },
            onShowClicked = {
                showRadioResults.set(true)
                interactionListener.onSearchRadio()
            }
        )

        // Until radio results are requested, the header shows the show button. Its click sets the
        // flag and asks the listener to search radio.
        if (!showRadioResults.get()) {
            holder.showShowButton()
        }
    }

    /**
     * Returns the index within the given section. It returns null for a header row or for a
     * position in another section, which onBindViewHolder logs as a miscalculation.
     */
    private fun getIndex(position: Int, section: Int): Int? {
        return when (val location = getLocationInfo(position)) {
            is ListLocation.Index ->
                if (location.section == section) location.index else null
            is ListLocation.Header -> null
        }
    }

    /**
     * Starts at itemCount and walks the sections from last to first, subtracting each totalSize,
     * so every section's rows end just above the rows of the next one. What remains at the top is
     * the radio block: stations fill the rows just below endPosition, and the header is row 0. For
     * example, with 2 stations and endPosition 3, rows 1 and 2 are stations 0 and 1.
     */
    private fun getLocationInfo(position: Int): ListLocation {
        var startPosition = 0
        var endPosition = itemCount

        sections.reversed().forEach { section ->
            getListLocation(section, position, endPosition)?.let {
                return it
            }

            endPosition -= section.totalSize()
        }

        val radioStart = endPosition - min(radio.size, radioLimit)
        if (position >= radioStart) {
            return ListLocation.Index(RADIO, position - radioStart)
        } else if (position == startPosition) {
            return ListLocation.Header(RADIO)
        }
        // Reached only when the sizes and the position disagree. The HEADER fallback lets binding
        // continue with a logged error instead of throwing.
        Timber.e("A miscalculation of the search results list position has occured.")
        return ListLocation.Header(HEADER)
    }

    /**
     * Locates a position inside one section whose rows end just before end, with the header
     * directly above the content. With end 10 and contentSize 3, the content is at 7 to 9 and the
     * header at 6, so position 8 gives Index(id, 1) and position 5 gives null. A section with no
     * content always returns null.
     */
    private fun getListLocation(
        section: ResultsSection<*>,
        position: Int,
        end: Int
    ): ListLocation? {
        if (section.contentSize() == 0) {
            return null
        }

        val contentStart = end - section.contentSize()
        val headerStart = contentStart - 1
        return when {
            position >= contentStart -> ListLocation.Index(section.id, position - contentStart)
            position == headerStart -> ListLocation.Header(section.id)
            else -> null
        }
    }

    /**
     * Each bind helper passes the item, the listener's select and context callbacks, the adapter's
     * coroutine scope and the showSource flag to the holder.
     */
    private fun TrackViewHolder.bind(track: Track) {
        bindTo(
            track,
            interactionListener::onSelectTrack,
            interactionListener::onTrackContext,
            coroutineScope = coroutineScope,
            showProvider = showSource,
        )
    }

    private fun AlbumViewHolder.bind(album: AlbumSummary) {
        bindTo(
            album,
            interactionListener::onSelectAlbum,
            interactionListener::onAlbumContext,
            coroutineScope = coroutineScope,
            showProvider = showSource,
        )
    }

    private fun ArtistViewHolder.bind(artist: Artist) {
        bindTo(
            artist,
            interactionListener::onSelectArtist,
            interactionListener::onArtistContext,
            coroutineScope = coroutineScope,
            showSource = showSource,
        )
    }

    private fun PlaylistViewHolder.bind(playlist: PlaylistSummary) {
        bindTo(
            playlist,
            interactionListener::onSelectPlaylist,
            interactionListener::onPlaylistContext,
            coroutineScope = coroutineScope,
            showSource = showSource,
        )
    }

    /**
     * Genre rows get only a select callback and no context callback.
     */
    private fun GenreViewHolder.bind(genre: GenreSummary) {
        bindTo(
            genre,
            interactionListener::onSelectGenre,
            coroutineScope = coroutineScope,
            showProvider = showSource,
        )
    }

    /**
     * Radio rows receive no source flag.
     */
    private fun IRadioViewHolder.bind(iRadio: IRadioStation) {
        bindTo(
            iRadio,
            interactionListener::onSelectRadio,
            interactionListener::onRadioContext,
            coroutineScope = coroutineScope,
        )
    }

    /**
     * Input for submitSearchResults. Radio stations come as a plain list, while the other kinds
     * are wrapped in SearchItem.
     */
    data class SearchResults(
        val tracks: List<SearchItem<Track>>,
        val albums: List<SearchItem<AlbumSummary>>,
        val artists: List<SearchItem<Artist>>,
        val playlists: List<SearchItem<PlaylistSummary>>,
        val genres: List<SearchItem<GenreSummary>>,
        val radios: List<IRadioStation>
    )

    /**
     * Callbacks from rows and headers. onMoreClicked receives a section id constant such as TRACKS
     * or RADIO, and onSearchRadio fires from the radio header's show button.
     */
    interface OnInteraction {
        fun onSelectTrack(trackId: TrackId, anchor: View)
        fun onTrackContext(trackId: TrackId, anchor: View)

        fun onSelectAlbum(albumId: AlbumId)
        fun onAlbumContext(albumId: AlbumId, anchor: View)

        fun onSelectArtist(artistId: ArtistId)
        fun onArtistContext(artistId: ArtistId, anchor: View)

        fun onSelectPlaylist(playlistId: PlaylistId)
        fun onPlaylistContext(playlistId: PlaylistId, anchor: View)

        fun onSelectGenre(genreId: GenreId)

        fun onSelectRadio(iRadio: IRadioId)
        fun onRadioContext(iRadio: IRadioId, anchor: View)

        fun onMoreClicked(section: Int)
        fun onSearchRadio()
    }
}
