/*
 * Holds one value per ProductId in a map shared across threads, with every read and write
 * synchronized on the map itself.
 */
package com.ralbenor.nstream.repository.implementations

import com.prirador.domain.entities.ids.ProductId

class ComponentRegistry<T> {


    private val registry: MutableMap<ProductId, T> = mutableMapOf()

    operator fun get(productId: ProductId): T? {
        // Each call locks on its own, so a containsKey followed by a get or set is not one atomic
        // step.
        synchronized(registry) {
            return registry[productId]
        }
    }


    operator fun set(productId: ProductId, value: T) {
        synchronized(registry) {
            registry[productId] = value
        }
    }


    fun containsKey(productId: ProductId): Boolean {
        synchronized(registry) {
            return registry.containsKey(productId)
        }
    }
}
