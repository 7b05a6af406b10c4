/*
 * Mirrors leolib's four power states one-to-one. toLeoLib and fromLeoLib are exact inverses, so a
 * state survives a round trip through the library unchanged.
 */
package com.prirador.domain.entities.power

enum class PowerState {
    On,
    Lona,
    Eup,
    Off;

    /**
     * The when has no else branch, so every constant must be mapped here and in fromLeoLib.
     */
    fun toLeoLib(): com.ralbenor.leolib.data.model.enums.PowerState {
        return when (this) {
            On -> com.ralbenor.leolib.data.model.enums.PowerState.On
            Lona -> com.ralbenor.leolib.data.model.enums.PowerState.Lona
            Eup -> com.ralbenor.leolib.data.model.enums.PowerState.Eup
            Off -> com.ralbenor.leolib.data.model.enums.PowerState.Off
        }
    }

    companion object {
        /**
         * A new library state causes a compile error here until it gets a domain counterpart.
         */
        fun fromLeoLib(powerState: com.ralbenor.leolib.data.model.enums.PowerState): PowerState {
            return when (powerState) {
                com.ralbenor.leolib.data.model.enums.PowerState.On -> On
                com.ralbenor.leolib.data.model.enums.PowerState.Lona -> Lona
                com.ralbenor.leolib.data.model.enums.PowerState.Eup -> Eup
                com.ralbenor.leolib.data.model.enums.PowerState.Off -> Off
            }
        }
    }
}
