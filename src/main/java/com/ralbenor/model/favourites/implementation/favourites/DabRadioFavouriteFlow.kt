/*
 * Maps a stream of favourite entry lists to a Boolean stream for one DAB radio id. Each collect
 * call re-collects source through a DabRadioFavouriteCollector wrapped around the downstream
 * collector.
 */
package com.ralbenor.model.favourites.implementation.favourites

import com.prirador.domain.entities.ids.DabRadioId

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class DabRadioFavouriteFlow(
    private val source: Flow<List<ProductFavourites.Entry>>,
    private val dabRadioId: DabRadioId
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(DabRadioFavouriteCollector(collector, dabRadioId))
    }
}
