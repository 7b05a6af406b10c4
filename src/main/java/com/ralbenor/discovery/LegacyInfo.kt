/*
 * Identity details read from a legacy UPnP product's description: UDN, model type and display
 * name.
 */
package com.ralbenor.discovery

import com.prirador.domain.entities.ProductType

interface LegacyInfo {
    val udn : String
    val model : ProductType
    val friendlyName : String
}
