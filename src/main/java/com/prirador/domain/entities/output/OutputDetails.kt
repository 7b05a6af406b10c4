/*
 * Models one output's settings as a closed set of immutable variants, each with the same four
 * shared fields plus its own extras, so a when over Headphone, Analogue, Digital, PowerAmp and
 * Preamp can be exhaustive.
 */
package com.prirador.domain.entities.output

/**
 * Each subclass redeclares the shared values as constructor properties, so its generated equals,
 * hashCode, copy and toString include them.
 */
sealed class OutputDetails(
    open val ussi: String,
    open val group: Int,
    open val connectionsAvailable: List<Connections>,
    open val connectionsEnabled: Connections
) {
    /**
     * Headphone adds headphoneDetect beside maxVolume but has no enabled flag.
     */
    data class Headphone(
        override val ussi: String,
        override val group: Int,
        override val connectionsAvailable: List<Connections>,
        override val connectionsEnabled: Connections,
        val maxVolume: Int,
        val headphoneDetect: Boolean
    ) : OutputDetails(ussi, group, connectionsAvailable, connectionsEnabled)

    data class Analogue(
        override val ussi: String,
        override val group: Int,
        override val connectionsAvailable: List<Connections>,
        override val connectionsEnabled: Connections,
        val enabled: Boolean,
        val maxVolume: Int
    ) : OutputDetails(ussi, group, connectionsAvailable, connectionsEnabled)

    /**
     * Digital is the only variant without maxVolume; it carries a DsdMode instead.
     */
    data class Digital(
        override val ussi: String,
        override val group: Int,
        override val connectionsAvailable: List<Connections>,
        override val connectionsEnabled: Connections,
        val enabled: Boolean,
        val dsdMode: DsdMode
    ) : OutputDetails(ussi, group, connectionsAvailable, connectionsEnabled)

    /**
     * Here master is a plain Int.
     */
    data class PowerAmp(
        override val ussi: String,
        override val group: Int,
        override val connectionsAvailable: List<Connections>,
        override val connectionsEnabled: Connections,
        val maxVolume: Int,
        val master: Int
    ) : OutputDetails(ussi, group, connectionsAvailable, connectionsEnabled)

    /**
     * Preamp's master is a nullable PreampChannel, so readers must handle null.
     */
    data class Preamp(
        override val ussi: String,
        override val group: Int,
        override val connectionsAvailable: List<Connections>,
        override val connectionsEnabled: Connections,
        val maxVolume: Int,
        val master: PreampChannel?
    ) : OutputDetails(ussi, group, connectionsAvailable, connectionsEnabled)
}
