/*
 * Exposes only whether the battery is currently charging.
 */
package com.prirador.domain.entities.focal

interface StatusOfCharge {
    val isCharging: Boolean
}
