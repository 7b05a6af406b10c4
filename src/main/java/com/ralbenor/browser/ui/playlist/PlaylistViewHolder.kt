/*
 * Inflates a playlist summary row, grid or linear, and binds one PlaylistSummary to its
 * PlaylistElement, or hides the element when given null. The last bound playlist is kept so that
 * id can report it after binding. Thumbnails prefer a large banner over the playlist's own images.
 * Tap, long press and the context button drive the onSelect and onContext callbacks.
 */
package com.ralbenor.browser.ui.playlist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.RecyclerView
import com.prirador.domain.entities.ids.PlaylistId
import com.prirador.domain.entities.media.BannerImageSize
import com.prirador.domain.entities.media.ImageSize
import com.prirador.domain.entities.media.Images
import com.prirador.domain.entities.media.MediaType
import com.prirador.domain.entities.media.PlaylistSummary
import com.ralbenor.browser.R
import com.ralbenor.browser.toMediaItemImage
import com.ralbenor.sharedui.image.MediaItemImage
import com.ralbenor.sharedui.image.getPlaceholder
import com.ralbenor.sharedui.playlists.PlaylistElement
import java.net.URL

class PlaylistViewHolder(
    parent: ViewGroup,
    isGrid: Boolean
) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context).inflate(
        if (isGrid) R.layout.recyclerviewholder_playlist_grid else R.layout.recyclerviewholder_playlists_linear,
        parent,
        false
    )
) {
    private var playlist: PlaylistSummary? = null

    private val playListView: PlaylistElement = itemView.findViewById(R.id.playlistlistelement_recyclerviewholder_playlistbrowser_playlist)

    /**
     * Null before the first bindTo and after binding a null playlist.
     */
    val id: PlaylistId?
        get() = playlist?.id

    fun bindTo(
        playlist: PlaylistSummary?,
        onSelect: (PlaylistId) -> Unit,
        onContext: (PlaylistId, View) -> Unit,
        coroutineScope: LifecycleCoroutineScope,
        showSource: Boolean
    ) {
        this.playlist = playlist
        // A null playlist hides the view and clears its listeners.
        if (playlist != null) {
            playListView.visibility = View.VISIBLE
            // When a large banner exists, it replaces the playlist images entirely. Otherwise the
            // images are converted with the playlist placeholder.
            val bannerUrl = playlist.banners.bannerForSize(BannerImageSize.LARGE)
            val image = if (bannerUrl != null) {
                MediaItemImage.Single(
                    // The banner URL serves every requested image size
                    image = object : Images {
                        override fun imageForSize(size: ImageSize): URL = bannerUrl
                    },
                    placeholder = getPlaceholder(MediaType.Playlist)
                )
            } else playlist.images.toMediaItemImage(MediaType.Playlist)
            playListView.setThumbnails(image, coroutineScope)
            playListView.setTitle(playlist.title)
            // When showSource is false, the provider icon is left as it was.
            if (showSource) {
                playListView.setProviderIcon(playlist.source)
            }

            playListView.setOnClickListener {
                onSelect(playlist.id)
            }

            playListView.setOnLongClickListener {
                onContext(playlist.id, it)
                // Returning true consumes the long press, so no ordinary click fires after it.
                true
            }

            playListView.setContextButtonListener {
                onContext(playlist.id, it)
            }
        } else {
            // INVISIBLE rather than GONE keeps the row's space in the layout.
            playListView.visibility = View.INVISIBLE
            playListView.setOnClickListener(null)
            playListView.setOnLongClickListener(null)
            // The context button gets an empty lambda here, while the click listeners are set to
            // null.
            playListView.setContextButtonListener { }
        }
    }
}
