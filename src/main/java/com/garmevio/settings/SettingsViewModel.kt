/*
 * Exposes headphone and app settings to a settings screen as LiveData, built from injected use
 * cases and a preferences store, and passes the screen's changes back to them. Each read is a flow
 * turned into LiveData, so it is collected only while an observer is active. Suspending writes run
 * in viewModelScope and are cancelled when the view model is cleared; the other writes are plain
 * calls. Firmware sources join the source list with the current selection to make display rows.
 */
package com.garmevio.settings

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.garmevio.ui.R
import com.prirador.domain.db.AppPrefsDataStore
import com.prirador.domain.entities.appsettings.AppAppearance
import com.prirador.domain.entities.focal.LocalVoiceAssistantType
import com.prirador.domain.entities.focal.VoiceAssistantType
import com.prirador.domain.usecases.ProductStateUseCases
import com.prirador.domain.utils.AppUtils
import com.ralbenor.certificate.usecases.CertificateUseCases
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SettingsViewModel : ViewModel(), KoinComponent {

    private val productState: ProductStateUseCases by inject()
    private val certificate: CertificateUseCases by inject()

    private val appUtils: AppUtils by inject()
    private val appPrefsDataStore: AppPrefsDataStore by inject()

    val autoStandby: LiveData<Boolean> = productState.idleControl.asLiveData()

    /**
     * A LOCAL local type overrides whatever type the product reports, e.g. any reported type
     * paired with LOCAL yields LOCAL. combine emits nothing until both flows have emitted once.
     */
    val voiceAssistantType: LiveData<VoiceAssistantType> =
        productState.voiceAssistantType.combine(productState.localVoiceAssistantType) { type, localType ->
            if(localType == LocalVoiceAssistantType.LOCAL) VoiceAssistantType.LOCAL else type
        }.asLiveData()

    val betaFeaturesEnabled: LiveData<Boolean> = certificate.showBetaFeatures.asLiveData()
    val shareUsageEnabled: LiveData<Boolean> = appPrefsDataStore.isShareUsageEnabled().asLiveData()
    val appAppearance: LiveData<AppAppearance> = appPrefsDataStore.appAppearance.asLiveData()
    val showMacAddressSwitch: LiveData<Boolean> =
        certificate.showHeadphonesMacAddressesSwitch.asLiveData()
    val macAddressDisplayEnabled: LiveData<Boolean> =
        certificate.showHeadphonesMacAddressesInUi.asLiveData()
    val sideToneEnabled: LiveData<Boolean> = productState.sideTone.asLiveData()

    /**
     * shouldShowSideTone compares a version like this one with 10409, so 10408 hides side tone and
     * 10409 shows it.
     */
    val version: LiveData<Int> = productState.version.asLiveData()

    // Firmware
    val firmwareSources: LiveData<List<FirmwareSource>> = certificate.bathysFirmwareSources.combine(
        certificate.selectedBathysFirmwareSource
    ) { s, selectedSource ->
        s.map {
            // Only the default source gets the localized default label. Every other source is
            // shown by its raw string.
            val name = if (certificate.isDefaultHeadphonesFirmwareSource(it)) {
                appUtils.getString(R.string.ui_default)
            } else {
                it
            }

            // The selection is matched by string equality, so a selected value that matches no
            // source leaves every row unselected.
            FirmwareSource(it, name, selectedSource = it == selectedSource)
        }
    }.asLiveData()

    /**
     * Read once at construction and never observed, so later changes in the store are not
     * reflected here.
     */
    val showCertificateSettings: Boolean = appPrefsDataStore.showCertificateSettings

    fun enableShareUsage(enable: Boolean){
        viewModelScope.launch { appPrefsDataStore.setShareUsageEnabled(enable) }
    }

    fun setAppAppearance(appAppearance: AppAppearance) {
        appPrefsDataStore.setAppAppearance(appAppearance)
    }

    // Firmware
    fun selectFirmwareSource(firmwareSource: String) {
        certificate.selectBathysFirmwareSource(firmwareSource)
    }

    fun enableMacAddressDisplay(enable: Boolean) {
        viewModelScope.launch {
            certificate.showHeadphonesMacAddressesInUi(enable)
        }
    }

    fun enableSideTone(enable: Boolean){
        viewModelScope.launch { productState.setSideTone(enable) }
    }

    /**
     * Keeps the raw source string beside the label, so rows can be matched against the selection
     * even when the label is localized.
     */
    data class FirmwareSource(
        val firmwareSource: String,
        val displayName: String,
        val selectedSource: Boolean
    )

    fun setAutoStandbyState(state: Boolean) {viewModelScope.launch { productState.setIdleControl(state) }}

    fun resetApp() = appPrefsDataStore.resetApp()

    fun uninstallBetaFeatures() {
        viewModelScope.launch {
            certificate.disableAllBetaFeatures()
        }
    }

    // Side tone is supported from firmware version 10409 onwards
    fun shouldShowSideTone(version: Int): Boolean =
        version >= 10409


}
