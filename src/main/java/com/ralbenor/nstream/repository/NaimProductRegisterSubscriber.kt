/*
 * Callback contract in which both subscribeToDeviceServices overloads default to no-ops, so
 * implementers override only the device kinds they handle, while unsubscribe must always be
 * implemented.
 */
package com.ralbenor.nstream.repository

import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.nstream.device.Leo
import com.ralbenor.nstream.device.UnitiDevice

interface NaimProductRegisterSubscriber {
    fun subscribeToDeviceServices(product: Leo) {}
    fun subscribeToDeviceServices(product: UnitiDevice) {}
    fun unsubscribe(productId: ProductId)
}
