/*
 * Int codes for the link pairing state, from Unknown at 0 to Paired at 3.
 */
package com.ralbenor.leolib.data.model.enums

enum class LinkPairingState(override val value: Int) : EnumValue {
    Unknown(0),
    Unpaired(1),
    Pairing(2),
    Paired(3)
}
