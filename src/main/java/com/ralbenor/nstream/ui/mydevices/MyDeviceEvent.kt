/*
 * Closed set of my-devices events, each case carrying only the data its action needs, so a when
 * over them can be exhaustive.
 */
package com.ralbenor.nstream.ui.mydevices

import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.rooms.FocalProduct
import com.ralbenor.types.IpAddress

sealed class MyDeviceEvent {
    object None : MyDeviceEvent()
    data class Clear(val productId: ProductId) : MyDeviceEvent()
    data class Open(val productId: ProductId) : MyDeviceEvent()
    data class OpenHeadphones(val product: FocalProduct) : MyDeviceEvent()
    /**
     * Unlike the other cases, this one names its target by name and IP address rather than by
     * ProductId.
     */
    data class Remove(val name: String, val ipAddress: IpAddress) : MyDeviceEvent()
    data class Update(val productId: ProductId) : MyDeviceEvent()
    data class Tag(val tag: String?) : MyDeviceEvent()
}
