/*
 * Translates the library's Bluetooth module type, external or integrated, into a domain value,
 * inbound only.
 */
package com.prirador.domain.entities.settings.input

enum class BluetoothModuleType {
    External,
    Integrated;

    companion object {
        /**
         * Exhaustive over a non-null argument, so the result is never null.
         */
        fun fromLeoLib(sensitivity: com.ralbenor.leolib.data.model.enums.BluetoothModuleType) =
            when (sensitivity) {
                com.ralbenor.leolib.data.model.enums.BluetoothModuleType.EXTERNAL -> External
                com.ralbenor.leolib.data.model.enums.BluetoothModuleType.INTEGRATED -> Integrated
            }
    }
}
