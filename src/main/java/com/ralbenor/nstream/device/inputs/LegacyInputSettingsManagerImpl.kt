/*
 * Implements InputSettingsManager for a UnitiDevice with almost nothing behind it: the only live
 * data is the device's current source, turned into a one-item input list. Every setter and both
 * logout calls return NO_OP and change nothing. Every details and services flow is built with
 * flowOf and no values, so a collector receives nothing and the flow completes at once.
 */
package com.ralbenor.nstream.device.inputs

import com.common.ralbenor.extensions.NO_OP
import com.prirador.domain.entities.settings.input.AutoSwitching
import com.prirador.domain.entities.settings.input.CDInsertAction
import com.prirador.domain.entities.settings.input.InputDetails
import com.prirador.domain.entities.settings.input.InputListItem
import com.prirador.domain.entities.settings.input.QobuzQuality
import com.prirador.domain.entities.settings.input.Sensitivity
import com.prirador.domain.entities.settings.input.SpotifyBitrate
import com.prirador.domain.entities.settings.input.TidalQuality
import com.ralbenor.naimproduct.model.leolib.InputSettingsManager
import com.ralbenor.nstream.device.UnitiDevice
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

class LegacyInputSettingsManagerImpl(
    val device: UnitiDevice
) : InputSettingsManager {
    /**
     * Each read builds a new mapped flow; every current-source string becomes a list of one
     * InputListItem that uses that string for both of its first two arguments and null for the
     * third.
     */
    override val inputs
        get() = device.currentSourceFlow.map { listOf(InputListItem(it, it, null)) }

    override fun setEnabled(ussi: String, enabled: Boolean) = NO_OP
    override fun setAlias(ussi: String, alias: String) = NO_OP
    override fun setTrim(ussi: String, trim: Int) = NO_OP
    override fun setDelay(ussi: String, delay: Int) = NO_OP
    override fun setAutoDim(ussi: String, enabled: Boolean) = NO_OP
    override fun setInputSensitivity(ussi: String, sensitivity: Sensitivity) = NO_OP
    override fun setFixedVolume(ussi: String, enabled: Boolean) = NO_OP
    /**
     * Returns the same flow as inputs, so both properties show only the current source.
     */
    override val inputSettingsInputs
        get() = inputs

    /**
     * Emits no list at all rather than an empty list, so code waiting for a first value never
     * receives one.
     */
    override val servicesInputs = flowOf<List<InputListItem>>()

    override fun getInputDetails(ussi: String) = flowOf<InputDetails.Generic>()
    override val iRadioInputDetails = flowOf<InputDetails.IRadio>()
    override fun setHdmiAutoSwitching(hdmiAutoSwitching: AutoSwitching) = NO_OP
    override fun setHdmiAutoDelay(enabled: Boolean) = NO_OP
    override val bluetoothInputDetails = flowOf<InputDetails.Bluetooth>()
    override val chromecastInputDetails = flowOf<InputDetails.Chromecast>()
    override fun setCDInsertAction(insertAction: CDInsertAction) = NO_OP
    override fun getPreampInputDetails(ussi: String) = flowOf<InputDetails.Preamp>()
    override fun setUnitiGain(ussi: String, enabled: Boolean) = NO_OP
    override fun setBluetoothAutomaticPairing(enabled: Boolean) = NO_OP
    override fun setChromecastTermsAccepted(accepted: Boolean) = NO_OP
    override fun setChromecastShareData(enabled: Boolean) = NO_OP
    override val spotifyInputDetails = flowOf<InputDetails.Spotify>()
    override val qobuzInputDetails = flowOf<InputDetails.Qobuz>()
    override val tidalInputDetails = flowOf<InputDetails.Tidal>()
    override fun setQobuzQuality(quality: QobuzQuality) = NO_OP
    override fun setSpotifyBitrate(bitrate: SpotifyBitrate) = NO_OP
    override fun setTidalQuality(quality: TidalQuality) = NO_OP
    override fun oAuthLogout() = NO_OP
    override fun logout(ussi: String) = NO_OP
}
