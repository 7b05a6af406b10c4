/*
 * Adapts a LeoInstance's remote control data to the RemoteControlManager interface: values become
 * RemoteControlDetails holding just the motion-detect flag, errors become null, and motion-detect
 * changes go through the remote control API on modelScope.
 */
package com.ralbenor.nstream.device.leolib

import com.prirador.domain.entities.remotecontrol.RemoteControlDetails
import com.ralbenor.leolib.data.LeoInstance
import com.ralbenor.naimproduct.model.leolib.RemoteControlManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.launch

class RemoteControlManagerImpl(private val leoInstance: LeoInstance,
                               private val modelScope: CoroutineScope) : RemoteControlManager {

    /**
     * Sources interleave in arrival order, so a value arriving after an error replaces the null
     * again.
     */
    override val detailsFlow: Flow<RemoteControlDetails?> get() {
        return merge (
            leoInstance.remoteControlDetails.flow.map {
                RemoteControlDetails(it.motionDetectEnable)
            },
            // An API error clears the details
            leoInstance.remoteControlDetails.errorFlow.map {
                null
            }
        )
    }

    override fun setMotionDetectEnabled(enabled: Boolean) {
        modelScope.launch {
            leoInstance.remoteControlAPI.toggleMotionDetect(enabled)
        }
    }

}
