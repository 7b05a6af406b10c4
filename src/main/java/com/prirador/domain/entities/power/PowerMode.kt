/*
 * Maps the two power modes to and from leolib one-to-one, so a round trip through the library
 * returns the same mode.
 */
package com.prirador.domain.entities.power

enum class PowerMode {
    Low,
    Audiophile;

    /**
     * A new constant on either side breaks compilation until its branch is added.
     */
    fun toLeoLib(): com.ralbenor.leolib.data.model.enums.PowerMode {
        return when (this) {
            Low -> com.ralbenor.leolib.data.model.enums.PowerMode.Low
            Audiophile -> com.ralbenor.leolib.data.model.enums.PowerMode.Audiophile
        }
    }

    companion object {
        fun fromLeoLib(powerMode: com.ralbenor.leolib.data.model.enums.PowerMode): PowerMode {
            return when (powerMode) {
                com.ralbenor.leolib.data.model.enums.PowerMode.Low -> Low
                com.ralbenor.leolib.data.model.enums.PowerMode.Audiophile -> Audiophile
            }
        }
    }
}
