/*
 * Declares read and write access to input settings. Flows supply input lists and per-input
 * details, and each setter changes one setting. Most setters take the ussi string of one input,
 * while the HDMI, CD and service setters take none. All setters here are non-suspending and return
 * nothing.
 */
package com.ralbenor.naimproduct.model.leolib

import com.prirador.domain.entities.settings.input.AutoSwitching
import com.prirador.domain.entities.settings.input.CDInsertAction
import com.prirador.domain.entities.settings.input.InputDetails
import com.prirador.domain.entities.settings.input.InputListItem
import com.prirador.domain.entities.settings.input.QobuzQuality
import com.prirador.domain.entities.settings.input.Sensitivity
import com.prirador.domain.entities.settings.input.SpotifyBitrate
import com.prirador.domain.entities.settings.input.TidalQuality
import kotlinx.coroutines.flow.Flow

interface InputSettingsManager {
    /**
     * These three list flows share one item type, so a caller subscribes to whichever list it
     * needs.
     */
    val inputs: Flow<List<InputListItem>>
    val inputSettingsInputs: Flow<List<InputListItem>>
    val servicesInputs: Flow<List<InputListItem>>

    /**
     * Both lookups take the same ussi but emit different InputDetails subtypes, Generic and
     * Preamp.
     */
    fun getInputDetails(ussi: String): Flow<InputDetails.Generic>
    fun getPreampInputDetails(ussi: String): Flow<InputDetails.Preamp>

    // Services
    val iRadioInputDetails: Flow<InputDetails.IRadio>
    /**
     * Each service flow emits its own InputDetails subtype and takes no ussi.
     */
    val spotifyInputDetails: Flow<InputDetails.Spotify>
    val qobuzInputDetails: Flow<InputDetails.Qobuz>
    val tidalInputDetails: Flow<InputDetails.Tidal>
    val bluetoothInputDetails: Flow<InputDetails.Bluetooth>
    val chromecastInputDetails: Flow<InputDetails.Chromecast>

    fun setEnabled(ussi: String, enabled: Boolean)
    fun setAutoDim(ussi: String, enabled: Boolean)
    fun setDelay(ussi: String, delay: Int)
    fun setTrim(ussi: String, trim: Int)
    fun setAlias(ussi: String, alias: String)
    fun setFixedVolume(ussi: String, enabled: Boolean)
    fun setInputSensitivity(ussi: String, sensitivity: Sensitivity)
    /**
     * The HDMI and CD setters take no ussi, unlike the per-input setters above them.
     */
    fun setHdmiAutoSwitching(hdmiAutoSwitching: AutoSwitching)
    fun setHdmiAutoDelay(enabled: Boolean)
    fun setCDInsertAction(insertAction: CDInsertAction)

    fun setUnitiGain(ussi: String, enabled: Boolean)

    // Services
    fun setSpotifyBitrate(bitrate: SpotifyBitrate)
    fun setQobuzQuality(quality: QobuzQuality)
    fun setTidalQuality(quality: TidalQuality)
    fun setBluetoothAutomaticPairing(enabled: Boolean)
    fun setChromecastShareData(enabled: Boolean)
    fun setChromecastTermsAccepted(accepted: Boolean)

    // Logout
    fun logout(ussi: String)
    /**
     * logout acts on the input named by ussi, while oAuthLogout takes no argument.
     */
    fun oAuthLogout()
}
