/*
 * Answers Googlecast setup questions about a product by looking up that product's firmware record
 * in NaimProducts.
 */
package com.ralbenor.nstream.repository.implementations

import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.usecases.GooglecastSetupUseCases
import com.ralbenor.naimproductrepository.models.NaimProducts

class GooglecastSetupUseCasesImpl(private val components: NaimProducts) :
    GooglecastSetupUseCases {

    /**
     * Reports update availability from a snapshot rather than fetching again.
     */
    override fun isUpdateAvailable(productId: ProductId): Boolean =
        components.getFirmwareForDevice(productId).isUpdateAvailableSnapshot()

    override fun currentFirmwareVersion(productId: ProductId): String? =
        components.getFirmwareForDevice(productId).currentVersion
}
