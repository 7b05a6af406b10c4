/*
 * Declares per-product audio output access. outputs reads a nullable snapshot, while
 * observableOutputs streams non-null AudioOutputs. Two setters change the outputs.
 */
package com.prirador.domain.usecases

import com.prirador.domain.entities.audiooutput.AudioOutputs
import com.prirador.domain.entities.ids.ProductId
import kotlinx.coroutines.flow.Flow

interface AudioOutputUseCases {
    fun outputs(productId: ProductId): AudioOutputs?
    fun observableOutputs(productId: ProductId): Flow<AudioOutputs>
    fun enableDigitalOutput(productId: ProductId)
    fun setOutputs(productId: ProductId, outputs: AudioOutputs)
}
