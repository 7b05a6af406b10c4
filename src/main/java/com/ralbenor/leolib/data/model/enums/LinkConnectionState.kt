/*
 * Int codes for the link connection state, from Disconnected at 0 to Connected at 2.
 */
package com.ralbenor.leolib.data.model.enums

enum class LinkConnectionState(override val value: Int) : EnumValue {
    Disconnected(0), Connecting(1), Connected(2)
}
