/*
 * Mirrors the leolib display brightness enum in the domain layer. Exhaustive when expressions
 * convert each constant to the constant of the same name on the other side.
 */
package com.prirador.domain.entities.userinterface

enum class DisplayBrightness {
    Low_Off,
    Medium,
    High;

    companion object {
        /**
         * Neither when has an else branch, so a constant added to either enum stops compilation
         * until both converters handle it.
         */
        fun fromLeoLib(value: com.ralbenor.leolib.data.model.enums.DisplayBrightness): DisplayBrightness {
            return when (value) {
                com.ralbenor.leolib.data.model.enums.DisplayBrightness.Low_Off -> Low_Off
                com.ralbenor.leolib.data.model.enums.DisplayBrightness.Medium -> Medium
                com.ralbenor.leolib.data.model.enums.DisplayBrightness.High -> High
            }
        }
    }

    fun toLeoLib(): com.ralbenor.leolib.data.model.enums.DisplayBrightness {
        return when (this) {
            Low_Off -> com.ralbenor.leolib.data.model.enums.DisplayBrightness.Low_Off
            Medium -> com.ralbenor.leolib.data.model.enums.DisplayBrightness.Medium
            High -> com.ralbenor.leolib.data.model.enums.DisplayBrightness.High
        }
    }
}
