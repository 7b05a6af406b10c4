/*
 * Picks the internet radio provider from the library's radio source type.
 */
package com.prirador.domain.entities.settings.input

import com.ralbenor.leolib.data.model.enums.RadioSourceType

enum class IRadioType {
    VTuner,
    NaimRadio;

    companion object {
        /**
         * Only one source type maps to its own constant; any other value, null included, falls
         * back to VTuner.
         */
        fun fromLeoLib(type: RadioSourceType?) =
            when (type) {
                RadioSourceType.NaimRadio -> NaimRadio
                else -> VTuner
            }
    }
}
