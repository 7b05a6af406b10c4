/*
 * Inflates a grid or linear album row and fills its album element from an album summary, or hides
 * the element when there is no album. Each call to bindTo stores the summary so id reports the
 * bound album, sets the thumbnail, text and badges, and wires click, long-click and context-button
 * events to the given callbacks.
 */
package com.ralbenor.browser.ui.album

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.RecyclerView

import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.media.AlbumSummary
import com.prirador.domain.entities.media.MediaType
import com.ralbenor.browser.R
import com.ralbenor.sharedui.albums.AlbumElement
import com.ralbenor.sharedui.image.MediaItemImage
import com.ralbenor.sharedui.image.getPlaceholder

/**
 * Holds the [AlbumElement] used to display information about an album
 */

class AlbumViewHolder(parent: ViewGroup, isGrid: Boolean) : RecyclerView.ViewHolder(
	LayoutInflater.from(parent.context).inflate(
		if (isGrid) R.layout.recyclerviewholder_album_grid else R.layout.recyclerviewholder_album_linear,
		parent,
		false
	)
) {

	/**
	 * Null until bindTo receives a non-null album, and null again after binding null, so callers
	 * must handle an unbound holder.
	 */
	val id: AlbumId?
		get() = album?.id
	private var album: AlbumSummary? = null
	private val albumView: AlbumElement = itemView.findViewById(R.id.albumlistelement_recyclerviewholder_albumbrowser_album)

	fun bindTo(
		album: AlbumSummary?,
		onSelect: (AlbumId) -> Unit,
		onContext: (AlbumId, View) -> Unit,
		coroutineScope: LifecycleCoroutineScope,
		showProvider: Boolean
	) {
		this.album = album

		// A null album hides the view and clears its listeners.
		if (album == null) {
			// INVISIBLE rather than GONE keeps the row's space in the layout.
			albumView.visibility = View.INVISIBLE
			albumView.setOnClickListener(null)
			albumView.setOnLongClickListener(null)
			// Replaces the previous album's context callback with one that does nothing.
			albumView.setContextButtonListener { }
		}
		album?.let {
			albumView.visibility = View.VISIBLE
			albumView.setThumbnail(MediaItemImage.Single(album.images, getPlaceholder(MediaType.Album)), coroutineScope)
			albumView.setTitle(album.name)
			albumView.setArtist(album.artist.name)
			albumView.showHiresLogo(album.hiresStreamable)
			albumView.showMaxLogo(album.maxStreamable)
			albumView.showExplicitLyricsIcon(album.explicitLyrics)

			if (showProvider) {
				albumView.setProviderIcon(album.source)
			}

			albumView.setOnClickListener { onSelect(album.id) }
			// Returning true marks the long press as consumed, so no click is also delivered.
			albumView.setOnLongClickListener {
				onContext(album.id, it)
				true
			}
			albumView.setContextButtonListener { onContext(album.id, it) }
		}
	}
}
