package com.ralbenor.focal.model.implementations.entities

import com.prirador.domain.entities.focal.StatusOfCharge

/**
 * Kept private so no JVM getter named isCharging() clashes with the override.
 */
class StatusOfChargeImpl(private val isCharging: Boolean) : StatusOfCharge {
    override fun isCharging() = isCharging
}
