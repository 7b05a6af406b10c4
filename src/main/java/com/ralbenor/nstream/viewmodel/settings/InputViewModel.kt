/*
 * Backs a settings screen for one input of one product, keyed by a product id and an input id. The
 * input's state comes from a use-case stream exposed as LiveData, and two name getters read its
 * latest value. Each setter launches a coroutine that calls the matching use case, does nothing on
 * success, and logs failures by reason. Setters never write to input themselves, so any new value
 * must arrive through the stream from getInput. The nested Factory exists because the constructor
 * needs both ids.
 */
package com.ralbenor.nstream.viewmodel.settings

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope

import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.settings.Input
import com.prirador.domain.usecases.settings.InputSettingsUseCases
import com.ralbenor.types.Acknowledgement
import com.ralbenor.types.PendingData

import kotlinx.coroutines.launch

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import timber.log.Timber

/**
 * Both ids are fixed for the object's life and are passed unchanged into every use-case call.
 */
class InputViewModel(
        private val productId: ProductId,
        private val inputId: String
    ) : ViewModel(), KoinComponent {

    /**
     * Koin resolves this lazily on first access, and the input initializer below touches it during
     * construction, so the binding must be registered before this class is created.
     */
    private val useCases: InputSettingsUseCases by inject()

    /**
     * asLiveData collects the flow only while observers are active, so value stays null until the
     * first emission arrives.
     */
    val input: LiveData<PendingData<Input>> =
            useCases.getInput(productId, inputId).asLiveData()

    // Without any data yet, the last path segment of the input id is used as the name
    val currentName: String
        get() = when (val value = input.value) {
            // Pending yields an empty name, unlike null, which falls back to the id.
            PendingData.Pending -> ""
            is PendingData.Resolved -> value.data.name
            // Splits on a literal single backslash, so an id of a\b\c gives c, and an id without a
            // backslash is returned whole.
            null -> inputId.split("\\").last()
        }

    /**
     * Follows the same three cases as currentName but reads displayName from resolved data.
     */
    val displayName: String
        get() = when (val value = input.value) {
            PendingData.Pending -> ""
            is PendingData.Resolved -> value.data.displayName
            null -> inputId.split("\\").last()
        }

    fun setEnabled(enable: Boolean) {
        // The launch returns at once and gives the caller no result; the job is cancelled if the
        // ViewModel is cleared first.
        viewModelScope.launch {
            when (val response = useCases.setEnabled(productId, inputId, enable)) {
                com.ralbenor.types.Acknowledgement.Success -> {}
                is com.ralbenor.types.Acknowledgement.Failure -> {
                    // Only these two failure reasons are handled here; the Failure variant carries
                    // the reason and message that get logged.
                    when (response.reason) {
                        // An unknown error is a warning that includes the reason and message,
                        // while an unsupported operation is logged as an error without the
                        // message.
                        InputSettingsUseCases.Failure.UNKNOWN_ERROR -> Timber.w(
                                "Failed to set enable - ${response.reason} ${response.message}")

                        InputSettingsUseCases.Failure.NOT_SUPPORTED -> Timber.e(
                                "Enable/disable not supported")
                    }
                }
            }
        }
    }

    /**
     * Uses the same launch-and-log pattern as setEnabled; the new name is passed as given with no
     * checks here.
     */
    fun setName(newName: String) {
        viewModelScope.launch {
            when (val response = useCases.setName(productId, inputId, newName)) {
                com.ralbenor.types.Acknowledgement.Success -> {}
                is com.ralbenor.types.Acknowledgement.Failure -> {
                    when (response.reason) {
                        InputSettingsUseCases.Failure.UNKNOWN_ERROR -> Timber.w(
                                "Failed to set name - ${response.reason} ${response.message}")

                        InputSettingsUseCases.Failure.NOT_SUPPORTED -> Timber.e(
                                "Set name not supported")
                    }
                }
            }
        }
    }

    /**
     * The trim value goes straight to the use case, with no range check in this method.
     */
    fun setTrim(trim: Int) {
        viewModelScope.launch {
            when (val response = useCases.setTrim(productId, inputId, trim)) {
                com.ralbenor.types.Acknowledgement.Success -> {}
                is com.ralbenor.types.Acknowledgement.Failure -> {
                    when (response.reason) {
                        InputSettingsUseCases.Failure.UNKNOWN_ERROR -> Timber.w(
                                "Failed to set trim - ${response.reason} ${response.message}")

                        InputSettingsUseCases.Failure.NOT_SUPPORTED -> Timber.e(
                                "Trim not supported")
                    }
                }
            }
        }
    }

    /**
     * The delay is forwarded unchanged, so any unit or limit is left to the use case.
     */
    fun setLipSync(delay: Int) {
        viewModelScope.launch {
            when (val response = useCases.setLipSync(productId, inputId, delay)) {
                com.ralbenor.types.Acknowledgement.Success -> {}
                is com.ralbenor.types.Acknowledgement.Failure -> {
                    when (response.reason) {
                        InputSettingsUseCases.Failure.UNKNOWN_ERROR -> Timber.w(
                                "Failed to set lip sync - ${response.reason} ${response.message}")

                        InputSettingsUseCases.Failure.NOT_SUPPORTED -> Timber.e(
                                "Lip sync not supported")
                    }
                }
            }
        }
    }

    /**
     * Calls setAutoDim; failures are logged the same way as in the other setters.
     */
    fun enableAutoDim(enable: Boolean) {
        viewModelScope.launch {
            when (val response = useCases.setAutoDim(productId, inputId, enable)) {
                com.ralbenor.types.Acknowledgement.Success -> {}
                is com.ralbenor.types.Acknowledgement.Failure -> {
                    when (response.reason) {
                        InputSettingsUseCases.Failure.UNKNOWN_ERROR -> Timber.w(
                                "Failed to enable auto dim - ${response.reason} ${response.message}")

                        InputSettingsUseCases.Failure.NOT_SUPPORTED -> Timber.e(
                                "Auto dim not supported")
                    }
                }
            }
        }
    }

    /**
     * The sensitivity is forwarded without validation.
     */
    fun setSensitivity(sensitivity: Int) {
        viewModelScope.launch {
            when (val response = useCases.setSensitivity(productId, inputId, sensitivity)) {
                com.ralbenor.types.Acknowledgement.Success -> {}
                is com.ralbenor.types.Acknowledgement.Failure -> {
                    when (response.reason) {
                        InputSettingsUseCases.Failure.UNKNOWN_ERROR -> Timber.w(
                                "Failed to set sensitivity - ${response.reason} ${response.message}")

                        InputSettingsUseCases.Failure.NOT_SUPPORTED -> Timber.e(
                                "Sensitivity not supported")
                    }
                }
            }
        }
    }

    /**
     * Same pattern; enable picks whether the input uses fixed volume.
     */
    fun setIsFixedVolume(enable: Boolean) {
        viewModelScope.launch {
            when (val response = useCases.setIsFixedVolume(productId, inputId, enable)) {
                com.ralbenor.types.Acknowledgement.Success -> {}
                is com.ralbenor.types.Acknowledgement.Failure -> {
                    when (response.reason) {
                        InputSettingsUseCases.Failure.UNKNOWN_ERROR -> Timber.w(
                                "Failed to set fixed volume - ${response.reason} ${response.message}")

                        InputSettingsUseCases.Failure.NOT_SUPPORTED -> Timber.e(
                                "Fixed volume not supported")
                    }
                }
            }
        }
    }

    /**
     * NewInstanceFactory cannot pass constructor arguments, so this factory carries both ids and
     * builds the ViewModel itself.
     */
    class Factory(
            private val productId: ProductId,
            private val inputId: String
        ): ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Ignores modelClass and always builds an InputViewModel; the cast is unchecked, so a
            // request for another class fails only where the caller uses the result.
            return InputViewModel(
                productId,
                inputId
            ) as T
        }
    }
}
