/*
 * Exposes a battery's charge percentage and remaining time as integers for implementers to supply.
 */
package com.prirador.domain.entities.focal

interface StatusOfBattery {
    val percentage: Int
    val remainingTime: Int
}
