/*
 * Mirrors the library's VolumeMode one to one, so values convert in both directions without loss.
 */
package com.prirador.domain.entities.levels

import com.ralbenor.leolib.data.model.enums.VolumeMode as LeoLibVolumeMode

enum class VolumeMode {
    Variable, Fixed, Hybrid;

    /**
     * This when is exhaustive, so adding a constant here fails compilation until it is mapped.
     */
    fun toLeoLib(): LeoLibVolumeMode {
        return when (this) {
            Variable -> LeoLibVolumeMode.Variable
            Fixed -> LeoLibVolumeMode.Fixed
            Hybrid -> LeoLibVolumeMode.Hybrid
        }
    }

    companion object {
        /**
         * For each of the three modes, fromLeoLib(x).toLeoLib() returns x.
         */
        fun fromLeoLib(value: LeoLibVolumeMode): VolumeMode {
            return when (value) {
                LeoLibVolumeMode.Variable -> Variable
                LeoLibVolumeMode.Fixed -> Fixed
                LeoLibVolumeMode.Hybrid -> Hybrid
            }
        }
    }
}
