// Stand-in for the Qualcomm GAIA control library (not served): byte helpers the app calls.
package com.qualcomm.qti.libraries.gaiacontrol

import com.qualcomm.qti.libraries.gaia.GaiaUtils

object Utils {
    @JvmStatic fun getBand(b: Byte) = (b.toInt() and 0xF0) shr 4
    @JvmStatic fun getParam(b: Byte) = b.toInt() and 0x0F
    @JvmStatic fun getHighByte(b: Byte) = (b.toInt() and 0xF0) shr 4
    @JvmStatic fun getLowByte(b: Byte) = b.toInt() and 0x0F
    @JvmStatic fun extractShortFromByteArray(source: ByteArray, offset: Int, length: Int, reverse: Boolean) =
        GaiaUtils.extractIntFromByteArray(source, offset, length, reverse).toShort().toInt()
    @JvmStatic fun copyIntIntoByteArray(value: Int, target: ByteArray, offset: Int, length: Int, reverse: Boolean) {
        for (i in 0 until length) target[offset + if (reverse) i else length - 1 - i] = (value shr (8 * i)).toByte()
    }
    @JvmStatic fun getMacAddressFormattedStringFromBytes(bytes: ByteArray) =
        bytes.joinToString(":") { "%02X".format(it) }
}
