package com.ralbenor.nstream.viewmodel.settings

import android.view.KeyEvent

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.usecases.VolumeHardwareButtonsUseCases

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ActivitySettingsViewModel(
    val productId: ProductId
) : ViewModel(), KoinComponent {
    private val hardwareVolume: VolumeHardwareButtonsUseCases by inject()

    /**
     * Both key handlers pass the key code and the event through unchanged, scoped to
     * the product this view model was built for.
     */
    fun onKeyUp(keyCode: Int, event: KeyEvent) =
        hardwareVolume.keyUp(productId, keyCode, event)

    fun onKeyDown(keyCode: Int, event: KeyEvent) =
        hardwareVolume.keyDown(productId, keyCode, event)

    class Factory(private val productId: ProductId) : ViewModelProvider.NewInstanceFactory() {
        // This ignores modelClass and always builds this type.
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return ActivitySettingsViewModel(productId) as T
        }
    }
}
