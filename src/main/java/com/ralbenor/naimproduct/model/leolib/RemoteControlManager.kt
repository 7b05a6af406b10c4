/*
 * Streams nullable remote control details and switches motion detection on or off.
 */
package com.ralbenor.naimproduct.model.leolib

import com.prirador.domain.entities.remotecontrol.RemoteControlDetails
import kotlinx.coroutines.flow.Flow

interface RemoteControlManager {
    val detailsFlow: Flow<RemoteControlDetails?>

    fun setMotionDetectEnabled(enabled: Boolean)
}
