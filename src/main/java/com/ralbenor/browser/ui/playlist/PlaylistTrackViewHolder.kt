/*
 * Inflates a playlist track row, grid or linear, and fills its TrackElement from one
 * PlaylistTrack. bindTo runs for every binding of a recycled holder. Both variants set the same
 * group of view properties, so nothing from an earlier track stays visible. Available tracks are
 * always tappable and are dimmed when unplayable. Unavailable tracks respond only when canEdit is
 * true, and then both the tap and the context button go to the unavailable-track callback.
 */
package com.ralbenor.browser.ui.playlist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.RecyclerView
import com.prirador.domain.entities.ids.TrackId
import com.prirador.domain.entities.ids.UnavailablePlaylistTrackId
import com.prirador.domain.entities.media.MediaType
import com.prirador.domain.entities.media.PlaylistTrack
import com.ralbenor.browser.R
import com.ralbenor.sharedui.image.MediaItemImage
import com.ralbenor.sharedui.image.getPlaceholder
import com.ralbenor.sharedui.tracks.TrackElement

class PlaylistTrackViewHolder(
    parent: ViewGroup,
    isGrid: Boolean,
    private val canEdit: Boolean
) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context).inflate(
        if (isGrid) R.layout.recyclerviewholder_track_grid else R.layout.recyclerviewholder_playlist_track_linear,
        parent, false
    )
) {
    private var playlistTrack: PlaylistTrack? = null

    /**
     * Looked up once per holder and reused for every binding.
     */
    private val trackView: TrackElement = itemView.findViewById(R.id.recyclerviewholder_track)

    fun bindTo(
        playlistTrack: PlaylistTrack?,
        playlistPosition: Int,
        onSelect: (TrackId, View) -> Unit,
        trackContextButton: (TrackId, View) -> Unit,
        unavailableContextButton: (UnavailablePlaylistTrackId, View) -> Unit,
        coroutineScope: LifecycleCoroutineScope
    ) {
        this.playlistTrack = playlistTrack
        when (playlistTrack) {
            is PlaylistTrack.Available -> {
                trackView.setThumbnail(
                    image = MediaItemImage.Single(
                        image = playlistTrack.track.album.images,
                        placeholder = getPlaceholder(MediaType.Track)
                    ),
                    coroutineScope = coroutineScope
                )
                trackView.setTitle(playlistTrack.track.name)
                trackView.setSubtitle(playlistTrack.track.artist.name)
                trackView.showUnavailable(false)
                trackView.showHiresLogo(playlistTrack.track.hiresStreamable)
                trackView.showMaxLogo(playlistTrack.track.maxStreamable)
                trackView.showExplicitLyricsIcon(playlistTrack.track.explicitLyrics)
                // Non-positive durations are hidden: 215 is shown, while 0 becomes null, the same
                // value used for unavailable tracks.
                trackView.setTrackLength(
                    playlistTrack.track.durationInSeconds.takeIf { it > 0 }
                )
                // The listeners capture the id of the track bound in this call, and the next
                // bindTo replaces them.
                trackView.setOnClickListener { onSelect(playlistTrack.track.id, it) }
                trackView.setContextButtonListener { trackContextButton(playlistTrack.track.id, it) }
                trackView.isEnabled = true
                // An unplayable track is drawn at half opacity but stays enabled with its
                // listeners set.
                trackView.alpha = if (playlistTrack.track.playable) 1f else .5f
            }

            is PlaylistTrack.Unavailable -> {
                trackView.setThumbnail(
                    image = MediaItemImage.Single(
                        image = playlistTrack.unavailableTrack.artwork,
                        placeholder = getPlaceholder(MediaType.Track)
                    ),
                    coroutineScope = coroutineScope
                )
                trackView.setTitle(playlistTrack.unavailableTrack.name)
                // The subtitle is cleared to an empty string so a recycled row does not keep the
                // previous artist name.
                trackView.setSubtitle("")
                trackView.showUnavailable(true)
                trackView.showHiresLogo(false)
                trackView.showMaxLogo(false)
                trackView.showExplicitLyricsIcon(false)
                trackView.setTrackLength(null)
                // With canEdit, tapping the row and pressing the context button both open the same
                // unavailable-track callback. Without it, both listeners are removed and the view
                // is disabled below.
                if (this.canEdit) {
                    trackView.setOnClickListener { unavailableContextButton(playlistTrack.unavailableTrack.id, it) }
                    trackView.setContextButtonListener { unavailableContextButton(playlistTrack.unavailableTrack.id, it) }
                } else {
                    trackView.setOnClickListener(null)
                    trackView.setContextButtonListener(null)
                }
                trackView.isEnabled = this.canEdit
                trackView.alpha = 1f
            }
            // A null entry leaves the view, its listeners and its alpha exactly as the previous
            // binding set them.
            null -> Unit
        }
    }
}
