package com.ralbenor.repository.implementations

import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.usb.USBItem
import com.prirador.domain.usecases.USBUseCases
import com.ralbenor.naimproductrepository.models.NaimProducts

class USBUseCasesImpl(
    private val productComponents: NaimProducts
): USBUseCases {
    /**
     * Get the USB items at the provided ussi, empty if the product has no USB
     */
    override suspend fun getUSSIDetails(productId: ProductId, ussi: String): List<USBItem> {
        // A product without USB yields an empty list here rather than an error, so callers cannot
        // tell "no USB" from "no items".
        return this.productComponents.getUSB(productId)?.getUSSIDetails(ussi) ?: listOf()
    }

    /**
     * Starts play of the item at the specified path
     * @returns the result of the play request, false if the product has no USB
     */
    override suspend fun play(productId: ProductId, path: String): Boolean {
        // A missing USB component gives false, the same result as a refused play request.
        return this.productComponents.getUSB(productId)?.play(path) ?: false
    }
}
