/*
 * Lists an album's tracks and diffs updates by track id, then by full equality. On each bind,
 * getItemViewType's neighbouring volume numbers tell the holder whether to show a volume header.
 */
package com.ralbenor.browser.ui.album.impl

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter

import com.prirador.domain.entities.ids.TrackId
import com.prirador.domain.entities.media.Track

class AlbumTrackAdapter(
	private val onSelect: (TrackId, View) -> Unit,
	private val onContext: (TrackId, View) -> Unit
) : ListAdapter<Track, AlbumTrackViewHolder>(DIFF_CALLBACK) {

	companion object {
		const val TYPE_TRACK = 0
		const val TYPE_TRACK_WITH_VOLUME_HEADER = 1
		private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<Track>() {
			override fun areItemsTheSame(old: Track, track: Track): Boolean = old.id == track.id
			override fun areContentsTheSame(old: Track, track: Track): Boolean = old == track
		}
	}

	override fun onBindViewHolder(holder: AlbumTrackViewHolder, position: Int) {
		holder.bindTo(
			getItem(position),
			onSelect,
			onContext,
			getItemViewType(position) == TYPE_TRACK_WITH_VOLUME_HEADER
		)
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlbumTrackViewHolder {
		// Both view types share one holder, and bindTo toggles the header.
		return AlbumTrackViewHolder(parent)
	}

	override fun getItemViewType(position: Int): Int {
		// A track starts a new volume when its volumeNumber exceeds the previous track's. The
		// first track gets a header only if the last track's volume is higher. For example,
		// volumes 1, 1, 2 put headers at positions 0 and 2, and a single-volume album gets none.
		return if (position == 0 && getItem(itemCount - 1).volumeNumber > getItem(position).volumeNumber ||
			position != 0 && getItem(position).volumeNumber > getItem(position - 1).volumeNumber) TYPE_TRACK_WITH_VOLUME_HEADER else TYPE_TRACK
	}
}
