/*
 * Drives a voice assistant settings screen for a headset. The chosen assistant type, the product's
 * own assistant type and firmware version, the firmware releases found by an update check, an
 * Amazon serial number and the headset connection status are merged into one VoiceAssistant
 * snapshot, which then rewrites the texts, buttons and visibilities held in a single uiState flow.
 * Callers run setupViewModel first, since it resets uiState, and then set or select a type, which
 * shows placeholder views and starts the firmware check in viewModelScope. Button handlers write
 * product settings, log analytics screens and queue one-shot events in uiState.uiEvents, which the
 * view removes through uiEventHandled.
 */
package com.garmevio.voiceassistant

import android.net.Uri
import android.view.View
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garmevio.base.ViewModelEvents
import com.garmevio.base.ViewStates.ButtonState
import com.garmevio.base.ViewStates.TextState
import com.garmevio.base.ViewStates.VisibilityState
import com.garmevio.ui.R
import com.prirador.domain.entities.focal.DiscoveryConnectionStatus
import com.prirador.domain.entities.focal.FirmwareVersion
import com.prirador.domain.entities.focal.LocalVoiceAssistantType
import com.prirador.domain.entities.focal.VoiceAssistantType
import com.prirador.domain.log.FocalAnalytics
import com.prirador.domain.usecases.AssistantAppUseCases
import com.prirador.domain.usecases.ConnectionUseCases
import com.prirador.domain.usecases.DiscoveryUseCases
import com.prirador.domain.usecases.ProductStateUseCases
import com.prirador.domain.usecases.UpdateFirmwareUseCases
import com.prirador.domain.utils.AppUtils
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent

class VoiceAssistantViewModel(
    private val appResources: AppUtils,
    private val productState: ProductStateUseCases,
    private val updateFirmware: UpdateFirmwareUseCases,
    private val assistantApp: AssistantAppUseCases,
    private val connection: ConnectionUseCases,
    private val discovery: DiscoveryUseCases,
    private val analytics: FocalAnalytics
) : ViewModel(), ViewModelEvents<VoiceAssistantEvent, VoiceAssistantUiState>, KoinComponent {
    /**
     * Chooses where onProceedPressed ends: the how-to instructions event when true, the Back event
     * otherwise.
     */
    private var isFromSetup = false
    private val _uiState: MutableStateFlow<VoiceAssistantUiState> = MutableStateFlow(VoiceAssistantUiState())
    /**
     * Exposes the same MutableStateFlow instance as _uiState, so readers see every update made
     * through _uiState.
     */
    override val uiState: MutableStateFlow<VoiceAssistantUiState> = _uiState
    /**
     * Stays null until the update check in updateVoiceAssistantType returns, and is replaced on
     * each later check.
     */
    private val availableFirmwareVersion: MutableStateFlow<Set<FirmwareVersion>?> = MutableStateFlow(null)
    /**
     * Stays empty until the Amazon serial number is fetched once; it is appended to the deep link,
     * so until then the link carries no serial.
     */
    private val amazonSerialNumber: MutableStateFlow<String> = MutableStateFlow("")
    /**
     * Mirrors the product's local assistant setting, copied in each time the voiceAssistant flow
     * emits; setupLocalVoiceAssistantViews reads it.
     */
    private val localVoiceAssistantType: MutableStateFlow<LocalVoiceAssistantType> =
        MutableStateFlow(LocalVoiceAssistantType.LOCAL)
    val voiceAssistantType: MutableStateFlow<VoiceAssistantType> =
        MutableStateFlow(VoiceAssistantType.UNKNOWN)

    /**
     * Firmware counts as up to date only when the selected type equals the product's current type
     * and no available release is newer. Example: current version 3, releases {2, 4}: release 4 is
     * newer, so the result is false. With a null set, firstOrNull gives null and the result is
     * true.
     */
    private val firmwareUpToDate = combine(
        voiceAssistantType,
        productState.voiceAssistantType,
        productState.version,
        availableFirmwareVersion
    ) { assistantType,
        currentAssistantType,
        currentVersion,
        firmwareVersion ->
        if (assistantType == currentAssistantType) {
            firmwareVersion?.firstOrNull { it.release > currentVersion } == null
        } else {
            false
        }
    }

    /**
     * Holds the last snapshot so that onProceedPressed can read its deep link outside the flow.
     */
    private val voiceAssistantInfo = MutableStateFlow<VoiceAssistant?>(null)
    /**
     * Emits once all five sources have a value and again when any of them changes; the onEach
     * steps below run only while this flow is collected.
     */
    val voiceAssistant = combine(
        firmwareUpToDate,
        voiceAssistantType,
        productState.localVoiceAssistantType,
        amazonSerialNumber,
        discovery.headsetConnectionStatus
    ) { firmwareNeedsUpdate,
        assistantType,
        assistantConfiguration,
        amazonId,
        connectionStatus ->
        localVoiceAssistantType.value = assistantConfiguration

        // The first argument receives the firmwareUpToDate result unchanged, whatever the lambda
        // parameter is called.
        VoiceAssistant(
            firmwareNeedsUpdate,
            assistantApp.isInstalled(assistantType),
            Uri.parse(assistantApp.deepLink(assistantType) + amazonId),
            connectionStatus == DiscoveryConnectionStatus.CONNECTED
        )
    }.onEach {
        // Stores the snapshot before updateScreen, then hides the progress indicator once the
        // views reflect real data.
        voiceAssistantInfo.value = it
        updateScreen(it)
        _uiState.update { state -> state.copy(progressVisibility = VisibilityState(View.GONE)) }
    }

    /**
     * Resets every view to its placeholder: empty texts, progress shown, proceed hidden and
     * disabled.
     */
    private fun setInitialUiState() {
        _uiState.update {
            it.copy(
                title = appResources.getString(R.string.ui_focalui_voice_assistant_title),
                firmwareText = TextState("", View.VISIBLE),
                firmwareButton = ButtonState(appResources.getString(R.string.ui_focalui_install_firmware), View.VISIBLE),
                assistantAppText = TextState("", View.VISIBLE),
                assistantAppButton = ButtonState("", View.GONE),
                settingsText = TextState("", View.GONE),
                settingsButton = VisibilityState(View.GONE),
                proceedButton = ButtonState(appResources.getString(R.string.ui_focalui_local_assistant), View.GONE, false),
                pairingButtonVisibility = VisibilityState(View.GONE),
                progressVisibility = VisibilityState(View.VISIBLE)
            )
        }
    }

    /**
     * Must run before the type is set, because setInitialUiState overwrites every field that the
     * view setups later change.
     */
    fun setupViewModel(fromSetup: Boolean, voiceAssistantType: VoiceAssistantType? = null) {
        setInitialUiState()
        isFromSetup = fromSetup
        if (fromSetup) {
            // Any type other than GOOGLE, including null, gets the Alexa setup title.
            val titleId = if (voiceAssistantType == VoiceAssistantType.GOOGLE) {
                R.string.ui_focalui_setup_voice_assistant
            } else {
                R.string.ui_focalui_headphone_settings_setup_alexa
            }
            // In setup mode the progress indicator is hidden at once instead of waiting for the
            // first snapshot.
            _uiState.update {
                it.copy(
                    title = appResources.getString(titleId),
                    progressVisibility = VisibilityState(View.GONE)
                )
            }
        }
    }

    private fun updateScreen(voiceAssistantInfo: VoiceAssistant) {
        // Dispatches on the stored type rather than on the snapshot, so the views follow the
        // latest selection; an UNKNOWN type closes the screen through a Back event.
        when (voiceAssistantType.value) {
            VoiceAssistantType.GOOGLE -> setupGoogleVoiceAssistantViews(voiceAssistantInfo)
            VoiceAssistantType.LOCAL -> setupLocalVoiceAssistantViews(voiceAssistantInfo)
            VoiceAssistantType.AMAZON-> setupAmazonVoiceAssistantViews(voiceAssistantInfo)
            VoiceAssistantType.UNKNOWN -> onBackPressed()
        }
    }

    fun setVoiceAssistantType(voiceAssistantType: VoiceAssistantType) {
        // Only the first call stores the type. Later calls write the stored type into uiState
        // and refresh views for it, so the two stay the same.
        if (this.voiceAssistantType.value == VoiceAssistantType.UNKNOWN) {
            this.voiceAssistantType.value = voiceAssistantType
        }
        _uiState.update { it.copy(voiceAssistantType = this.voiceAssistantType.value) }
        updateVoiceAssistantType(this.voiceAssistantType.value)
    }

    /**
     * Shows the views for the type without snapshot data first, then starts the firmware check,
     * whose result reaches the screen later through firmwareUpToDate and the voiceAssistant flow.
     */
    private fun updateVoiceAssistantType(voiceAssistantType: VoiceAssistantType) {
        when (voiceAssistantType) {
            VoiceAssistantType.GOOGLE -> setupGoogleVoiceAssistantViews()
            VoiceAssistantType.LOCAL -> setupLocalVoiceAssistantViews()
            VoiceAssistantType.AMAZON-> setupAmazonVoiceAssistantViews()
            else -> onBackPressed()
        }

        viewModelScope.launch {
            // The check runs for the type passed in, but the serial test below reads the type
            // stored at the moment the check returns.
            availableFirmwareVersion.value = updateFirmware.checkForUpdate(voiceAssistantType)
            if ((this@VoiceAssistantViewModel.voiceAssistantType.value == VoiceAssistantType.AMAZON) && (amazonSerialNumber.value.isEmpty())) {
                // Fetches the serial number only while none is stored, taking just the first value
                // that the product state emits.
                amazonSerialNumber.value = productState.amazonDeviceSerialNumber.first()
            }
        }
    }

    /**
     * Stores the AMAZON_GOOGLE setting before asking the connection to activate, both in one
     * coroutine, so the two steps keep this order.
     */
    private fun activateVoiceAssistant() {
        viewModelScope.launch {
            productState.setLocalVoiceAssistantType(LocalVoiceAssistantType.AMAZON_GOOGLE)
            connection.activateVoiceAssistant()
        }
    }

    /**
     * Maps true to LOCAL and false to AMAZON_GOOGLE and writes the value in the background; the
     * local copy changes only when the product state emits the new value.
     */
    private fun setLocalVoiceAssistant(local: Boolean) {
        viewModelScope.launch {
            val state = if (local) {
                LocalVoiceAssistantType.LOCAL
            } else {
                LocalVoiceAssistantType.AMAZON_GOOGLE
            }
            productState.setLocalVoiceAssistantType(state)
        }
    }

    fun onProceedPressed() {
        // Disables proceed first, so the button shows disabled until a later view setup recomputes
        // enabled.
        _uiState.update { it.copy(proceedButton = it.proceedButton.copy(enabled = false)) }

        when (voiceAssistantType.value) {
            VoiceAssistantType.GOOGLE -> {
                setLocalVoiceAssistant(false)
            }
            VoiceAssistantType.LOCAL -> {
                setLocalVoiceAssistant(true)
            }
            VoiceAssistantType.AMAZON -> {
                setLocalVoiceAssistant(false)
                analytics.screenOpened(
                    FocalAnalytics.Screen.AlexaSetup
                )
                // Uses the deep link from the last snapshot, which is null if the flow has not
                // emitted yet.
                sendUiEvent(VoiceAssistantEvent.InstallAssistant(voiceAssistantInfo.value?.deepLink))
            }
            else -> {
                // NOOP
            }
        }

        // Runs for every type, so Amazon queues both the install event and the navigation event.
        if (isFromSetup) {
            sendUiEvent(VoiceAssistantEvent.HowToInstructions)
        } else {
            onBackPressed()
        }
    }

    fun onBackPressed() {
        sendUiEvent(VoiceAssistantEvent.Back)
    }

    override fun sendUiEvent(event: VoiceAssistantEvent) {
        // Appends rather than replaces, so events queued before the view handles them all stay in
        // the list.
        _uiState.update { it.copy(uiEvents = it.uiEvents.plus(event)) }
    }

    override fun uiEventHandled(uuid: String) {
        _uiState.update {
            // Removes every event whose uniqueId matches; an unknown id leaves the list as it is.
            val remainingEvents = it.uiEvents.filterNot { event -> event.uniqueId == uuid }
            it.copy(uiEvents = remainingEvents)
        }
    }

    fun onFirmwareButtonPressed() {
        sendUiEvent(VoiceAssistantEvent.FirmwareInstall(voiceAssistantType.value))
    }

    fun onInstallAssistantButtonPressed() {
        // Only GOOGLE and AMAZON have an install screen to log; for other types the event is still
        // sent without analytics.
        val screen = when (voiceAssistantType.value) {
            VoiceAssistantType.GOOGLE  -> FocalAnalytics.Screen.GoogleInstall
            VoiceAssistantType.AMAZON -> FocalAnalytics.Screen.AlexaInstall
            else -> null
        }

        screen?.let {
            analytics.screenOpened(it)
        }

        // The store URI is read from the current type when the button is pressed.
        sendUiEvent(VoiceAssistantEvent.InstallAssistant(assistantAppUri))
    }

    fun onSettingsAssistantButtonPressed() {
        analytics.screenOpened(
            FocalAnalytics.Screen.LocalAssistantSettings
        )
        sendUiEvent(VoiceAssistantEvent.AssistantSettings)
    }

    /**
     * Unlike setVoiceAssistantType, this always overwrites the stored type with the selection.
     */
    fun onVoiceAssistantSelected(type: VoiceAssistantType) {
        val screen = when (type) {
            VoiceAssistantType.GOOGLE -> FocalAnalytics.Screen.GoogleAssistant
            VoiceAssistantType.LOCAL  -> FocalAnalytics.Screen.LocalAssistant
            VoiceAssistantType.AMAZON -> FocalAnalytics.Screen.AlexaAssistant
            else -> null
        }

        screen?.let {
            analytics.screenOpened(it)
        }

        this.voiceAssistantType.value = type
        _uiState.update { it.copy(voiceAssistantType = type) }
        updateVoiceAssistantType(type)
    }

    private fun setupLocalVoiceAssistantViews(
        voiceAssistantInfo: VoiceAssistant? = null
    ) {
        // Proceed is offered only while the product uses AMAZON_GOOGLE; INVISIBLE keeps its layout
        // space. Before any snapshot the mirror holds LOCAL, so proceed starts out invisible.
        val proceedVisibility = when (localVoiceAssistantType.value) {
            LocalVoiceAssistantType.AMAZON_GOOGLE -> View.VISIBLE
            else -> View.INVISIBLE
        }

        val textId = if (proceedVisibility == View.VISIBLE) {
            R.string.ui_focalui_firmware_local_disabled_settings_text
        } else {
            R.string.ui_focalui_firmware_local_enabled_settings_text
        }

        _uiState.update {
            it.copy(
                firmwareText = it.firmwareText.copy(visibility = View.GONE),
                firmwareButton = it.firmwareButton.copy(visibility = View.GONE),
                assistantAppText = it.assistantAppText.copy(visibility = View.GONE),
                assistantAppButton = it.assistantAppButton.copy(visibility = View.GONE),
                proceedButton = it.proceedButton.copy(
                    text = appResources.getString(R.string.ui_focalui_local_assistant),
                    visibility = proceedVisibility,
                    enabled = true
                ),
                settingsText = it.settingsText.copy(
                    text = appResources.getString(textId),
                    visibility = View.VISIBLE
                ),
                settingsButton = it.settingsButton.copy(View.VISIBLE),
                settingsVisibility = VisibilityState(
                    if (proceedVisibility != View.VISIBLE) View.VISIBLE else View.GONE
                ),
                pairingButtonVisibility = it.pairingButtonVisibility.copy(View.GONE),
            )
        }
    }

    private fun setupAmazonVoiceAssistantViews(voiceAssistantInfo: VoiceAssistant? = null) {
        // The common setup runs first; the updates below only override single fields it has set.
        setupCommonVoiceAssistantViews(voiceAssistantInfo)

        _uiState.update {
            it.copy(
                firmwareText = it.firmwareText.copy(visibility = View.VISIBLE)
            )
        }

        if (voiceAssistantInfo != null) {
            _uiState.update {
                it.copy(
                    assistantAppText = it.assistantAppText.copy(
                        visibility = View.VISIBLE
                    ),
                    pairingButtonVisibility = it.pairingButtonVisibility.copy(View.GONE),
                    settingsText = it.settingsText.copy(visibility = View.GONE),
                    settingsButton = it.settingsButton.copy(
                        visibility = if (voiceAssistantInfo.firmwareUpToDate && voiceAssistantInfo.assistantInstalled) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                    )
                )
            }
        }
    }

    private fun setupGoogleVoiceAssistantViews(voiceAssistantInfo: VoiceAssistant? = null) {
        setupCommonVoiceAssistantViews(voiceAssistantInfo)

        _uiState.update {
            it.copy(
                firmwareText = it.firmwareText.copy(visibility = View.VISIBLE)
            )
        }

        // Without a snapshot only the placeholder views above apply, and no activation is
        // attempted.
        if (voiceAssistantInfo != null) {
            _uiState.update {
                it.copy(
                    assistantAppText = it.assistantAppText.copy(
                        visibility = View.VISIBLE
                    ),
                    proceedButton = it.proceedButton.copy(
                        visibility = View.GONE
                    ),
                    pairingButtonVisibility = VisibilityState(
                        if (voiceAssistantInfo.firmwareUpToDate && voiceAssistantInfo.assistantInstalled)
                        { View.VISIBLE } else { View.GONE }
                    ),
                    settingsText = TextState("", View.GONE),
                    settingsButton = VisibilityState(View.GONE)
                )
            }

            // Reads enabled just after setupCommonVoiceAssistantViews set it to firmware up to
            // date and app installed, so activation needs both plus a headset that is not
            // connected. This runs on each snapshot that meets these conditions.
            val buttonEnabled = _uiState.value.proceedButton.enabled
            if (buttonEnabled && !voiceAssistantInfo.connected) {
                activateVoiceAssistant()
                sendUiEvent(VoiceAssistantEvent.Notifications)
            }
        }
    }

    /**
     * A getter, so each call asks assistantApp for the URI of the type current at that moment.
     */
    private val assistantAppUri get() =
        assistantApp.storeUri(voiceAssistantType.value)

    private fun setupCommonVoiceAssistantViews(voiceAssistantInfo: VoiceAssistant? = null) {
        _uiState.update {
            it.copy(
                firmwareButton = it.firmwareButton.copy(
                    text = appResources.getString(R.string.ui_focalui_install_firmware)
                ),
                assistantAppText = it.assistantAppText.copy(
                    visibility = View.VISIBLE
                ),
                proceedButton = it.proceedButton.copy(
                    text = appResources.getString(R.string.ui_focalui_proceed)
                ),
                settingsVisibility = it.settingsVisibility.copy(View.GONE)
            )
        }

        // Example: firmware out of date and app installed gives a visible firmware button, a
        // hidden install button, and proceed hidden and disabled.
        if (voiceAssistantInfo != null) {
            val firmwareString = if (voiceAssistantInfo.firmwareUpToDate) {
                appResources.getString(R.string.ui_focalui_firmware_up_to_date)
            } else {
                appResources.getString(R.string.ui_focalui_firmware_update_required)
            }

            val assistantAppString = if (voiceAssistantInfo.assistantInstalled) {
                appResources.getString(
                    R.string.ui_focalui_app_installed,
                    voiceAssistantString
                )
            } else {
                appResources.getString(
                    R.string.ui_focalui_app_install_required,
                    voiceAssistantString
                )
            }
            _uiState.update {
                it.copy(
                    firmwareText = it.firmwareText.copy(
                        text = firmwareString
                    ),
                    firmwareButton = it.firmwareButton.copy(
                        visibility = if (voiceAssistantInfo.firmwareUpToDate) View.GONE else View.VISIBLE
                    ),
                    assistantAppText = it.assistantAppText.copy(
                        text = assistantAppString
                    ),
                    assistantAppButton = it.assistantAppButton.copy(
                        text = appResources.getString(R.string.ui_focalui_install_app, voiceAssistantString),
                        visibility = if (voiceAssistantInfo.assistantInstalled) View.GONE else View.VISIBLE
                    ),
                    proceedButton = it.proceedButton.copy(
                        visibility = if (voiceAssistantInfo.firmwareUpToDate && voiceAssistantInfo.assistantInstalled) View.VISIBLE else View.GONE,
                        enabled = voiceAssistantInfo.firmwareUpToDate && voiceAssistantInfo.assistantInstalled
                    )
                )
            }
        }
    }

    /**
     * Every type other than GOOGLE, including LOCAL, gets the Alexa name.
     */
    private val voiceAssistantString get() =
        if (voiceAssistantType.value == VoiceAssistantType.GOOGLE) {
            appResources.getString(R.string.ui_focalui_google_assistant)
        } else {
            appResources.getString(R.string.ui_focalui_headphone_settings_amazon_alexa_assistant)
        }

    /**
     * Immutable snapshot built by the voiceAssistant flow; connected is true only for the
     * CONNECTED discovery status.
     */
    data class VoiceAssistant(
        val firmwareUpToDate: Boolean,
        val assistantInstalled: Boolean,
        val deepLink: Uri?,
        val connected: Boolean
    )
}
