package com.ralbenor.leolib.data.model.enums

/**
 *  The states the CD-Rom hardware can be in
 */
enum class CDRomState(override val value: Int) : EnumValue {
    /**
     * Codes 0 to 4 run consecutively, with NoInfo as 0 and Ok as the highest.
     */
    NoInfo(0), NoDisc(1), TrayOpen(2), NotReady(3), Ok(4)
}
