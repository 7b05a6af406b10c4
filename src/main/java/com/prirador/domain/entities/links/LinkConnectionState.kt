/*
 * Decodes integer codes into connection states.
 */
package com.prirador.domain.entities.links

enum class LinkConnectionState(val value: Int) {
    Disconnected(0),
    Connecting(1),
    Connected(2);

    companion object {
        /**
         * Codes it does not recognise, such as 5 or -1, fall back to Disconnected, just as 0 does.
         */
        fun fromInt(value: Int): LinkConnectionState {
            return when (value) {
                1 -> Connecting
                2 -> Connected
                else -> Disconnected
            }
        }
    }
}
