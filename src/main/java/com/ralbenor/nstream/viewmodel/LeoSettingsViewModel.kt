/*
 * Backs a product settings screen. Capability flags are read once, at construction, from three
 * Koin-injected use-case objects. Reachability is streamed as LiveData, and reboot runs in the
 * view model's coroutine scope, so it is cancelled when the model is cleared.
 */
package com.ralbenor.nstream.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.prirador.domain.entities.ProductType
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.usecases.LeoSettingsUseCases
import com.prirador.domain.usecases.LightingSettingsUseCases
import com.prirador.domain.usecases.QuickTipsUseCases
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class LeoSettingsViewModel(val productId: ProductId) : ViewModel(), KoinComponent {
    private val useCases: LeoSettingsUseCases by inject()
    private val lightingSettingsUseCases: LightingSettingsUseCases by inject()
    private val quickTipsUseCases: QuickTipsUseCases by inject()

    val isProductAvailable: LiveData<Boolean> = useCases.isReachable(productId).asLiveData()

    /**
     * These flags are evaluated only when the view model is created, so later capability changes
     * show up only in a new instance.
     */
    val hasStandby = useCases.hasStandby(productId)
    val hasAlarmClock = useCases.hasAlarmClock(productId)
    /**
     * Input settings apply to every model except CORE; getModel is called again below for the
     * model property.
     */
    val hasInputSettings = useCases.getModel(productId) != ProductType.CORE
    val hasVolumeMode = useCases.hasVolumeMode(productId)
    val hasVolumeControl = useCases.hasVolumeControl(productId)
    val hasMusicStore = useCases.hasMusicStore(productId)
    val isStreamer = useCases.isStreamer(productId)
    val isVolumeModeFixed = useCases.isVolumeModeFixed(productId)
    val hasAudioOutputSettings = useCases.hasAudioOuputSettings(productId)
    val hasLightingSettings = lightingSettingsUseCases.hasLightingSettings(productId)
    val model = useCases.getModel(productId)
    val hasQuickTips = quickTipsUseCases.hasQuickTips(productId)

    fun isAutomationEnabled() = useCases.isAutomationEnabled(productId)

    /**
     * Holds the last value passed to setLastInputPressedHack and is null until that is called;
     * outside code can change it only through that method.
     */
    var inputSelectionHack : String? = null
        private set
    fun setLastInputPressedHack(sValue: String?) {
        inputSelectionHack = sValue
    }

    /**
     * Returns this view model with the given id whatever class is requested, which is why the cast
     * is unchecked.
     */
    class Factory(private val productId: ProductId) : ViewModelProvider.NewInstanceFactory() {
        @Suppress("unchecked_cast")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = LeoSettingsViewModel(productId) as T
    }

    fun putProductIntoLona() = useCases.putProductIntoLona(productId)

    /**
     * The caller gets no result or error back from the reboot call.
     */
    fun reboot() { viewModelScope.launch { useCases.reboot(productId) } }
}
