/*
 * Declares output settings. outputsFlow streams all outputs, and each output kind has its own
 * nullable details flow. All setters are non-suspending.
 */
package com.ralbenor.naimproduct.model.leolib

import com.prirador.domain.entities.output.Connections
import com.prirador.domain.entities.output.DsdMode
import com.prirador.domain.entities.output.LoudnessCurve
import com.prirador.domain.entities.output.OutputDetails
import com.prirador.domain.entities.output.OutputsDetails
import com.prirador.domain.entities.output.RoomPosition
import com.prirador.domain.entities.settings.outputs.DivaSide
import kotlinx.coroutines.flow.Flow

interface OutputManager {
    val outputsFlow: Flow<OutputsDetails>

    val headphoneOutputDetailsFlow: Flow<OutputDetails.Headphone?>
    val preAmpOutputDetailsFlow: Flow<OutputDetails.Preamp?>
    val analogueOutputDetailsFlow: Flow<OutputDetails.Analogue?>
    val digitalOutputDetailsFlow: Flow<OutputDetails.Digital?>
    val powerAmpOutputDetailsFlow: Flow<OutputDetails.PowerAmp?>

    /**
     * setEnabled and setMaxVolume address one output by ussi, while the room position, loudness,
     * DSD and Diva side setters take no ussi.
     */
    fun setEnabled(ussi: String, enabled: Boolean)
    fun setMaxVolume(ussi: String, maxVolume: Int)
    fun setRoomPosition(position: RoomPosition)

    fun setLoudness(loudness: LoudnessCurve)
    fun setLoudnessEnabled(enabled: Boolean)
    fun setDsdMode(dsdMode: DsdMode)

    fun setDivaSide(side: DivaSide)
    /**
     * Both calls take the same ussi and Connections arguments.
     */
    fun setConnections(ussi: String, connections: Connections)
    fun enableAndSetConnections(ussi: String, connections: Connections)
}
