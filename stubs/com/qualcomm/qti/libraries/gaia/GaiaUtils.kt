// Stand-in for the Qualcomm GAIA library (not served): byte helpers the app calls.
package com.qualcomm.qti.libraries.gaia

object GaiaUtils {
    @JvmStatic fun extractIntFromByteArray(source: ByteArray?, offset: Int, length: Int, reverse: Boolean): Int {
        var v = 0
        for (i in 0 until length) {
            val b = source!![offset + if (reverse) length - 1 - i else i].toInt() and 0xFF
            v = (v shl 8) or b
        }
        return v
    }

    @JvmStatic fun getHexadecimalStringFromBytes(value: ByteArray?): String =
        value?.joinToString(" ") { "0x%02X".format(it) } ?: "null"
}
