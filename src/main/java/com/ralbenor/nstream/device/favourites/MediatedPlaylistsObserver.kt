/*
 * Forwards each received playlist list into the mediator with postValue, so the value is set on
 * the main thread.
 */
package com.ralbenor.nstream.device.favourites

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import com.prirador.domain.entities.media.Favourite

class MediatedPlaylistsObserver(private val mediatedPlaylists: MediatorLiveData<List<Favourite>>) : Observer<List<Favourite>> {

    override fun onChanged(playlists: List<Favourite>) = with(mediatedPlaylists) {
        postValue(playlists)
    }
}
