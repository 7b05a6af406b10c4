// Stand-in for the Qualcomm GAIA library (not served): a GAIA BR/EDR packet
// (0xFF, version, flags, length, vendor id, command id, payload).
package com.qualcomm.qti.libraries.gaia.packets

class GaiaPacket(command: Int, val payload: ByteArray = ByteArray(0)) {
    val command = command and ACK.inv()
    val isAcknowledgement = command and ACK != 0
    /** Acknowledgements carry their status in the first payload byte. */
    val status get() = if (isAcknowledgement && payload.isNotEmpty()) payload[0].toInt() and 0xFF else -1
    /** Notifications carry their event in the first payload byte. */
    val event get() = if (payload.isNotEmpty()) payload[0].toInt() and 0xFF else -1
    val bytes: ByteArray
        get() = byteArrayOf(-1, 1, 0, payload.size.toByte(), 0, 10, (command shr 8 or if (isAcknowledgement) 0x80 else 0).toByte(), command.toByte()) + payload

    companion object {
        const val ACK = 0x8000
        fun from(data: ByteArray) = GaiaPacket(
            ((data[6].toInt() and 0xFF) shl 8) or (data[7].toInt() and 0xFF), data.copyOfRange(8, data.size)
        )
    }
}
