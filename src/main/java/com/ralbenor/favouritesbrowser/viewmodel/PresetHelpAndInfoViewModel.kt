/*
 * Decides whether preset help matters for one product and records that the user has seen it.
 * Feature checks come from the injected product features use cases, and the seen flag comes from
 * the persistent store.
 */
package com.ralbenor.favouritesbrowser.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.usecases.PersistentStoreUseCases
import com.prirador.domain.usecases.ProductFeaturesUseCases
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class PresetHelpAndInfoViewModel(private val productId: ProductId): ViewModel(), KoinComponent {
    private val productFeatures: ProductFeaturesUseCases by inject()
    private val persistentStore: PersistentStoreUseCases by inject()

    class Factory(private val productId: ProductId): ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T = PresetHelpAndInfoViewModel(productId) as T
    }

    /**
     * Only ever writes true; nothing here sets the flag back to false.
     */
    fun userAcknowledgedPresetHelp(){
        persistentStore.set(PersistentStoreUseCases.BooleanPreference.HAS_SHOW_PRESET_HELP, true)
    }

    /**
     * Worked out on every read. Presets with a remote but no front panel give true; a front panel
     * without presets gives false.
     */
    val presetInfoAndHelpIsRelevant: Boolean get(){
        val hasRemoteControl = productFeatures.hasRemoteControl(productId)
        val hasPresets = productFeatures.hasPresets(productId)
        val hasFrontTouch = productFeatures.hasFrontPanel(productId)
        return hasPresets && (hasFrontTouch || hasRemoteControl)
    }

    /**
     * Unlike the getter above, these values are read once at construction and stay fixed for this
     * instance.
     */
    val hasTopUi = productFeatures.hasTopUi(productId)
    val hasFrontDisplay = productFeatures.hasFrontPanel(productId)
    /**
     * Captured at construction, so calling userAcknowledgedPresetHelp does not change this value
     * on the same instance.
     */
    val presetHelpAndInfoHasBeenAcknowledged: Boolean = persistentStore.get(PersistentStoreUseCases.BooleanPreference.HAS_SHOW_PRESET_HELP)
}
