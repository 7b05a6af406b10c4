/*
 * Refreshes playlists for each received id's source in impl's coroutine scope. A null id or source
 * does nothing.
 */
package com.ralbenor.nstream.device.favourites

import androidx.lifecycle.Observer
import com.prirador.domain.entities.ids.PlaylistId
import kotlinx.coroutines.launch

internal class PlaylistIdObserver(private val impl: FavouritesImpl) : Observer<PlaylistId> {
    override fun onChanged(id: PlaylistId?) {
        impl.launch {
            id?.source?.let {
                impl.updatePlaylists(it)
            }
        }
    }
}
