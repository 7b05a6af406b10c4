/*
 * Launches a playlist refresh in impl's coroutine scope for each received source type, so
 * onChanged returns at once.
 */
package com.ralbenor.nstream.device.favourites

import androidx.lifecycle.Observer
import com.prirador.domain.entities.media.SourceType
import kotlinx.coroutines.launch

internal class PlaylistSourceObserver(private val impl: FavouritesImpl) : Observer<SourceType> {
    override fun onChanged(source: SourceType) {
        impl.launch {
            impl.updatePlaylists(source)
        }
    }
}
