/*
 * Names wired and wireless interfaces by path-like strings instead of EnumValue integer codes.
 */
package com.ralbenor.leolib.data.model.enums

enum class NetworkInterfaceType(val value: String) {
    Wired("network/wired"),
    Wireless("network/wireless"),
}
