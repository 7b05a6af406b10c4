/*
 * Exposes whether one FM radio id is favourited as a Boolean flow. Each collect call re-collects
 * source through an FmRadioFavouriteCollector, which emits once per upstream list.
 */
package com.ralbenor.model.favourites.implementation.favourites

import com.prirador.domain.entities.ids.FmRadioId

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class FmRadioFavouriteFlow(
    private val source: Flow<List<ProductFavourites.Entry>>,
    private val fmRadioId: FmRadioId
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(FmRadioFavouriteCollector(collector, fmRadioId))
    }
}
