package com.garmevio.bluetoothheadphones.implementation

import android.util.Base64
import com.garmevio.bluetoothheadphones.BluetoothHeadphones
import com.garmevio.bluetoothheadphones.models.AncMode
import com.garmevio.bluetoothheadphones.models.ChargeStatus
import com.garmevio.bluetoothheadphones.models.Codec
import com.garmevio.bluetoothheadphones.models.EQParameter
import com.garmevio.bluetoothheadphones.models.PairedDevice
import com.garmevio.bluetoothheadphones.models.Status
import com.qualcomm.qti.libraries.gaia.GaiaUtils
import com.qualcomm.qti.libraries.gaia.packets.GaiaPacket
import com.qualcomm.qti.libraries.gaia.requests.GaiaRequest
import com.qualcomm.qti.libraries.gaiacontrol.Utils
import com.qualcomm.qti.libraries.gaiacontrol.gaia.AGaiaManager
import com.qualcomm.qti.libraries.gaiacontrol.services.BluetoothService
import timber.log.Timber

class BluetoothHeadphonesImpl : BluetoothHeadphones {

    // This manager is used to manage communication with peer
    class GaiaManager : AGaiaManager() {
        private var mService: BluetoothService? = null

        override fun hasNotReceivedAcknowledgementPacket(packet: GaiaPacket?) {
            // to be implemented
        }

        override fun manageReceivedPacket(packet: GaiaPacket?): Boolean {
            // Only event packets of command 0x4003 are handled here
            if (packet == null || packet.command != 0x4003) {
                return false
            }

            Timber.d("payload = ${GaiaUtils.getHexadecimalStringFromBytes(packet.payload)}, packet.event = ${packet.event}")
            var hasManage = true
            when (packet.event) {
                // Codec response
                0x20 -> {
                    // Payload byte 0 is the event and byte 1 is the value, so a payload shorter
                    // than two bytes throws here.
                    Timber.d("event = ${packet.payload[0]}, codec = ${packet.payload[1]}")
                    codecResponseProcess(packet)
                }
                // ANC mode response
                0x21 -> ancModeResponseProcess(packet)
                // Transparency mode response
                0x22 -> {
                    transparencyResponseProcess(packet)
                    // The follow-up 0x5009 request goes out only after transparency observers have
                    // been notified.
                    sendCommand(0x5009)
                }
                // Charge status
                0x23 -> {
                    Timber.d("event = ${packet.payload[0]}, Charge Status = ${packet.payload[1]}")
                    getChargeStatusProcess(packet)
                }
                else -> hasManage = false
            }

            // Only events matched above are acknowledged, with status 0; unknown events get no
            // acknowledgement here.
            if (hasManage) {
                createAcknowledgmentRequest(packet, 0, null)
            }
            return hasManage
        }

        override fun sendGAIAPacket(packet: ByteArray): Boolean {
            mService?.sendGAIAPacket(packet)
            return true
        }

        override fun onSendingFailed(packet: GaiaPacket?) {
            TODO("Not yet implemented")
        }

        fun sendCommand(commandId: Int) {
            val packet = createPacket(commandId)
            createRequest(packet)
        }

        fun createTimeoutForCommand(commandId: Int) {
            val packet = createPacket(commandId)
            // This only arms the timeout for a request; it does not send the packet.
            val gaiaRequest = GaiaRequest(1)
            gaiaRequest.packet = packet
            startTimeOutRequestRunnable(gaiaRequest)
        }

        fun sendEQParameterCommand(eqParameter: EQParameter) {
            val payload = ByteArray(5)
            // Set the app number
            payload[0] = 1
            // Set the Parameter ID Lower byte
            payload[1] = buildParameterIDLowByte(eqParameter.band, eqParameter.parameter).toByte()
            // Set the value for the parameter
            Utils.copyIntIntoByteArray(eqParameter.value, payload, 2, 2, false)
            // Set the flag to now to apply the settings as soon as possible
            payload[4] = if (eqParameter.parameter != 2) {
                0x00
            } else {
                0x01
            }
            Timber.d("sendEQParameterCommand: ${GaiaUtils.getHexadecimalStringFromBytes(payload)}")
            val packet = createPacket(0x021A, payload)
            createRequest(packet)
        }

        fun sendGetEQParameterCommand(eqParameter: EQParameter) {
            val payload = ByteArray(2)
            // Set the app number
            payload[0] = 1
            // Set the Parameter ID Lower byte
            payload[1] = buildParameterIDLowByte(eqParameter.band, eqParameter.parameter).toByte()
            val packet = createPacket(0x029A, payload)
            createRequest(packet)
        }

        fun sendCommand(commandId: Int, enable: Boolean) {
            // A boolean is sent as a one-byte payload of 1 or 0.
            sendCommand(commandId, if (enable) 1 else 0)
        }

        fun sendCommand(commandId: Int, control: Int) {
            val payload = ByteArray(1)
            // Set the mode
            payload[0] = control.toByte()
            val packet = createPacket(commandId, payload)
            createRequest(packet)
        }

        fun sendCommand(commandId: Int, payload: ByteArray) {
            val packet = createPacket(commandId, payload)
            createRequest(packet)
        }

        private fun getCodec(packet: GaiaPacket?) : Codec {
            // The codec is payload byte 1. Unknown values map to NONE, the same as 0, so callers
            // cannot tell them apart.
            val codecValue = GaiaUtils.extractIntFromByteArray(packet?.payload, 1, Byte.SIZE_BYTES, false)
            return when(codecValue) {
                0 -> {
                    Codec.NONE
                }
                1 -> {
                    Codec.CBS
                }
                2 -> {
                    Codec.MP3
                }
                3 -> {
                    Codec.AAC
                }
                4 -> {
                    Codec.FASTSTREAM
                }
                5 -> {
                    Codec.APTX
                }
                6 -> {
                    Codec.APTX_LL
                }
                7 -> {
                    Codec.APTX_SPRINT
                }
                8 -> {
                    Codec.APTXHD
                }
                9 -> {
                    Codec.APTX_ADAPTIVE
                }
                10 -> {
                    Codec.HFP
                }
                else -> {
                    Codec.NONE
                }
            }
        }

        private fun getStatus(packet: GaiaPacket?) : Status {
            // A null packet yields a null status and falls through to NOT_STATUS.
            val statusValue = packet?.status
            return when(statusValue) {
                0 -> {
                    Status.SUCCESS
                }
                1 -> {
                    Status.NOT_SUPPORTED
                }
                2 -> {
                    Status.NOT_AUTHENTICATED
                }
                3 -> {
                    Status.INSUFFICIENT_RESOURCES
                }
                4 -> {
                    Status.AUTHENTICATING
                }
                5 -> {
                    Status.INVALID_PARAMETER
                }
                6 -> {
                    Status.INCORRECT_STATE
                }
                7 -> {
                    Status.IN_PROGRESS
                }
                else -> Status.NOT_STATUS
            }

        }

        private fun codecResponseProcess(packet: GaiaPacket) {
            // Observers run while the set is locked. A callback that adds to or removes from this
            // same set during iteration would throw ConcurrentModificationException.
            synchronized(getAudioCodecObservers) {
                getAudioCodecObservers.forEach {
                    it(getStatus(packet), getCodec(packet))
                }
            }
        }

        private fun getChargeStatusProcess(packet: GaiaPacket) {
            val chargeValue = GaiaUtils.extractIntFromByteArray(packet.payload, 1, Byte.SIZE_BYTES, false)
            // Any value other than 0, 1 or 2 reports NOT_SUPPORT.
            val chargeStatus = when (chargeValue) {
                0 -> {
                    ChargeStatus.NOT_IN_CHARGING
                }
                1 -> {
                    ChargeStatus.CHARGING
                }
                2 -> {
                    ChargeStatus.CHARGE_FULL
                }
                else -> {
                    ChargeStatus.NOT_SUPPORT
                }
            }
            synchronized(getChargeStatusObservers) {
                getChargeStatusObservers.forEach {
                    it(getStatus(packet), chargeStatus)
                }
            }
        }

        private fun getDeviceListProcess(packet: GaiaPacket) {
            // Device-list payload: byte 1 holds flags, where 0x80 means connected and 0x40 means
            // secondary. Bytes 2 to 7 are the six-byte address, and the rest from byte 8 is the
            // name, decoded as UTF-8.
            val isConnect = (packet.payload[1].toInt() and 0x80) != 0
            val isSecondary = (packet.payload[1].toInt() and 0x40) != 0
            val address = packet.payload.copyOfRange(2, 8)
            val name = packet.payload.decodeToString(8)
            synchronized(getDeviceListObservers) {
                getDeviceListObservers.forEach {
                    it(getStatus(packet), PairedDevice(name, address, isConnect, isSecondary))
                }
            }
        }

        private fun ancModeResponseProcess(packet: GaiaPacket) {
            val ancValue = GaiaUtils.extractIntFromByteArray(packet.payload, 1, Byte.SIZE_BYTES, false)
            // 0 is not a mode here; it maps to NOT_SUPPORTED along with every value other than 1
            // and 2.
            val ancMode = when(ancValue) {
                1 -> {
                    AncMode.SILENT
                }
                2 -> {
                    AncMode.SOFT
                }
                else -> {
                    AncMode.NOT_SUPPORTED
                }
            }
            updateGetAncModeObservers(getStatus(packet), ancMode)
        }

        private fun transparencyResponseProcess(packet: GaiaPacket) {
            val transparencyValue = GaiaUtils.extractIntFromByteArray(packet.payload, 1, Byte.SIZE_BYTES, false)
            // Only exactly 1 counts as enabled; 0 and any other value report disabled.
            updateGetTransparencyEnableObservers(getStatus(packet), transparencyValue == 1)
        }

        private fun ByteArray.encodeHex(): ByteArray {
            return Base64.encode(this, 0)
        }

        private fun buildParameterIDLowByte(band: Int, parameter: Int): Int {
            // Band goes in the high nibble and parameter in the low nibble. For example, band 3
            // with parameter 2 gives 0x32. A parameter above 15 would overlap the band bits, and
            // bits above 8 are dropped by the later toByte().
            return (band shl 4) or parameter
        }

        private val getAudioCodecObservers = mutableSetOf<((status: Status, codec: Codec) -> Unit)>()

        private val getChargeStatusObservers = mutableSetOf<((status: Status, chargeStatus: ChargeStatus) -> Unit)>()

        private val getDeviceListObservers = mutableSetOf<((status: Status, pairedDevice: PairedDevice) -> Unit)>()

    }
}
