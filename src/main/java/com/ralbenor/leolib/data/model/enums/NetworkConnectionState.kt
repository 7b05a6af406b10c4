/*
 * Maps network connection states to integer codes; Unknown is -1, and no constant uses the value
 * 3.
 */
package com.ralbenor.leolib.data.model.enums

enum class NetworkConnectionState(override val value: Int): EnumValue {
    Unknown(-1),
    Connected(0),
    Disconnected(1),
    Connecting(2),
    FailedAP(4),
    FailedKey(5),
    Error(6)
}
