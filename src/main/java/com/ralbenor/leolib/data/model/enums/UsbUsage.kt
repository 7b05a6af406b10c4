/*
 * Maps each USB usage option to its lowercase string value.
 */
package com.ralbenor.leolib.data.model.enums

/**
 * USB Usage options
 */
enum class UsbUsage(val value: String) {
    Autodetect("autodetect"),
    Data("data"),
    Charger("charger")
}
