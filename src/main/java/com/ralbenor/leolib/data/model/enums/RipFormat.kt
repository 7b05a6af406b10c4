/*
 * Codes the rip output format, with WAV as 0x40 and FLAC as 0x50.
 */
package com.ralbenor.leolib.data.model.enums

enum class RipFormat(override val value: Int): EnumValue {
    WAV(0x40),
    FLAC(0x50)
}
