/*
 * Callback that receives the product id of a tapped list row.
 */
package com.garmevio.adapters

import com.prirador.domain.entities.focal.FocalProductId

interface AvailableProductItemClickListener {
    fun onItemClick(productId: FocalProductId)
}
