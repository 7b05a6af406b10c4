/*
 * Drives the beta-features settings screen by loading a product's firmware update source options
 * and reflecting its current source in one state flow. User choices are written back through the
 * update use cases. Product details arrive as a flow collected for the ViewModel's lifetime, and
 * each emission rebuilds the state from the stored options. A choice made while the current source
 * is unknown first passes through a warning dialog.
 */
package com.ralbenor.settings.common.pages.betafeatures

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.usecases.UpdateUseCases
import com.ralbenor.certificate.usecases.CertificateUseCases
import com.ralbenor.certificate.usecases.FirmwareUpdateCertUseCases
import com.ralbenor.inappmarketing.model.InAppMarketing
import com.ralbenor.inappmarketing.model.InAppMarketingModel

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class BetaTestFeaturesViewModel(private val productId: ProductId?) : ViewModel(), KoinComponent {
    private val certificateUseCases: CertificateUseCases by inject()
    private val firmwareUpdateCertUseCases: FirmwareUpdateCertUseCases by inject()
    private val updateUseCases: UpdateUseCases by inject()
    private val inAppMarketing: InAppMarketing =
        InAppMarketingModel.inAppMarketingModel("screen_settings")

    /**
     * Both flows are assigned once in init, after the product branch picks the initial state.
     */
    private val _uiState: MutableStateFlow<BetaTestFeaturesUiState>
    val uiState: StateFlow<BetaTestFeaturesUiState>
    // Index held while the warning dialog awaits the user's confirmation
    private var pendingIndex: Int? = null

    init {
        // Without a product nothing loads, so the state keeps isLoading true and no options.
        if (productId == null) {
            _uiState = MutableStateFlow(BetaTestFeaturesUiState())
        } else {
            // Read once and captured by the collector, so every emission maps its source against
            // this same list.
            val updateSourcesOptions = firmwareUpdateCertUseCases.getUpdateSourcesForProduct(productId)
            _uiState = MutableStateFlow(
                BetaTestFeaturesUiState(
                    fwUpdateSourceOptions = updateSourcesOptions
                )
            )
            viewModelScope.launch {
                updateUseCases.getDetailsFlow(productId).collect { status ->
                    val updateSource = status?.updateSource
                    // Gives -1 when the source is null or not listed, e.g. options [a, b] with
                    // source c; that -1 later triggers the warning dialog.
                    val updateSourceIndex = updateSourcesOptions.indexOf(updateSource)
                    _uiState.update {
                        // Each emission replaces the whole state, overwriting any index set
                        // locally, but carries showWarningDialog over so an open dialog stays
                        // open.
                        BetaTestFeaturesUiState(
                            isLoading = false,
                            fwUpdateSourceOptions = updateSourcesOptions,
                            fwUpdateSourceIndex = updateSourceIndex,
                            fwUpdateSourceText = updateSource,
                            showWarningDialog = it.showWarningDialog
                        )
                    }
                }
            }
        }

        uiState = _uiState.asStateFlow()
    }

    fun onUninstallBetaFeatures() {
        certificateUseCases.disableAllBetaFeatures()
    }

    fun onResetMarketing() {
        inAppMarketing.clearMarketingShownState()
    }

    fun onChangeUpdateSource(index: Int) {
        // -1 means the current source is outside the known options, so the choice waits for
        // confirmation.
        if (uiState.value.fwUpdateSourceIndex == -1) {
            pendingIndex = index
            _uiState.update {
                it.copy(showWarningDialog = true)
            }
        } else {
            changeUpdateSource(index)
        }
    }

    fun onWarningDialogConfirm() {
        _uiState.update { it.copy(showWarningDialog = false) }
        // Applies the index stored by onChangeUpdateSource; with none stored, only the dialog
        // closes.
        pendingIndex?.let {
            changeUpdateSource(it)
        }
    }

    fun onWarningDialogDismiss() {
        _uiState.update { it.copy(showWarningDialog = false) }
    }

    private fun changeUpdateSource(index: Int) {
        // Re-selecting the shown index does nothing, so no repeat write reaches the update use
        // cases.
        if (index == uiState.value.fwUpdateSourceIndex) return

        // Shown at once; the details flow later replaces it with the source the product reports.
        _uiState.update {
            it.copy(fwUpdateSourceIndex = index)
        }
        // The index must lie within the options list; with no options nothing is written.
        val sourceString = uiState.value.fwUpdateSourceOptions?.get(index)
        if (productId != null && sourceString != null) viewModelScope.launch {
            updateUseCases.setUpdateSource(productId, sourceString)
        }
    }

    /**
     * Supplies the constructor argument the default factory cannot; every requested class gets
     * this ViewModel.
     */
    class Factory(private val productId: ProductId?) : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return BetaTestFeaturesViewModel(productId) as T
        }
    }
}
