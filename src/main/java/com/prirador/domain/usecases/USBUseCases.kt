/*
 * Lists USB items for a product and ussi, and plays a path with a Boolean result; both calls
 * suspend.
 */
package com.prirador.domain.usecases

import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.usb.USBItem

interface USBUseCases {

    suspend fun getUSSIDetails(productId: ProductId, ussi: String): List<USBItem>

    suspend fun play(productId: ProductId, path: String): Boolean
}
