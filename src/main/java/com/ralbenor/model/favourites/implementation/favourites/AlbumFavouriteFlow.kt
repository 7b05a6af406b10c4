/*
 * Presents the entry-collection flow as a Boolean flow for one album. Each collect call collects
 * the upstream flow again through a new AlbumFavouriteCollector.
 */
package com.ralbenor.model.favourites.implementation.favourites

import com.prirador.domain.entities.ids.AlbumId
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AlbumFavouriteFlow(
    private val flow: Flow<Collection<TidalFavourites.Entry>>,
    private val albumId: AlbumId
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect(AlbumFavouriteCollector(collector, albumId))
    }
}
