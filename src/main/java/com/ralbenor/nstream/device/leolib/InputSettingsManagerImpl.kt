/*
 * Turns a device's input data into domain-level flows and sends input setting changes back to the
 * device. On the read side, each property or getter pairs a flow from leoInstance with this
 * manager inside a mapping flow class. On the write side, each setter launches a coroutine on
 * modelScope that makes one inputsAPI call, then returns at once, so callers neither wait for the
 * device nor see its errors. The two filter helpers split an input list into local sources and
 * streaming services, and getLocalizedName supplies display names.
 */
package com.ralbenor.nstream.device.leolib

import com.prirador.domain.entities.settings.input.AutoSwitching
import com.prirador.domain.entities.settings.input.CDInsertAction
import com.prirador.domain.entities.settings.input.InputDetails
import com.prirador.domain.entities.settings.input.InputListItem
import com.prirador.domain.entities.settings.input.QobuzQuality
import com.prirador.domain.entities.settings.input.Sensitivity
import com.prirador.domain.entities.settings.input.SpotifyBitrate
import com.prirador.domain.entities.settings.input.TidalQuality
import com.prirador.domain.usecases.LocalizationUseCases
import com.ralbenor.leolib.data.LeoInstance
import com.ralbenor.leolib.data.model.inputs.Input
import com.ralbenor.naimproduct.model.leolib.InputSettingsManager
import com.ralbenor.nstream.device.Leo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * modelScope owns every write coroutine. If that scope is cancelled, later setter calls launch
 * nothing and writes still pending are dropped.
 */
class InputSettingsManagerImpl(
    val leo: Leo,
    val leoInstance: LeoInstance,
    private val modelScope: CoroutineScope,
) : InputSettingsManager, KoinComponent {
    /**
     * Koin resolves this lazily on first access, which happens in getLocalizedName. If Koin has no
     * LocalizationUseCases definition, the failure shows up there and not at construction.
     */
    private val localizationUseCases: LocalizationUseCases by inject()

    /**
     * The getter builds a new mapping flow on every access, so each collector subscribes to
     * inputsDetails on its own.
     */
    override val inputs: Flow<List<InputListItem>> get() = InputSettingsManagerImplGetInputsFlow(leoInstance.inputsDetails.flow, this)

    /**
     * This reads the same source as inputs. Only the mapping class differs, which keeps the
     * settings list separate from the services list.
     */
    override val inputSettingsInputs: Flow<List<InputListItem>> get() = InputSettingsManagerImplGetInputSettingsInputsFlow(leoInstance.inputsDetails.flow, this)

    override val servicesInputs: Flow<List<InputListItem>> get() = InputSettingsManagerImplGetServicesInputsFlow(leoInstance.inputsDetails.flow, this)

    /**
     * Exact ussi matches are tried first. Bluetooth, Chromecast, Spotify, Qobuz, Tidal and preamp
     * have no case here, so for example "inputs/spotify" gets emptyFlow(), which completes without
     * emitting. Callers must use the dedicated properties for those inputs.
     */
    override fun getInputDetails(ussi: String): Flow<InputDetails.Generic> = when (ussi) {
        "inputs/airplay" -> InputDetailsMappedFlow7(leoInstance.airplayInputDetails.flow, this)
        "inputs/phono" -> GetInputDetailsMap2Flow(leoInstance.phonoInputDetails.flow, this)
        "inputs/radio" -> InputDetailsMappedFlow6(leoInstance.iradioInputDetails.flow, this)
        "inputs/hdmi" -> InputDetailsMappedFlow5(leoInstance.hdmiInputDetails.flow, this)
        "inputs/upnp" -> InputDetailsMappedFlow8(leoInstance.upnpInputDetails.flow, this)
        "inputs/dab" -> GetInputDetailsMap4Flow(leoInstance.dabInputDetails.flow, this)
        "inputs/usb" -> InputDetailsMappedFlow9(leoInstance.usbInputDetails.flow, this)
        "inputs/cd" -> CdInputDetailsFlow(leoInstance.cdInputDetails.flow, this)
        "inputs/fm" -> GetInputDetailsMap3Flow(leoInstance.fmInputDetails.flow, this)
        // Analogue and digital inputs are numbered, so they are matched by prefix
        else -> when {
            // The test is contains, not startsWith, and the full ussi is passed on. So
            // "inputs/ana2" becomes analogueInputDetails("inputs/ana2"), and each numbered input
            // gets its own flow. Analogue is checked before digital.
            ussi.contains("inputs/ana") -> GetInputDetailsMap10Flow(leoInstance.analogueInputDetails(ussi).flow, this)
            ussi.contains("inputs/dig") -> GetInputDetailsMap11Flow(leoInstance.digitalInputDetails(ussi).flow, this)
            else -> emptyFlow()
        }
    }

    override val iRadioInputDetails: Flow<InputDetails.IRadio> get() = IRadioInputDetailsFlow(leoInstance.iradioInputDetails.flow, this)

    override val bluetoothInputDetails: Flow<InputDetails.Bluetooth> get() = BluetoothInputDetailsFlow(leoInstance.bluetoothInputDetails.flow, this)

    override val chromecastInputDetails: Flow<InputDetails.Chromecast> get() = ChromecastInputDetailsFlow(leoInstance.chromecastInputDetails.flow, this)

    /**
     * The ussi is passed through unchecked, so one flow exists per preamp input.
     */
    override fun getPreampInputDetails(ussi: String): Flow<InputDetails.Preamp> =
        InputSettingsManagerImplGetPreampInputDetailsFlow(leoInstance.preampInputDetails(ussi).flow, this)

    override val spotifyInputDetails: Flow<InputDetails.Spotify> get() = SpotifyInputDetailsFlow(leoInstance.spotifyInputDetails.flow, this)

    override val qobuzInputDetails: Flow<InputDetails.Qobuz> get() = InputSettingsManagerImplGetQobuzInputDetailsFlow(leoInstance.qobuzInputDetails.flow, this)

    override val tidalInputDetails: Flow<InputDetails.Tidal> get() = TidalInputDetailsFlow(leoInstance.tidalInputDetails.flow, this)

    override fun setEnabled(ussi: String, enabled: Boolean) {
        // Fire-and-forget: launches are not sequenced, so two quick calls may reach the API in
        // either order, depending on the scope's dispatcher. For example, setEnabled(x, true)
        // sends disable(x, false).
        modelScope.launch {
            // The API takes a "disabled" flag
            leoInstance.inputsAPI.disable(ussi, !enabled)
        }
    }

    override fun setAlias(ussi: String, alias: String) {
        modelScope.launch {
            leoInstance.inputsAPI.rename(ussi, alias)
        }
    }

    override fun setTrim(ussi: String, trim: Int) {
        modelScope.launch {
            leoInstance.inputsAPI.trim(ussi, trim)
        }
    }

    override fun setDelay(ussi: String, delay: Int) {
        modelScope.launch {
            leoInstance.inputsAPI.delay(ussi, delay)
        }
    }

    override fun setAutoDim(ussi: String, enabled: Boolean) {
        modelScope.launch {
            leoInstance.inputsAPI.autoDim(ussi, enabled)
        }
    }

    override fun setInputSensitivity(ussi: String, sensitivity: Sensitivity) {
        modelScope.launch {
            // The domain enum is converted to the library type, and its raw value is what goes
            // over the API.
            leoInstance.inputsAPI.sensitivity(ussi, sensitivity.toLeoLib().value)
        }
    }

    override fun setFixedVolume(ussi: String, enabled: Boolean) {
        modelScope.launch {
            // This makes the same unityGain call as setUnitiGain, so both setters change the same
            // device setting.
            leoInstance.inputsAPI.unityGain(ussi, enabled)
        }
    }

    override fun setHdmiAutoSwitching(hdmiAutoSwitching: AutoSwitching) {
        modelScope.launch {
            // The ussi is fixed, so auto switching can only be set on the HDMI input.
            leoInstance.inputsAPI.autoSwitching("inputs/hdmi", hdmiAutoSwitching.toLeoLib().value)
        }
    }

    override fun setHdmiAutoDelay(enabled: Boolean) {
        modelScope.launch {
            // Turning on automatic delay maps to the eARC latency-auto flag on the fixed HDMI
            // ussi.
            leoInstance.inputsAPI.eArcLatencyAuto("inputs/hdmi", enabled)
        }
    }

    override fun setUnitiGain(ussi: String, enabled: Boolean) {
        modelScope.launch {
            leoInstance.inputsAPI.unityGain(ussi, enabled)
        }
    }

    override fun setCDInsertAction(insertAction: CDInsertAction) {
        modelScope.launch {
            // No ussi is passed, so this is a single device-wide CD setting.
            leoInstance.inputsAPI.cdInsertAction(insertAction.toLeoLib().value)
        }
    }

    override fun setBluetoothAutomaticPairing(enabled: Boolean) {
        modelScope.launch {
            leoInstance.inputsAPI.automaticPairing(enabled)
        }
    }

    override fun setChromecastTermsAccepted(accepted: Boolean) {
        modelScope.launch {
            leoInstance.inputsAPI.termsAccepted(accepted)
        }
    }

    override fun setChromecastShareData(enabled: Boolean) {
        modelScope.launch {
            leoInstance.inputsAPI.usageDataRelayed(enabled)
        }
    }

    override fun setQobuzQuality(quality: QobuzQuality) {
        modelScope.launch {
            leoInstance.inputsAPI.qobuzQuality(quality.toLeoLib().value)
        }
    }

    override fun setSpotifyBitrate(bitrate: SpotifyBitrate) {
        modelScope.launch {
            // Spotify and Tidal share the bitrate call and are told apart only by the fixed ussi.
            leoInstance.inputsAPI.bitrate("inputs/spotify", bitrate.toLeoLib().value)
        }
    }

    override fun setTidalQuality(quality: TidalQuality) {
        modelScope.launch {
            // Tidal quality goes through bitrate, not through a quality call like Qobuz.
            leoInstance.inputsAPI.bitrate("inputs/tidal", quality.toLeoLib().value)
        }
    }

    override fun oAuthLogout() {
        modelScope.launch {
            // No ussi is passed here, unlike logout, which targets one input.
            leoInstance.inputsAPI.oauthLogout()
        }
    }

    override fun logout(ussi: String) {
        modelScope.launch {
            leoInstance.inputsAPI.logout(ussi)
        }
    }

    /**
     * This is a whitelist of local and receiver inputs, and the list order is kept. Any Input
     * subtype not named here, including services and any type added later, is dropped. An empty
     * list gives an empty list.
     */
    fun applyInputSettingsFilter(inputs: List<Input>): List<Input> = inputs.filter { input ->
        when (input) {
            is Input.Airplay,
            is Input.Analogue,
            is Input.Bluetooth,
            is Input.CD,
            is Input.DAB,
            is Input.Digital,
            is Input.FM,
            is Input.Hdmi,
            is Input.IRadio,
            is Input.Phono,
            is Input.Preamp,
            is Input.UPnP,
            is Input.Usb,
            -> true
            else -> false
        }
    }

    /**
     * This list does not overlap the settings whitelist, and Bluetooth belongs only to that one.
     * An input named in neither list appears in neither result.
     */
    fun applyServicesFilter(inputs: List<Input>): List<Input> = inputs.filter { input ->
        when (input) {
            is Input.Qobuz,
            is Input.Spotify,
            is Input.GoogleCast,
            is Input.Tidal,
            -> true
            else -> false
        }
    }

    /**
     * When there is no localized name, which shows up as null, the name reported by the device is
     * used, so the result is never null.
     */
    fun getLocalizedName(input: Input): String = localizationUseCases.getLocalizedInputName(input.name, input.ussi) ?: input.name
}
