/*
 * Manages a warning dialog about vTuner for one product. It builds a VtunerWarningDialogState from
 * product setup data and streams, then decides when the dialog should be requested. The initial
 * state is read synchronously at construction. Init then starts three coroutines in viewModelScope
 * that all update the same _uiState: one feeds in radio input, favourites and update-availability
 * data; one mirrors the stored list of dismissed product ids into dontShow; one watches the state
 * and raises shouldShowDialog. onCheckBoxToggled adds this product's id to that stored list or
 * removes it.
 */
package com.ralbenor.nstream.vtunerwarning

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import com.prirador.domain.entities.ProductType
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.settings.input.IRadioType
import com.prirador.domain.usecases.FavouritesUseCases
import com.prirador.domain.usecases.HomeUseCases
import com.prirador.domain.usecases.PersistentStoreUseCases
import com.prirador.domain.usecases.ProductSetupUseCases
import com.prirador.domain.usecases.settings.leolib.InputSettingsUseCases
import com.ralbenor.nstream.ui.warningdialog.VtunerWarningDialogState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class VTunerWarningViewModel(private val productId: ProductId) :
    ViewModel(),
    KoinComponent {
    /**
     * Lets ViewModelProvider build the view model with a productId argument; the unchecked cast
     * only holds when the requested class is VTunerWarningViewModel.
     */
    class Factory(private val productId: ProductId) :
        ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = VTunerWarningViewModel(productId) as T
    }

    private val persistentStoreUseCases: PersistentStoreUseCases by inject()
    private val productSetupUseCases: ProductSetupUseCases by inject()
    private val homeUseCases: HomeUseCases by inject()
    private val inputSettingsUseCases: InputSettingsUseCases by inject()
    private val favouritesUseCases: FavouritesUseCases by inject()

    /**
     * Runs during construction, and the lazy Koin delegates above resolve on first access here, so
     * Koin must already be started when the view model is created.
     */
    private val productType = productSetupUseCases.getProductType(productId)
    private val isGen1Muso = productType == ProductType.MUSO || productType == ProductType.MUSO_MINI
    private val isLegacy = productSetupUseCases.isLegacy(productId)

    /**
     * dontShow is seeded from the stored list, so the first state the collector below sees already
     * honours an earlier dismissal.
     */
    private val _uiState = MutableStateFlow(
        VtunerWarningDialogState(
            isLegacy = isLegacy,
            isMusoGen1 = isGen1Muso,
            showLegacyLink = isLegacy && !isGen1Muso,
            dontShow = persistentStoreUseCases.get(PersistentStoreUseCases.StringListPreference.VTUNER_WARNING_MESSAGE_SHOWN)
                .contains(productId.value)
        )
    )
    val uiState = _uiState.asStateFlow()

    private val _shouldShowDialog = MutableStateFlow(false)
    val shouldShowDialog = _shouldShowDialog.asStateFlow()

    init {
        viewModelScope.launch {
            if (!isLegacy) {
                // combine emits only once each of the three flows has produced a value. update
                // copies the latest state, so fields written by the other coroutines survive each
                // merge.
                combine(
                    inputSettingsUseCases.getIRadioInputDetails(productId),
                    favouritesUseCases.getVtunerFavourites(productId),
                    homeUseCases.isUpdateAvailable(productId)
                ) { details, hasFavourites, updateAvailable ->
                    _uiState.update { currentState ->
                        currentState.copy(
                            isVtunerVersion = details.source == IRadioType.VTuner,
                            hasOldPresets = hasFavourites.isNotEmpty(),
                            hasUpdateAvailable = updateAvailable
                        )
                    }
                }.collect()
            } else {
                // Legacy products that are not gen-1 Muso start no flow here, so for them only
                // dontShow affects whether the dialog is requested.
                if (isGen1Muso) {
                    homeUseCases.isUpdateAvailable(productId)
                        .collect { updateAvailable ->
                            _uiState.update { currentState ->
                                currentState.copy(hasUpdateAvailable = updateAvailable)
                            }
                        }
                }
            }
        }

        // Keep the "don't show again" flag in sync with the stored list of products
        viewModelScope.launch {
            // A null preference makes the comparison false, so dontShow becomes false.
            persistentStoreUseCases.observePreference(PersistentStoreUseCases.StringListPreference.VTUNER_WARNING_MESSAGE_SHOWN)
                .asFlow()
                .collect { preference ->
                    _uiState.update { currentState ->
                        currentState.copy(dontShow = preference?.contains(productId.value) == true)
                    }
                }
        }

        // Request the dialog once, as soon as the state says it should be shown
        viewModelScope.launch {
            // Nothing in this class resets shouldShowDialog, so the dialog is requested at most
            // once per instance. Example: a non-legacy product with dontShow false and
            // hasOldPresets true emits true; later states are then ignored.
            _uiState.collect {
                if (!_shouldShowDialog.value) {
                    if (isLegacy && !it.dontShow) {
                        _shouldShowDialog.emit(true)
                    } else if (!it.dontShow && (it.hasOldPresets || it.isVtunerVersion)) {
                        _shouldShowDialog.emit(true)
                    }
                }
            }
        }
    }

    fun onCheckBoxToggled(enabled: Boolean) {
        viewModelScope.launch {
            val targetItem = productId.value
            val current = persistentStoreUseCases.get(PersistentStoreUseCases.StringListPreference.VTUNER_WARNING_MESSAGE_SHOWN).toMutableList()
            val containsItem = current.isNotEmpty() && current.contains(targetItem)

            // The list is changed only when it disagrees with the checkbox, which keeps duplicate
            // ids out. The state is emitted first for an immediate UI change, and the preference
            // observer later writes the same dontShow value again.
            if (!enabled && containsItem) {
                _uiState.emit(_uiState.value.copy(dontShow = false))
                current.remove(targetItem)
                persistentStoreUseCases.set(PersistentStoreUseCases.StringListPreference.VTUNER_WARNING_MESSAGE_SHOWN, current)
            } else if (enabled && !containsItem) {
                _uiState.emit(_uiState.value.copy(dontShow = true))
                current.add(targetItem)
                persistentStoreUseCases.set(PersistentStoreUseCases.StringListPreference.VTUNER_WARNING_MESSAGE_SHOWN, current)
            }
        }
    }
}
