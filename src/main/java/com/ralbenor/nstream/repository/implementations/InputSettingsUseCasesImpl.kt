/*
 * Adapts per-product input settings held by NaimProducts to the InputSettingsUseCases interface.
 * Every call looks up the product's InputSettings through getInputSettings(productId) again, with
 * no caching, then forwards the input id and value. Reads pass the underlying flow through
 * unchanged. Each setter's acknowledgement goes through wrapResult to translate the failure reason
 * into the use-case failure type. No state is kept beyond the components reference.
 */
package com.ralbenor.nstream.repository.implementations

import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.settings.Input
import com.prirador.domain.usecases.settings.InputSettingsUseCases
import com.ralbenor.naimproduct.model.InputSettings
import com.ralbenor.naimproductrepository.models.NaimProducts
import com.ralbenor.types.Acknowledgement
import com.ralbenor.types.PendingData
import kotlinx.coroutines.flow.Flow

class InputSettingsUseCasesImpl(private val components : NaimProducts) : InputSettingsUseCases {

    /**
     * Returns the settings flow as it is, with no mapping of its PendingData.
     */
    override fun getInput(productId: ProductId, inputId: String): Flow<PendingData<Input>> =
        components.getInputSettings(productId).getInput(inputId)

    override suspend fun setName(productId: ProductId, inputId: String, newName: String) =
        wrapResult(components.getInputSettings(productId).setName(inputId, newName))

    override suspend fun setEnabled(productId: ProductId, inputId: String, enable: Boolean) =
        wrapResult(components.getInputSettings(productId).setEnabled(inputId, enable))

    override suspend fun setAutoDim(productId: ProductId, inputId: String, enable: Boolean) =
        wrapResult(components.getInputSettings(productId).setAutoDim(inputId, enable))

    override suspend fun setSensitivity(productId: ProductId, inputId: String, sensitivity: Int) =
        wrapResult(components.getInputSettings(productId).setSensitivity(inputId, sensitivity))

    override suspend fun setIsFixedVolume(productId: ProductId, inputId: String, enable: Boolean) =
        wrapResult(components.getInputSettings(productId).setIsFixedVolume(inputId, enable))

    override suspend fun setTrim(productId: ProductId, inputId: String, balance: Int) =
        wrapResult(components.getInputSettings(productId).setTrim(inputId, balance))

    override suspend fun setLipSync(productId: ProductId, inputId: String, delay: Int) =
        wrapResult(components.getInputSettings(productId).setLipSync(inputId, delay))


    companion object {
        // Success passes straight through, and each reason maps to one use-case failure. The when
        // has no else branch, so adding a new InputSettings.Failure value stops this from
        // compiling until that value is mapped.
        private fun wrapResult(result : Acknowledgement<InputSettings.Failure>): Acknowledgement<InputSettingsUseCases.Failure> = when(result) {
            is Acknowledgement.Success -> Acknowledgement.Success
            is Acknowledgement.Failure -> when(result.reason) {
                // Keeps the original message unchanged.
                InputSettings.Failure.INVALID_OPERATION_FOR_PRODUCT -> Acknowledgement.Failure(InputSettingsUseCases.Failure.NOT_SUPPORTED, result.message)
                // The message becomes the reason's string form, a colon, then the original
                // message, so the cause survives the wider error type.
                InputSettings.Failure.UNKNOWN -> Acknowledgement.Failure(InputSettingsUseCases.Failure.UNKNOWN_ERROR, "${result.reason}:${result.message}")
            }
        }

    }
}
