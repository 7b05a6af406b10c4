/*
 * Feeds the headphones beta settings screen by combining six flows from the product and
 * certificate use cases, copying their latest values into the observed state flow on each
 * emission. Because combine waits until every source has emitted once, isLoading stays true until
 * then. User actions only call the certificate use cases and never write the state, so any visible
 * change must arrive through the combined flows. Collection runs in viewModelScope and ends when
 * the view model is cleared.
 */
package com.ralbenor.settings.common.pages.betafeatures

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prirador.domain.entities.focal.FocalProductTypeIdentifier
import com.prirador.domain.usecases.ProductStateUseCases
import com.ralbenor.certificate.usecases.CertificateUseCases
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class BetaTestFeaturesHeadphonesViewModel: ViewModel(), KoinComponent {
    private val certificate: CertificateUseCases by inject()
    private val productStateUseCases: ProductStateUseCases by inject()
    private val _state = MutableStateFlow(BetaTestFeaturesHeadphonesState())
    val state = _state.asStateFlow()
    init {
        viewModelScope.launch {
            // Rebuild the state whenever any of the product or certificate settings change
            combine(
                productStateUseCases.productType,
                certificate.showHeadphonesMacAddressesInUi,
                certificate.bathysFirmwareSources,
                certificate.selectedBathysFirmwareSource,
                certificate.bathys30FirmwareSources,
                certificate.selectedBathys30FirmwareSource
            ) { values ->
                val productType = values[0] as FocalProductTypeIdentifier
                // The six-flow combine delivers an untyped array, so each value is cast by its
                // position in the argument list; reordering those flows without the indices fails
                // with ClassCastException on the first emission.
                val showMacAddresses = values[1] as Boolean
                val bathysSources = values[2] as List<String>
                val currentBathysSource = values[3] as String
                val bathys30Sources = values[4] as List<String>
                val currentBathys30Source = values[5] as String
                // Copying the existing state keeps any field not set here at its current value.
                _state.update {
                    it.copy(
                        isLoading = false,
                        showMacAddress = showMacAddresses,
                        bathysSources = bathysSources,
                        currentBathysSource = currentBathysSource,
                        bathys30Sources = bathys30Sources,
                        currentBathys30Source = currentBathys30Source,
                        productType = productType)
                }
                }.collect()
        }

    }
    fun selectBathysFirmwareSource(firmwareSource: String) {
        certificate.selectBathysFirmwareSource(firmwareSource)
    }

    fun selectBathys30FirmwareSource(firmwareSource: String) {
        certificate.selectBathys30FirmwareSource(firmwareSource)
    }

    /**
     * Unlike the two select calls, this one runs inside a coroutine in viewModelScope.
     */
    fun enableMacAddressDisplay(enable: Boolean) {
        viewModelScope.launch {
            certificate.showHeadphonesMacAddressesInUi(enable)
        }
    }

    fun uninstallBetaFeatures() {
        certificate.disableAllBetaFeatures()
    }

}
