/*
 * Maps each upstream list of favourite entries to one boolean for the wrapped collector, true when
 * any entry favourites the configured DAB radio.
 */
package com.ralbenor.model.favourites.implementation.favourites

import com.prirador.domain.entities.ids.DabRadioId
import com.prirador.domain.entities.ids.Favourited
import kotlinx.coroutines.flow.FlowCollector

class ProductFavouritesDabRadioMapCollector(
    private val collector: FlowCollector<Boolean>,
    private val dabRadioId: DabRadioId
) : FlowCollector<List<ProductFavourites.Entry>> {

    override suspend fun emit(value: List<ProductFavourites.Entry>) {
        collector.emit(
            value.any {
                val favourited = it.favourite.favourited
                // The is-check smart-casts so dabRadioId can be read; an empty list emits false,
                // and each upstream list produces exactly one emission.
                favourited is Favourited.DabRadio && favourited.dabRadioId == dabRadioId
            }
        )
    }
}
