package com.garmevio.bluetoothheadphones.models

/**
 * NOT_IN_CHARGING only means no charger; NOT_SUPPORT means the device cannot charge.
 */
enum class ChargeStatus {
    NOT_IN_CHARGING,    //the device is not connected to any charger
    CHARGING,           //the device is connected to charger
    CHARGE_FULL,        //battery is fully charged
    NOT_SUPPORT;        //charging is not supported by the device
}
