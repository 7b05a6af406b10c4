/*
 * Pairs a raw id string with its ProductId, using value equality.
 */
package com.ralbenor.audiometadata.core

import com.prirador.domain.entities.ids.ProductId

data class UnpackedId(val id: String, val productId: ProductId)
