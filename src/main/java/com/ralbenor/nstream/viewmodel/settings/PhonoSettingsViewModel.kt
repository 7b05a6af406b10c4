/*
 * Exposes one product's phono settings (enabled flag, alias and trim) as LiveData read from
 * PhonoSettingsUseCases. Each setter forwards its value straight to the matching use case with the
 * same productId.
 */
package com.ralbenor.nstream.viewmodel.settings

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import com.prirador.domain.entities.RangedInt
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.usecases.PhonoSettingsUseCases
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class PhonoSettingsViewModel(private val productId: ProductId) : ViewModel(), KoinComponent {
    private val phonoSettingsUseCases: PhonoSettingsUseCases by inject()

    /**
     * These values change only when the use-case flows emit, and the setters return nothing that
     * could be read back here.
     */
    val isEnabled: LiveData<Boolean?> = phonoSettingsUseCases.isEnabled(productId).asLiveData()
    val alias: LiveData<String> = phonoSettingsUseCases.alias(productId).asLiveData()
    val trim: LiveData<RangedInt> = phonoSettingsUseCases.trim(productId).asLiveData()

    fun setEnabled(enabled: Boolean) {
        phonoSettingsUseCases.setEnabled(productId, enabled)
    }

    fun setAlias(alias: String) {
        phonoSettingsUseCases.setAlias(productId, alias)
    }

    fun setTrim(trim: Int) {
        phonoSettingsUseCases.setTrim(productId, trim)
    }

    /**
     * Ignores modelClass and always returns a PhonoSettingsViewModel for the given productId, so
     * asking for another class fails where the result is used.
     */
    class Factory(private val productId: ProductId) : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return PhonoSettingsViewModel(productId) as T
        }
    }
}
