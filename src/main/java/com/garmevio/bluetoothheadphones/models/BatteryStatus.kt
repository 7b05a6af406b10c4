package com.garmevio.bluetoothheadphones.models

/**
 * @property percentage the battery level of the headphones
 * @property remainingTime the remaining time reported by the headphones
 */
data class BatteryStatus(
    val percentage: Int,
    val remainingTime: Int,
)
