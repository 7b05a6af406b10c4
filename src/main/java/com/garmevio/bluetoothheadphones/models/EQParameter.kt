/*
 * Groups three integers (band, parameter and value) into one immutable value.
 */
package com.garmevio.bluetoothheadphones.models

data class EQParameter(
    val band: Int,
    val parameter: Int,
    val value: Int,
)
