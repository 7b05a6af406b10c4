/*
 * Codes output connectors as bits, where DIN_RCA 0x06 is DIN 0x04 plus RCA 0x02, and XLR_RCA 0x42
 * is XLR 0x40 plus RCA.
 */
package com.ralbenor.leolib.data.model.enums

enum class OutputConnections(override val value: Int): EnumValue {
    BANANA(0x01),
    RCA(0x02),
    DIN(0x04),
    DIN_RCA(0x06),
    BNC(0x08),
    TOSLINK(0x10),
    JACK(0x20),
    XLR(0x40),
    XLR_RCA(0x42)
}
