/*
 * Adapts the discovery model's room stream to the available-rooms use cases, either passing the
 * rooms through as they are or turning each emitted room list into the set of products of the
 * available rooms.
 */
package com.ralbenor.nstream.repository.implementations

import com.prirador.domain.entities.rooms.Product
import com.prirador.domain.entities.rooms.Room
import com.prirador.domain.usecases.AvailableRoomsUseCases
import com.ralbenor.naimproductrepository.models.Discovery
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class AvailableRoomsUseCasesImpl(private val discovery: Discovery): AvailableRoomsUseCases {
    // Emits the products of all rooms that are currently available.
    override val availableDiscoveredProducts: Flow<Set<Product>>
        get() = flow {

            // A new flow is built on each getter access, and every room list from discovery
            // produces exactly one emitted set.
            discovery.rooms.collect { rooms ->
                val products: MutableList<Product> = mutableListOf()
                rooms.forEach { room ->
                    (room as? Room.Available)?.product?.let { products.add(it) }
                }
                emit(products.toSet())
            }
        }

    /**
     * Passes discovery's room stream through without filtering.
     */
    override val availableProducts: Flow<Set<Room>>
        get() = discovery.rooms
}
