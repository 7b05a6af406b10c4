/*
 * Exposes a product's preamp output settings, its set of enabled analogue connections, as a
 * setter, a snapshot and a flow, each looking the settings up again by product id. With no
 * settings for the id, writes do nothing and reads give an empty set.
 */
package com.ralbenor.repository.implementations

import com.prirador.domain.entities.audiooutput.AnalogueConnection
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.usecases.PreampOutputUseCases
import com.ralbenor.naimproductrepository.models.NaimProducts
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

internal class PreampOutputUseCasesImpl(
    private val productComponents: NaimProducts
) : PreampOutputUseCases {

    override fun setConnectionsEnabled(
        productId: ProductId,
        connectionsEnabled: Set<AnalogueConnection>
    ) {
        // When the product has no preamp settings the call is skipped silently, and the caller
        // gets no sign that nothing changed.
        productComponents
            .getPreampOutputSettingsForDevice(productId)
            ?.setConnectionsEnabled(connectionsEnabled)
    }

    override fun connectionsEnabled(productId: ProductId): Set<AnalogueConnection> {
        return productComponents
            .getPreampOutputSettingsForDevice(productId)
            ?.connectionsEnabled ?: emptySet()
    }

    override fun observableConnectionsEnabled(
        productId: ProductId
    ): Flow<Set<AnalogueConnection>> {
        // The fallback flow is fresh per call and holds an empty set that never changes, even if
        // settings for the product appear later.
        return productComponents
                .getPreampOutputSettingsForDevice(productId)
                ?.observableConnectionsEnabled ?: MutableStateFlow(emptySet())
    }
}
