/*
 * Decodes integer codes into pairing states.
 */
package com.prirador.domain.entities.links

enum class LinkPairingState(val value: Int) {
    Unknown(0),
    Unpaired(1),
    Pairing(2),
    Paired(3);

    companion object {
        /**
         * Codes outside 1–3, such as 0 or 4, map to Unknown, whose value is 0.
         */
        fun fromInt(value: Int): LinkPairingState {
            return when (value) {
                1 -> Unpaired
                2 -> Pairing
                3 -> Paired
                else -> Unknown
            }
        }
    }
}
