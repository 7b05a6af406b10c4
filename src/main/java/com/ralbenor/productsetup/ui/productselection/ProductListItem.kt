/*
 * Immutable row model for the product list, whose equality compares the identifier, title and type
 * together.
 */
package com.ralbenor.productsetup.ui.productselection

import com.prirador.domain.entities.ProductType
import com.prirador.domain.entities.ids.ProductId

data class ProductListItem(val productId: ProductId, val title: String, val productType: ProductType)
