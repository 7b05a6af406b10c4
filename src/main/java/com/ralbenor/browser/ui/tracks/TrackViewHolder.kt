/*
 * Binds one track to a TrackElement row inflated from a grid or linear layout. The adapters call
 * bindTo for each position, and it stores the track for the id getter. It fills the thumbnail,
 * title, subtitle and badges, and wires the click, long-click and context-button callbacks to the
 * track's id. When the track is null, it hides the row and drops those callbacks.
 */
package com.ralbenor.browser.ui.tracks

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.RecyclerView
import com.prirador.domain.entities.ids.TrackId
import com.prirador.domain.entities.media.MediaType
import com.prirador.domain.entities.media.Track
import com.ralbenor.browser.R
import com.ralbenor.sharedui.image.MediaItemImage
import com.ralbenor.sharedui.image.getPlaceholder
import com.ralbenor.sharedui.tracks.TrackElement

class TrackViewHolder(
    parent: ViewGroup,
    isGrid: Boolean,
    private val showArtist: Boolean = true,
) : RecyclerView.ViewHolder(
        LayoutInflater
            .from(parent.context)
            .inflate(
                if (isGrid) R.layout.recyclerviewholder_track_grid else R.layout.recyclerviewholder_track_linear,
                parent,
                false,
            ),
    ) {
    private val trackView: TrackElement = itemView.findViewById(R.id.recyclerviewholder_track)

    private var track: Track? = null

    fun bindTo(
        track: Track?,
        onSelect: (TrackId, View) -> Unit,
        onContext: (TrackId, View) -> Unit,
        coroutineScope: LifecycleCoroutineScope,
        showProvider: Boolean,
    ) {
        this.track = track

        // A null track hides the view and clears its listeners.
        if (track != null) {
            trackView.visibility = View.VISIBLE

            // Unplayable tracks stay in the list but are drawn at half opacity.
            trackView.alpha = if (track.playable) 1.0f else 0.5f

            trackView.setThumbnail(
                MediaItemImage.Single(
                    track.album.images,
                    getPlaceholder(MediaType.Album),
                ),
                coroutineScope,
            )

            trackView.setTitle(track.name)

            if (showArtist) {
                trackView.setSubtitle(track.artist.name)
            } else {
                trackView.setSubtitle(track.album.name)
            }

            trackView.showHiresLogo(track.hiresStreamable)
            trackView.showMaxLogo(track.maxStreamable)
            trackView.showExplicitLyricsIcon(track.explicitLyrics)

            if (showProvider) {
                trackView.setProviderIcon(track.source)
            }

            // Each listener captures the non-null track from this call, so a recycled holder
            // reports the id of the track it was last bound to.
            trackView.setOnClickListener { view -> onSelect(track.id, view) }
            // Returning true consumes the long press, so the click listener does not also fire.
            trackView.setOnLongClickListener {
                onContext(track.id, it)
                true
            }

            trackView.setContextButtonListener { view ->
                onContext(
                    track.id,
                    view,
                )
            }
        } else {
            // INVISIBLE rather than GONE keeps the row's size, so unloaded placeholders hold their
            // place in the list.
            trackView.visibility = View.INVISIBLE
            trackView.setOnClickListener(null)
            trackView.setOnLongClickListener(null)
            trackView.setContextButtonListener { }
        }
    }

    /**
     * Null until bindTo runs with a non-null track, and null again after the holder is rebound to
     * a null track.
     */
    val id get() = this.track?.id
}
