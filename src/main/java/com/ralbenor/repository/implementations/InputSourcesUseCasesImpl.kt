/*
 * Forwards each input-source query and command for a product to the component returned by
 * getInputSourcesForDevice. That component is looked up afresh on every call, so this class holds
 * no per-device state.
 */
package com.ralbenor.repository.implementations

import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.inputsources.InputSourceAssets
import com.prirador.domain.usecases.InputSourcesUseCases
import com.ralbenor.naimproductrepository.models.NaimProducts
import kotlinx.coroutines.flow.Flow

internal class InputSourcesUseCasesImpl(private val productComponents: NaimProducts) : InputSourcesUseCases {

    override fun currentInputSource(productId: ProductId): Flow<String> {
        return productComponents
            .getInputSourcesForDevice(productId)
            .currentSource
    }

    override fun availableInputSources(productId: ProductId): Flow<List<InputSourceAssets>> {
        return productComponents
            .getInputSourcesForDevice(productId)
            .sources
    }

    /**
     * The list is passed on as given; this method neither checks it against the sources flow nor
     * returns a result.
     */
    override fun setInputSourcesOrder(productId: ProductId, inputSources: List<InputSourceAssets>) {
        productComponents
            .getInputSourcesForDevice(productId)
            .setSourceOrder(inputSources)
    }

    override fun refresh(productId: ProductId) {
        productComponents
            .getInputSourcesForDevice(productId)
            .refresh()
    }
}
