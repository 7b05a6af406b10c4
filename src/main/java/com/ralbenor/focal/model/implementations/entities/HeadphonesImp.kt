/*
 * Plain holder of an address string and a product type, and not a data class, so equality is by
 * identity.
 */
package com.ralbenor.focal.model.implementations.entities

import com.garmevio.bluetoothheadphones.models.FocalProductType
import com.garmevio.bluetoothheadphones.models.Headphones

class HeadphonesImp(override val address: String, override val productType: FocalProductType) :
    Headphones
