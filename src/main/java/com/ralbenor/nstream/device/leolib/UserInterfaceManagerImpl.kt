/*
 * Adapts a LeoInstance's user-interface data and commands to the UserInterfaceManager interface.
 * Reads come as a flow that turns each device update into UserInterfaceDetails and emits null on
 * each error. Writes are launched on the shared modelScope, so each setter returns before its
 * device command runs. Location flashing is one repeating job held in divaLocationJob, which start
 * replaces and stop cancels.
 */
package com.ralbenor.nstream.device.leolib

import com.prirador.domain.entities.userinterface.DisplayBrightness
import com.prirador.domain.entities.userinterface.UserInterfaceDetails
import com.ralbenor.leolib.data.LeoInstance
import com.ralbenor.naimproduct.model.leolib.UserInterfaceManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.launch

class UserInterfaceManagerImpl(
    private val leoInstance: LeoInstance,
    private val modelScope: CoroutineScope
) : UserInterfaceManager {

    private var divaLocationJob : Job? = null


    /**
     * Each get builds a new merged flow, and details and nulls come in whatever order the two
     * source flows emit them.
     */
    override val detailsFlow: Flow<UserInterfaceDetails?> get() {
        val detailsFlow = leoInstance.userInterfaceDetails.flow.map { ui ->
            val result = UserInterfaceDetails(
                ui.displayAutoOff,
                DisplayBrightness.fromLeoLib(ui.brightness)
            )
            result
        }

        // an error clears the details
        val nullOnErrorFlow = leoInstance.userInterfaceDetails.errorFlow.map { null as UserInterfaceDetails?}

        return merge(detailsFlow, nullOnErrorFlow)
    }

    override fun setDisplayAutoOff(enabled: Boolean) {
        modelScope.launch {
            leoInstance.userInterfaceAPI.toggleAutomaticDisplayOff(enabled)
        }
    }

    override fun setDisplayBrightness(brightness: DisplayBrightness) {
        modelScope.launch {
            val value = brightness.toLeoLib().value
            leoInstance.userInterfaceAPI.changeBrightness(value)

        }
    }

    override fun startDivaLocation() {
        // keeps the device flashing until stopDivaLocation cancels the job
        divaLocationJob?.cancel()
        // Sends the flash command every 5000 ms until cancelled; cancelling first keeps a second
        // start from leaving two loops running.
        divaLocationJob = modelScope.launch {
            while (true) {
                leoInstance.userInterfaceAPI.startDivaFlashing()
                delay(5000)
            }
        }
    }

    override fun stopDivaLocation() {
        // Cancelling before stopDivaFlashing keeps the loop from restarting the flashing after the
        // stop command.
        modelScope.launch {
            divaLocationJob?.cancel()
            leoInstance.userInterfaceAPI.stopDivaFlashing()
        }
    }
}
