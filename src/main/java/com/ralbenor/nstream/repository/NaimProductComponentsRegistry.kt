/*
 * Declares lookups from a device IP address to its ProductId or LeoInstance, filled by registering
 * a UnitiDevice, or a Leo together with its LeoInstance.
 */
package com.ralbenor.nstream.repository

import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.leolib.data.LeoInstance
import com.ralbenor.nstream.device.Leo
import com.ralbenor.nstream.device.UnitiDevice

interface NaimProductComponentsRegistry {
    fun getProductId(ipAddress: String): ProductId?
    fun getLeoInstance(ipAddress: String): LeoInstance?

    fun registerComponents(product: UnitiDevice)
    fun registerComponents(product: Leo, leoInstance: LeoInstance)
}
