/*
 * For each emitted entry list, sends downstream whether any entry's favourited value is an FM
 * radio with the watched id. One Boolean goes out per list, and an empty list yields false.
 */
package com.ralbenor.model.favourites.implementation.favourites

import com.prirador.domain.entities.ids.Favourited
import com.prirador.domain.entities.ids.FmRadioId

import kotlinx.coroutines.flow.FlowCollector

internal class FmRadioFavouriteCollector(private val collector: FlowCollector<Boolean>, private val fmRadioId: FmRadioId) :
    FlowCollector<List<ProductFavourites.Entry>> {
    override suspend fun emit(value: List<ProductFavourites.Entry>) {
        collector.emit(value.any { entry ->
            val radioId = entry.favourite.favourited
            radioId is Favourited.FmRadio && radioId.fmId == fmRadioId
        })
    }
}
