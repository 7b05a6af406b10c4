/*
 * Something searchable remotely, identified by a product id and a display name.
 */
package com.prirador.domain.entities.search

import com.prirador.domain.entities.ids.ProductId

interface RemoteSearchTarget {
    val productId : ProductId
    val name: String
}
