/*
 * Two power mode constants, accepted by setPowerMode and reported by Power.
 */
package com.ralbenor.leoapi.domain.entities.power

enum class PowerMode {
    LowPower,
    Audiophile
}
