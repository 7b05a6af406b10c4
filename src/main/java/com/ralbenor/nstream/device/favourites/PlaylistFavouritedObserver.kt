/*
 * Refreshes by the playlist id's source when a playlist is favourited, in a coroutine on impl's
 * scope. Other Favourited kinds are ignored.
 */
package com.ralbenor.nstream.device.favourites

import androidx.lifecycle.Observer
import com.prirador.domain.entities.ids.Favourited
import kotlinx.coroutines.launch

internal class PlaylistFavouritedObserver(val impl: FavouritesImpl) : Observer<Favourited>{
    override fun onChanged(id: Favourited?) {
        impl.launch {
            if (id is Favourited.Playlist) {
                impl.updateBySource(id.playlistId.source)
            }
        }
    }
}
