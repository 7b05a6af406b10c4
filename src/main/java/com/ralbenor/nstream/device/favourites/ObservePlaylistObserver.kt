/*
 * Refreshes the playlists for a changed playlist id's source in a coroutine launched from the
 * favourites implementation, and ignores null ids or sources.
 */
package com.ralbenor.nstream.device.favourites

import androidx.lifecycle.Observer
import com.prirador.domain.entities.ids.PlaylistId
import kotlinx.coroutines.launch

internal class ObservePlaylistObserver(private val impl: FavouritesImpl): Observer<PlaylistId> {
    override fun onChanged(id: PlaylistId?) {
        impl.launch {
            id?.source?.let {
                impl.updatePlaylists(it)
            }
        }
    }

}
