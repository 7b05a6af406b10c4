/*
 * Calls update on the held favourites for every emitted Boolean, whether true or false.
 */
package com.ralbenor.model.favourites.implementation.favourites

import kotlinx.coroutines.flow.FlowCollector

internal class UpdateCollector(private val favourites: TidalFavourites) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        favourites.update()
    }
}
