package com.ralbenor.wifisetup.ui.utilities

import com.ralbenor.wifisetup.model.ProductSsid

/**
 * A product's AP SSID might be a little different to the name we give to the product, e.g. 'AV5
 * phase II' might have SSID 'AV5 Phase II-Setup' to identify setup access, and 'AV5 Phase II.d064'
 * to identify pre-setup access. This method will strip off the "-Setup" and ".d0xx" so we have a
 * name that is easier to refer to in UI or log output.
 */
fun getProductNameForSsid(productSsid: ProductSsid): String =
    getProductNameForSsid(productSsid.value)

/**
 * A product's AP SSID might be a little different to the name we give to the product, e.g. 'AV5
 * phase II' might have SSID 'AV5 Phase II-Setup' to identify setup access, and 'AV5 Phase II.d064'
 * to identify pre-setup access. This method will strip off the "-Setup" and ".d0xx" so we have a
 * name that is easier to refer to in UI or log output.
 */
fun getProductNameForSsid(productSsid: String): String =
    productSsid
        .removeSuffix("-Setup")
        .removeSuffix(".d064")
        .removeSuffix(".d065")
