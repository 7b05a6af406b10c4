/*
 * Models a room entry as an available product, an IP address and name without a product, or a
 * headphone device.
 */
package com.prirador.domain.entities.rooms

import com.ralbenor.types.IpAddress

/**
 * Sealed, so a when over Room can cover all three cases without an else branch.
 */
sealed class Room {
    data class Available(
        val product: Product,
        val isManuallyAdded: Boolean,
    ) : Room()

    data class UnavailableManual(
        val ipAddress: IpAddress,
        val name: String,
    ) : Room()

    data class Headphone(
        val product: FocalProduct,
        val showAddress: Boolean,
    ) : Room()
}
