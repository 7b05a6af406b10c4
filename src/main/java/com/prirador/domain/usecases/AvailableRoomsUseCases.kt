/*
 * Exposes two Flows: availableProducts emits sets of Room, while availableDiscoveredProducts emits
 * sets of Product.
 */
package com.prirador.domain.usecases

import com.prirador.domain.entities.rooms.Product
import com.prirador.domain.entities.rooms.Room
import kotlinx.coroutines.flow.Flow

interface AvailableRoomsUseCases {
    val availableProducts: Flow<Set<Room>>

    val availableDiscoveredProducts: Flow<Set<Product>>
}
