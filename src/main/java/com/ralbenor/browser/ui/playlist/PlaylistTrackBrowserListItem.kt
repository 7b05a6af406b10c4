/*
 * Binds playlist track rows for a headed list. createItem creates a linear, non-grid
 * PlaylistTrackViewHolder. populateItem hands the holder the entry together with callbacks that
 * add the current data index. diff supplies the DiffUtil rules for updating the list. Identity
 * follows the track id within each of the two PlaylistTrack variants, and content equality decides
 * whether a row is bound again. The canEdit flag is passed to every holder created here, where it
 * controls whether unavailable rows react to taps.
 */
package com.ralbenor.browser.ui.playlist

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.prirador.domain.entities.ids.TrackId
import com.prirador.domain.entities.ids.UnavailablePlaylistTrackId
import com.prirador.domain.entities.media.PlaylistTrack
import com.ralbenor.sharedui.contentheader.HeadedRecyclerViewListItem

/**
 * Row binder for playlist tracks. It adds the row's data index, as laid out when the row is tapped,
 * to every callback and reports an available or unavailable track id.
 */
class PlaylistTrackBrowserListItem(
    private val canEdit: Boolean,
    private val onSelect: (TrackId, Int, View) -> Unit,
    private val onTrackContext: (TrackId, Int, View) -> Unit,
    private val onUnavailableContext: (UnavailablePlaylistTrackId, Int, View) -> Unit
) : HeadedRecyclerViewListItem<PlaylistTrack, PlaylistTrackViewHolder> {

    /**
     * The holder is created with isGrid false, so this track list uses the linear row layout.
     */
    override fun createItem(parent: ViewGroup): RecyclerView.ViewHolder =
        PlaylistTrackViewHolder(parent, false, canEdit)

    /**
     * Each callback reads layoutPosition at tap time and subtracts one, so a row tapped at layout
     * position 3 reports data index 2 to the caller.
     */
    override fun populateItem(
        viewHolder: PlaylistTrackViewHolder,
        position: Int,
        item: PlaylistTrack,
        lifecycleScope: LifecycleCoroutineScope
    ) {
        // A drag moves rows without binding them again, so the index is read when the row is
        // tapped; the header takes layout position 0.
        viewHolder.bindTo(
            playlistTrack = item,
            playlistPosition = position,
            onSelect = { id, view -> onSelect(id, viewHolder.layoutPosition - 1, view) },
            trackContextButton = { id, view -> onTrackContext(id, viewHolder.layoutPosition - 1, view) },
            unavailableContextButton = { id, view -> onUnavailableContext(id, viewHolder.layoutPosition - 1, view) },
            coroutineScope = lifecycleScope
        )
    }

    override fun diff(): DiffUtil.ItemCallback<PlaylistTrack> = object : DiffUtil.ItemCallback<PlaylistTrack>() {

        // An entry that changes between Available and Unavailable is never the same item, so
        // DiffUtil treats it as a removal plus an insertion instead of an in-place change. Within
        // one variant, only the id is compared.
        override fun areItemsTheSame(old: PlaylistTrack, new: PlaylistTrack): Boolean {
            return when (old) {
                is PlaylistTrack.Available -> {
                    when (new) {
                        is PlaylistTrack.Available -> old.track.id == new.track.id
                        is PlaylistTrack.Unavailable -> false
                    }
                }

                is PlaylistTrack.Unavailable -> {
                    when (new) {
                        is PlaylistTrack.Available -> false
                        is PlaylistTrack.Unavailable -> old.unavailableTrack.id == new.unavailableTrack.id
                    }
                }
            }
        }

        // Only the fields listed here count as a content change. A change in playable,
        // maxStreamable, explicitLyrics or the artist name also triggers a rebind.
        override fun areContentsTheSame(old: PlaylistTrack, new: PlaylistTrack): Boolean {
            // DiffUtil asks this only for pairs that areItemsTheSame accepted, so the
            // cross-variant branches just return false. A false result makes the adapter bind the
            // row again.
            return when (old) {
                is PlaylistTrack.Available -> {
                    when (new) {
                        is PlaylistTrack.Available -> {
                            // Album and artist are compared by id, plus the artist name. A changed
                            // album cover under the same album id therefore does not count as a
                            // content change by itself.
                            old.track.name == new.track.name &&
                                    old.track.hiresStreamable == new.track.hiresStreamable &&
                                    old.track.durationInSeconds == new.track.durationInSeconds &&
                                    old.track.album.id == new.track.album.id &&
                                    old.track.artist.id == new.track.artist.id &&
                                    old.track.number == new.track.number &&
                                    old.track.playable == new.track.playable &&
                                    old.track.maxStreamable == new.track.maxStreamable &&
                                    old.track.explicitLyrics == new.track.explicitLyrics &&
                                    old.track.artist.name == new.track.artist.name
                        }

                        is PlaylistTrack.Unavailable -> false
                    }
                }

                is PlaylistTrack.Unavailable -> {
                    when (new) {
                        is PlaylistTrack.Available -> false
                        is PlaylistTrack.Unavailable -> {
                            // Unavailable entries compare only their name and id, and the artwork
                            // shown for them is not part of the check.
                            old.unavailableTrack.name == new.unavailableTrack.name &&
                                    old.unavailableTrack.id == new.unavailableTrack.id
                        }
                    }
                }
            }
        }
    }
}
