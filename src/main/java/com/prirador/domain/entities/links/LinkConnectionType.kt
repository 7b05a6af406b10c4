/*
 * Decodes integer codes into link connection types.
 */
package com.prirador.domain.entities.links

enum class LinkConnectionType(val value: Int) {
    Unknown(0),
    WBL(1),
    UWB(2);

    companion object {
        /**
         * Any code other than 1 or 2 becomes Unknown.
         */
        fun fromInt(value: Int): LinkConnectionType {
            return when (value) {
                1 -> WBL
                2 -> UWB
                else -> Unknown
            }
        }
    }
}
