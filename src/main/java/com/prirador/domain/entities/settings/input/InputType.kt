/*
 * Classifies an input by its ussi path: each constant carries a base path, and getType scans the
 * constants in declaration order for the first one that matches.
 */
package com.prirador.domain.entities.settings.input

enum class InputType(private val ussi: String, private val canBeNumbered: Boolean = false) {
    BLUETOOTH(ussi = "inputs/bluetooth"),
    CD(ussi = "inputs/cd"),
    QOBUZ(ussi = "inputs/qobuz"),
    TIDAL(ussi = "inputs/tidal"),
    SPOTIFY(ussi = "inputs/spotify"),
    PLAYQUEUE(ussi = "inputs/playqueue"),
    PHONO(ussi = "inputs/phono"),
    DAB(ussi = "inputs/dab"),
    HDMI(ussi = "inputs/hdmi"),
    FM(ussi = "inputs/fm"),
    IRADIO(ussi = "inputs/radio"),
    MULTIROOM(ussi = "inputs/multiroom"),
    AIRPLAY(ussi = "inputs/airplay"),
    CHROMECAST(ussi = "inputs/gcast"),
    UPNP(ussi = "inputs/upnp"),
    USB(ussi = "inputs/usb"),
    ANALOGUE(ussi = "inputs/ana", canBeNumbered = true),
    DIGITAL(ussi = "inputs/dig", canBeNumbered = true),
    PREAMP(ussi = "inputs/preamp", canBeNumbered = true);

    companion object {
        private fun isType(value: String, type: InputType): Boolean =
            if (type.canBeNumbered) value.contains(type.ussi) else value == type.ussi

        /**
         * Returns null when no constant matches; declaration order decides when several match.
         */
        fun getType(ussi: String): InputType? = entries.firstOrNull {
            isType(ussi, it)
        }
    }
}
