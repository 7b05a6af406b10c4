package com.ralbenor.wifisetup.model

import com.prirador.domain.entities.ids.ProductId

/** Value object that encapsulates ways of uniquely identifying a product.  */
sealed class ProductTargetIdentifier {
    data class Id(val productId: ProductId) : ProductTargetIdentifier()
    /**
     * Identifies the product by its friendly name instead of by an id.
     */
    data class Name(val friendlyName: String) : ProductTargetIdentifier()
}
