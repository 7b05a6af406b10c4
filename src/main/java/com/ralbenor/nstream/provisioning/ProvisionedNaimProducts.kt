package com.ralbenor.nstream.provisioning

import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.rooms.Product
import com.ralbenor.nstream.device.Device
import com.ralbenor.nstream.device.NaimProduct
import com.ralbenor.provisioning.CachedProducts
import com.ralbenor.types.IpAddress
import com.ralbenor.types.NetworkId

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * Registry of discovered Naim products. It offers observable views as flows and synchronous
 * lookups, keyed either by product id or by network id plus IP address.
 */
interface ProvisionedNaimProducts {
    /**
     * A list of the product ids of discovered NaimProducts.
     */
    val availableProductIds: StateFlow<Collection<ProductId>>
    /**
     * A plain list read at call time, not a flow, so callers get no later updates from it.
     */
    val snapshotActiveProducts: List<Device>

    /**
     * Returns a list of discovered products
     */
    val availableProducts: Flow<Set<Product>>

    /**
     * Add a Product to the list of discovered products.
     *
     * @param discoveredProduct the product to be added.
     */
    fun addProduct(discoveredProduct: NaimProduct)

    /**
     * Tells if a product is present in the list of discovered products.
     *
     * @param productId the product id.
     *
     * @return true if present, false otherwise.
     */
    fun containsProduct(productId: ProductId): Boolean

    /**
     * Looks a product up by the network it was seen on plus its address, for callers that have no
     * product id.
     */
    fun containsProduct(networkId: NetworkId, ip: IpAddress): Boolean

    /**
     * Returns a product from its id.
     *
     * @param productId the product id.
     *
     * @return A product.
     */
    fun getProduct(productId: ProductId): NaimProduct?

    fun getProduct(networkId: NetworkId, ip: IpAddress): NaimProduct?

    fun getLeoServer(udn: String?): ProductId?
    fun setIp(productId: ProductId, ip: IpAddress)
    fun getIp(productId: ProductId): IpAddress

    fun hideProduct(productId: ProductId, durationMs: Long)
    fun unhideProduct(productId: ProductId)

    /**
     * Called when the app goes into the background.
     * Hibernate the ProvisionedNaimProducts instance.
     */
    fun hibernate()
    /**
     * Called when the app returns to the foreground.
     */
    fun wake()

    /**
     * Closes properly the discovered product list.
     */
    fun close(cache: CachedProducts)
}
