/*
 * Implements the levels manager on top of a leolib instance. Reading maps the instance's
 * volume-details flow to domain values. Each setter launches a coroutine in the injected scope and
 * returns at once, so callers see neither the device's reply nor any failure. Only the ussi of the
 * control type is passed on.
 */
package com.ralbenor.nstream.device.leolib

import com.prirador.domain.entities.levels.LevelsControlType
import com.prirador.domain.entities.levels.LevelsDetails
import com.prirador.domain.entities.levels.VolumeMode
import com.ralbenor.leolib.data.LeoInstance
import com.ralbenor.naimproduct.model.leolib.LevelsManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

class LevelsManagerImpl(
    private val leoInstance: LeoInstance,
    private val modelScope: CoroutineScope
) : LevelsManager {

    /**
     * A new wrapper is built on every access; it holds only the source flow, so this is cheap.
     */
    override val levelsDetailsFlow: Flow<LevelsDetails> get() {
        return LevelsDetailsFlowMapped(leoInstance.volumeDetails.flow)
    }

    override fun setVolume(volume: Int, controlType: LevelsControlType) {
        modelScope.launch {
            leoInstance.levelsAPI.setVolume(ussi = controlType.ussi, volume = volume)
        }
    }

    override fun setBalance(balance: Int, controlType: LevelsControlType) {
        modelScope.launch {
            leoInstance.levelsAPI.setBalance(ussi = controlType.ussi, balance = balance)
        }
    }

    override fun setMuted(muted: Boolean, controlType: LevelsControlType) {
        modelScope.launch {
            leoInstance.levelsAPI.setMuted(ussi = controlType.ussi, muted = muted)
        }
    }

    override fun setVolumeMode(volumeMode: VolumeMode, controlType: LevelsControlType) {
        modelScope.launch {
            // The domain mode is converted to its leolib form, and only that form's raw value is
            // sent.
            leoInstance.levelsAPI.setMode(ussi = controlType.ussi, mode = volumeMode.toLeoLib().value)
        }
    }
}
