/*
 * Names power states by lowercase strings rather than by EnumValue integer codes.
 */
package com.ralbenor.leolib.data.model.enums

enum class PowerState(val value: String) {
    On("on"),
    Lona("lona"),
    Eup("eup"),
    Off("off")
}
