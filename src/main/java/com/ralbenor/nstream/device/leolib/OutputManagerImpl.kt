/*
 * Adapts a LeoInstance's output state and commands to the domain output types. Each read property
 * maps one library flow into domain objects, builds a new mapped Flow on every access, and gives
 * each output kind a fixed ussi. Every setter launches a coroutine in modelScope and passes the
 * domain value converted to its library form. Setters therefore return before the device command
 * runs, and this code does not order separate calls against each other. Turning loudness on or off
 * uses either the dedicated enabled flag or the older numeric loudness level, depending on the
 * latest outputs details.
 */
package com.ralbenor.nstream.device.leolib

import com.prirador.domain.entities.output.Connections
import com.prirador.domain.entities.output.DsdMode
import com.prirador.domain.entities.output.LoudnessCurve
import com.prirador.domain.entities.output.OutputDetails
import com.prirador.domain.entities.output.OutputListItem
import com.prirador.domain.entities.output.OutputsDetails
import com.prirador.domain.entities.output.PreampChannel
import com.prirador.domain.entities.output.RoomPosition
import com.prirador.domain.entities.settings.outputs.DivaSide
import com.ralbenor.leolib.data.LeoInstance
import com.ralbenor.leolib.data.extensions.toInt
import com.ralbenor.leolib.data.model.enums.OutputConnections
import com.ralbenor.leolib.data.model.outputs.Outputs
import com.ralbenor.naimproduct.model.leolib.OutputManager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class OutputManagerImpl(
    private val leoInstance: LeoInstance,
    private val modelScope: CoroutineScope
) : OutputManager {

    /**
     * Loudness curve and room position stay null when the library omits them; the output list
     * keeps only name and ussi per entry.
     */
    override val outputsFlow: Flow<OutputsDetails>
        get() = leoInstance.outputsDetails.flow.map { outputsDetails ->
            OutputsDetails(
                loudness = outputsDetails.loudness?.let { LoudnessCurve.fromLeoLib(it) },
                loudnessEnabled = getLoudnessEnabled(outputsDetails),
                roomPosition = outputsDetails.roomPosition?.let { RoomPosition.fromLeoLib(it) },
                outputs = outputsDetails.outputs.map {
                    OutputListItem(
                        name = it.name,
                        ussi = it.ussi,
                    )
                }
            )
        }

    @Suppress("DEPRECATION")
    fun getLoudnessEnabled(outputsDetails: Outputs): Boolean? {
        // The explicit flag wins when present; otherwise it is derived from the level, so level 0
        // gives false and level 2 gives true, and both absent gives null.
        return outputsDetails.loudnessEnabled ?: outputsDetails.loudness?.value?.let { it != 0 }
    }

    override val analogueOutputDetailsFlow: Flow<OutputDetails.Analogue>
        get() = leoInstance.analogueOutputDetails.flow.map {

            // The ussi is fixed per output kind. Available connections are decoded from a bit
            // mask, while enabled connections convert directly as a single value.
            OutputDetails.Analogue(
                ussi = "outputs/analogue",
                group = it.group,
                connectionsAvailable = getAvailableConnectionsList(it.connectionsAvailable),
                connectionsEnabled = Connections.fromLeoLib(it.connectionsEnabled),
                enabled = it.enabled,
                maxVolume = it.maxVolume
            )
        }

    override val digitalOutputDetailsFlow: Flow<OutputDetails.Digital>
        get() = leoInstance.digitalOutputDetails.flow.map {

            OutputDetails.Digital(
                ussi = "outputs/digital",
                group = it.group,
                connectionsAvailable = getAvailableConnectionsList(it.connectionsAvailable),
                connectionsEnabled = Connections.fromLeoLib(it.connectionsEnabled),
                enabled = it.enabled,
                dsdMode = DsdMode.fromLeoLib(it.dsdMode)
            )
        }

    override val headphoneOutputDetailsFlow: Flow<OutputDetails.Headphone>
        get() = leoInstance.headphoneOutputDetails.flow.map {

            OutputDetails.Headphone(
                ussi = "outputs/headphone",
                group = it.group,
                connectionsAvailable = getAvailableConnectionsList(it.connectionsAvailable),
                connectionsEnabled = Connections.fromLeoLib(it.connectionsEnabled),
                maxVolume = it.maxVolume,
                headphoneDetect = it.headphoneDetect
            )
        }

    override val powerAmpOutputDetailsFlow: Flow<OutputDetails.PowerAmp>
        get() = leoInstance.powerAmpOutputDetails.flow.map {

            OutputDetails.PowerAmp(
                ussi = "outputs/poweramp",
                group = it.group,
                connectionsAvailable = getAvailableConnectionsList(it.connectionsAvailable),
                connectionsEnabled = Connections.fromLeoLib(it.connectionsEnabled),
                maxVolume = it.maxVolume,
                master = it.master
            )
        }

    override val preAmpOutputDetailsFlow: Flow<OutputDetails.Preamp>
        get() = leoInstance.preAmpOutputDetails.flow.map {

            // Master is optional here and is only mapped to a PreampChannel when present.
            OutputDetails.Preamp(
                ussi = "outputs/preamp",
                group = it.group,
                connectionsAvailable = getAvailableConnectionsList(it.connectionsAvailable),
                connectionsEnabled = Connections.fromLeoLib(it.connectionsEnabled),
                maxVolume = it.maxVolume,
                master = it.master?.let { handle -> PreampChannel.fromLeoLib(handle) }
            )
        }

    /**
     * Result keeps the declaration order of OutputConnections.entries. A mask of 0 yields only
     * entries whose own value is 0.
     */
    internal fun getAvailableConnectionsList(connectionsBitMask: Int): List<Connections> {
        return OutputConnections.entries
            .filter {
                isAvailable(it, connectionsBitMask)
            }.map { Connections.fromLeoLib(it) }
    }

    private fun isAvailable(
        outputConnections: OutputConnections,
        connectionsBitMask: Int
    ): Boolean {
        // Parsed as (mask and value) == value, since infix functions bind tighter than ==. Every
        // bit of the entry must be set: value 0b0110 passes with mask 0b0111 but fails with
        // 0b0100.
        return connectionsBitMask and outputConnections.value == outputConnections.value
    }

    override fun setLoudness(loudness: LoudnessCurve) {
        // Fire-and-forget: the caller gets no result or failure back from the device call.
        modelScope.launch {
            leoInstance.outputsAPI.setLoudness(loudness.toLeoLib().value)
        }
    }

    override fun setLoudnessEnabled(enabled: Boolean) {
        modelScope.launch {
            // If the device reports no enabled flag, the boolean is sent through the deprecated
            // level setter after toInt conversion.
            if (!isLoudnessEnabledSupported()) {
                @Suppress("DEPRECATION")
                leoInstance.outputsAPI.setLoudness(enabled.toInt())
            } else {
                leoInstance.outputsAPI.setLoudnessEnabled(enabled)
            }
        }
    }

    @Suppress("DEPRECATION")
    private suspend fun isLoudnessEnabledSupported(): Boolean {
        // first() suspends until the outputs flow emits, then judges support from that single
        // snapshot.
        return leoInstance.outputsDetails.flow.first().loudnessEnabled != null
    }

    override fun setMaxVolume(ussi: String, maxVolume: Int) {
        // The ussi is passed through unchanged, so it must name an output the library accepts,
        // such as those built above.
        modelScope.launch {
            leoInstance.outputsAPI.setMaxVolume(ussi, maxVolume)
        }
    }

    override fun setRoomPosition(position: RoomPosition) {
        modelScope.launch {
            // The domain position is converted and sent as its raw library value.
            leoInstance.outputsAPI.setRoomPosition(position.toLeoLib().value)
        }
    }

    override fun setEnabled(ussi: String, enabled: Boolean) {
        modelScope.launch {
            // Independent of setConnections: two separate launches have no guaranteed completion
            // order.
            leoInstance.outputsAPI.setEnabled(ussi, enabled)
        }
    }

    override fun setConnections(ussi: String, connections: Connections) {
        modelScope.launch {
            leoInstance.outputsAPI.setConnectionType(ussi, connections.toLeoLib().value)
        }
    }

    override fun enableAndSetConnections(ussi: String, connections: Connections) {
        modelScope.launch {
            // A single library call both enables and sets the connection, which avoids relying on
            // the order of two separately launched commands.
            leoInstance.outputsAPI.enableAndSetConnectionType(ussi, connections.toLeoLib().value)
        }
    }

    override fun setDsdMode(dsdMode: DsdMode) {
        modelScope.launch {
            // Sent as the converted library value, unlike the side below.
            leoInstance.outputsAPI.setDsdMode(dsdMode.toLeoLib().value)
        }
    }

    override fun setDivaSide(side: DivaSide) {
        modelScope.launch {
            // The side is sent as its enum ordinal.
            leoInstance.outputsAPI.setDivaSide(side.ordinal)
        }
    }
}
