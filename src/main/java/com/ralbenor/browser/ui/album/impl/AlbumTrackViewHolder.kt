/*
 * Inflates a linear track row with a volume header and fills it from a track. bindTo stores the
 * track so id can report it, then sets the title, number, artist, length, badges and rip state. It
 * also dims unplayable tracks, toggles the header, and passes click, long-click and context-button
 * events to the callbacks with the track id and the pressed view.
 */
package com.ralbenor.browser.ui.album.impl

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.prirador.domain.entities.ids.TrackId
import com.prirador.domain.entities.media.Track
import com.ralbenor.browser.R
import com.ralbenor.sharedui.albums.AlbumTrackListElement

class AlbumTrackViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
	LayoutInflater.from(parent.context).inflate(
		R.layout.recyclerviewholder_album_track_linear,
		parent,
		false
	)
) {

	val id: TrackId?
		get() = track?.id
	private var track: Track? = null
	private val albumVolumeHeader: TextView = itemView.findViewById(R.id.albumtracklistelement_recyclerviewholder_album_track_volume_header)
	private val albumTrackView: AlbumTrackListElement = itemView.findViewById(R.id.albumtracklistelement_recyclerviewholder_album_track_track)

	fun bindTo(
		track: Track?,
		onSelect: (TrackId, View) -> Unit,
		contextButton: (TrackId, View) -> Unit,
		showVolumeHeader: Boolean = false
	) {
		// A null track only clears id; the row's views keep whatever an earlier bind set.
		this.track = track

		track?.let {
			albumTrackView.setTitle(track.name)
			albumTrackView.setTrackNumber(track.number)
			albumTrackView.setSubtitle(track.artist.name)
			albumTrackView.setTrackLength(track.durationInSeconds)
			albumTrackView.setHasExplicitLyrics(track.explicitLyrics)
			albumTrackView.setRipState(track.ripState)
			albumTrackView.alpha = if (track.playable) 1.0f else 0.5f

			if (showVolumeHeader) {
				albumVolumeHeader.visibility = View.VISIBLE
				albumVolumeHeader.text =
					albumVolumeHeader.context.resources.getString(
						com.ralbenor.strings.R.string.ui_str_nstream_album_divider_volume_title,
						track.volumeNumber
					)
			} else {
				// GONE removes the header's space, so rows without one stay compact.
				albumVolumeHeader.visibility = View.GONE
			}

			// Set up listeners
			albumTrackView.setOnClickListener { onSelect(track.id, it) }
			albumTrackView.setContextButtonListener { contextButton(track.id, it) }
			// Returning true consumes the long press, so no click follows it.
			albumTrackView.setOnLongClickListener {
				contextButton(track.id, it)
				true
			}
		}
	}
}
