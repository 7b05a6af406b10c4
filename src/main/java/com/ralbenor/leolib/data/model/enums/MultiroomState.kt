/*
 * Maps the multiroom role to integer codes, with NotConnected at zero.
 */
package com.ralbenor.leolib.data.model.enums

enum class MultiroomState(override val value: Int): EnumValue {
    NotConnected(0),
    Master(1),
    Client(2)
}
