/*
 * Exposes whether one IRadioId is favourited as a Boolean flow. Each collect call re-collects
 * source through an IRadioFavouriteCollector, which emits once per upstream list.
 */
package com.ralbenor.model.favourites.implementation.favourites

import com.prirador.domain.entities.ids.IRadioId

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class IRadioFavouriteFlow(
    private val source: Flow<List<ProductFavourites.Entry>>,
    private val iRadioId: IRadioId
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(IRadioFavouriteCollector(collector, iRadioId))
    }
}
