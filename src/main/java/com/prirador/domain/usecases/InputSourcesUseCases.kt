package com.prirador.domain.usecases

import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.inputsources.InputSourceAssets
import kotlinx.coroutines.flow.Flow

/**
 * setInputSourcesOrder and refresh return nothing and do not suspend. The only outputs this
 * interface offers are the two flows, availableInputSources and currentInputSource.
 */
interface InputSourcesUseCases {
    /**
     * Returns all available input sources as [InputSourceAssets].
     *
     * @param productId Device for the given inputs.
     *
     * @return All visible input sources and assets.
     */
    fun availableInputSources(
        productId: ProductId,
    ): Flow<List<InputSourceAssets>>

    /**
     * Updates the input source hidden preference values.
     *
     * @param productId Device for the given inputs.
     * @param inputSources All the input sources as displayed to the user.
     */
    fun setInputSourcesOrder(
        productId: ProductId,
        inputSources: List<InputSourceAssets>,
    )

    /**
     * Triggers update for the current input source.
     *
     * @param productId Device for the given inputs.
     *
     */
    fun refresh(
        productId: ProductId,
    )

    /**
     * Current active input source.
     *
     * @param productId Device for the given inputs.
     *
     * @return Current input source name.
     */
    fun currentInputSource(
        productId: ProductId,
    ): Flow<String>
}
