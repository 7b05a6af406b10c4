/*
 * Adds a Tidal model to the user's Tidal favourites by dispatching on its concrete type to the
 * matching TidalImpl call.
 */
package com.ralbenor.nstream.repository.implementations

import com.ralbenor.tidal.TDLAlbum
import com.ralbenor.tidal.TDLArtist
import com.ralbenor.tidal.TDLModel
import com.ralbenor.tidal.TDLPlaylist
import com.ralbenor.tidal.TDLTrack
import com.ralbenor.tidalbrowser.repository.TidalImpl

internal suspend fun addTidalModelToFavourites(model: TDLModel, tidalImpl: TidalImpl) {
    // Playlists go through addUserPlaylist rather than a favourite call, and any other model type
    // returns without effect.
    when (model) {
        is TDLPlaylist -> tidalImpl.addUserPlaylist(model.modelId)
        is TDLAlbum -> tidalImpl.addFavouriteAlbum(model.modelId)
        is TDLArtist -> tidalImpl.addFavouriteArtist(model.modelId)
        is TDLTrack -> tidalImpl.addFavouriteTrack(model.modelId)
        else -> {
            // Not suitable for "favouriting" i.e. add to users Tidal favourites
        }
    }
}
