/*
 * Output connector types, each flagged analogue or digital, with a one-to-one mapping to and from
 * the library's OutputConnections enum so values can cross that boundary in both directions.
 */
package com.prirador.domain.entities.output

import com.ralbenor.leolib.data.model.enums.OutputConnections

/**
 * isAnalogue defaults to true, so only BNC and TOSLINK report digital, and a new constant counts
 * as analogue unless it passes false.
 */
enum class Connections(val isAnalogue: Boolean = true) {
    BANANA,
    RCA,
    DIN,
    DIN_RCA,
    BNC(isAnalogue = false),
    TOSLINK(isAnalogue = false),
    JACK,
    XLR,
    XLR_RCA;


    /**
     * Neither when has an else branch, so a constant added on either side breaks compilation until
     * both mappings cover it.
     */
    fun toLeoLib(): OutputConnections {
        return when (this) {
            BANANA -> OutputConnections.BANANA
            RCA -> OutputConnections.RCA
            DIN -> OutputConnections.DIN
            DIN_RCA -> OutputConnections.DIN_RCA
            BNC -> OutputConnections.BNC
            TOSLINK -> OutputConnections.TOSLINK
            JACK -> OutputConnections.JACK
            XLR -> OutputConnections.XLR
            XLR_RCA -> OutputConnections.XLR_RCA
        }
    }

    companion object {
        fun fromLeoLib(value: OutputConnections): Connections {
            return when (value) {
                OutputConnections.BANANA -> BANANA
                OutputConnections.RCA -> RCA
                OutputConnections.DIN -> DIN
                OutputConnections.DIN_RCA -> DIN_RCA
                OutputConnections.BNC -> BNC
                OutputConnections.TOSLINK -> TOSLINK
                OutputConnections.JACK -> JACK
                OutputConnections.XLR -> XLR
                OutputConnections.XLR_RCA -> XLR_RCA
            }
        }
    }
}
