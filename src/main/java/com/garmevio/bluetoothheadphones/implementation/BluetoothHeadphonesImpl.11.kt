package com.garmevio.bluetoothheadphones.implementation

import com.garmevio.bluetoothheadphones.BluetoothHeadphones
import com.garmevio.bluetoothheadphones.models.BatteryStatus
import com.garmevio.bluetoothheadphones.models.DeviceInformation
import com.garmevio.bluetoothheadphones.models.EQParameter
import com.garmevio.bluetoothheadphones.models.LedState
import com.garmevio.bluetoothheadphones.models.LocalAssistantType
import com.garmevio.bluetoothheadphones.models.Status
import com.qualcomm.qti.libraries.gaia.GaiaUtils
import com.qualcomm.qti.libraries.gaia.packets.GaiaPacket
import com.qualcomm.qti.libraries.gaiacontrol.Utils
import com.qualcomm.qti.libraries.gaiacontrol.gaia.AGaiaManager
import java.util.Arrays
import java.util.LinkedHashSet
import kotlin.text.Charsets
import timber.log.Timber

class BluetoothHeadphonesImpl : BluetoothHeadphones {

    // Receives acknowledged GAIA packets and hands each one to the observers registered for its command.
    class GaiaManager : AGaiaManager() {

        /**
         * Holds the trimmed first part of a 20508 reply until the second part arrives; null at all
         * other times.
         */
        private var getMimiPresetPayloadFirstPart: ByteArray? = null
        /**
         * LinkedHashSet runs callbacks in registration order and holds a given lambda instance
         * once, so registering the same instance twice gives a single call.
         */
        private val setLedControlObservers: MutableSet<(Status) -> Unit> = LinkedHashSet()
        private val getLedControlObservers: MutableSet<(Status, LedState) -> Unit> = LinkedHashSet()
        private val setAncEnabledObservers: MutableSet<(Status) -> Unit> = LinkedHashSet()
        private val getBatteryObservers: MutableSet<(Status, Int) -> Unit> = LinkedHashSet()
        private val remoteControlObservers: MutableSet<(Status) -> Unit> = LinkedHashSet()
        private val setUserEQControlObservers: MutableSet<(Status) -> Unit> = LinkedHashSet()
        private val getUserEQControlObservers: MutableSet<(Status, Boolean) -> Unit> = LinkedHashSet()
        private val setUserEQBankObservers: MutableSet<(Status) -> Unit> = LinkedHashSet()
        private val getUserEQBankObservers: MutableSet<(Status, Int) -> Unit> = LinkedHashSet()
        private val setEQParameterObservers: MutableSet<(Status) -> Unit> = LinkedHashSet()
        private val getEQParameterObservers: MutableSet<(Status, EQParameter) -> Unit> = LinkedHashSet()
        private val getFirmwareVersionObservers: MutableSet<(Status, Int) -> Unit> = LinkedHashSet()
        private val getProximitySensorEnableObservers: MutableSet<(Status, Boolean) -> Unit> = LinkedHashSet()
        private val setProximitySensorEnableObservers: MutableSet<(Status) -> Unit> = LinkedHashSet()
        private val getAncEnabledObservers: MutableSet<(Status, Boolean) -> Unit> = LinkedHashSet()
        private val getBatteryStatusObservers: MutableSet<(Status, BatteryStatus) -> Unit> = LinkedHashSet()
        private val setTransparencyEnableObservers: MutableSet<(Status) -> Unit> = LinkedHashSet()
        private val getProximitySensorDataObservers: MutableSet<(Status, ByteArray) -> Unit> = LinkedHashSet()
        private val calibrateProximitySensorObservers: MutableSet<(Status) -> Unit> = LinkedHashSet()
        private val getVoiceAssistantTypeObservers: MutableSet<(Status, Int) -> Unit> = LinkedHashSet()
        private val setLocalVoiceAssistantTypeObservers: MutableSet<(Status) -> Unit> = LinkedHashSet()
        private val getLocalVoiceAssistantTypeObservers: MutableSet<(Status, LocalAssistantType) -> Unit> = LinkedHashSet()
        private val setIsAmazonNeedsSteupObservers: MutableSet<(Status) -> Unit> = LinkedHashSet()
        private val getIsAmazonNeedsSteupObservers: MutableSet<(Status, Boolean) -> Unit> = LinkedHashSet()
        private val getAmazonDeviceSerialNumberObservers: MutableSet<(Status, String) -> Unit> = LinkedHashSet()
        private val getDeviceInformationObservers: MutableSet<(Status, DeviceInformation) -> Unit> = LinkedHashSet()
        private val getBluetoothMacAddressObservers: MutableSet<(Status, String) -> Unit> = LinkedHashSet()
        private val setProximitySensorSensitivityObservers: MutableSet<(Status) -> Unit> = LinkedHashSet()
        private val getProximitySensorSensitivityObservers: MutableSet<(Status, Int) -> Unit> = LinkedHashSet()
        private val setBTStreamingIdleControlObservers: MutableSet<(Status) -> Unit> = LinkedHashSet()
        private val getBTStreamingIdleControlObservers: MutableSet<(Status, Boolean) -> Unit> = LinkedHashSet()
        private val setSideToneObservers: MutableSet<(Status) -> Unit> = LinkedHashSet()
        private val getSideToneObservers: MutableSet<(Status, Boolean) -> Unit> = LinkedHashSet()
        private val setDeviceDisconnectedObservers: MutableSet<(Status) -> Unit> = LinkedHashSet()
        private val setDeviceConnectedObservers: MutableSet<(Status) -> Unit> = LinkedHashSet()
        private val getMimiVersionObservers: MutableSet<(Status, Int) -> Unit> = LinkedHashSet()
        private val setMimiEnableEnableObservers: MutableSet<(Status) -> Unit> = LinkedHashSet()
        private val getMimiEnableObservers: MutableSet<(Status, Boolean) -> Unit> = LinkedHashSet()

        /**
         * Null packets are ignored, and a command matching no branch does nothing. Each branch
         * locks only its own observer set and runs callbacks while holding it. A callback that
         * changes that same set during forEach throws ConcurrentModificationException, except in
         * the copied loop for 20533. Get replies keep their observers; set replies clear them.
         */
        override fun receiveSuccessfulAcknowledgement(packet: GaiaPacket?) {
            if (packet == null) return
            when(packet.command) {
                770 -> {
                    if (packet.payload.size >= 3) {
                        // Reads the two bytes at offsets 1 and 2, first byte most significant:
                        // 0x0F 0xA0 gives 4000. The size check guarantees both bytes exist; a
                        // shorter payload notifies no one.
                        val batteryLevel = GaiaUtils.extractIntFromByteArray(
                            packet.payload, 1, 2,
                            false
                        )

                        synchronized(getBatteryObservers) {
                            getBatteryObservers.forEach { it.invoke(getStatus(packet), batteryLevel) }
                        }
                    }
                }
                519 -> {
                    synchronized(setLedControlObservers) {
                        setLedControlObservers.forEach { it.invoke(getStatus(packet)) }
                        // Set replies are one-shot: every waiting callback gets this status, then
                        // the set is emptied. The next reply only reaches callbacks registered
                        // after this one.
                        setLedControlObservers.clear()
                    }
                }
                647 -> {
                    val ledControl = GaiaUtils.extractIntFromByteArray(packet.payload, 1, 1, false)
                    // Only 1 and 2 have their own states; 0 and every other value map to DISABLE.
                    val ledState = when(ledControl) {
                        1 -> LedState.DIMMED
                        2 -> LedState.DEFAULT
                        else -> LedState.DISABLE
                    }

                    synchronized(getLedControlObservers) {
                        getLedControlObservers.forEach { it.invoke(getStatus(packet), ledState) }
                    }
                }
                543 -> {
                    synchronized(remoteControlObservers) {
                        remoteControlObservers.forEach { it.invoke(getStatus(packet)) }
                        remoteControlObservers.clear()
                    }
                }
                544 -> {
                    synchronized(setUserEQControlObservers) {
                        setUserEQControlObservers.forEach { it.invoke(getStatus(packet)) }
                        setUserEQControlObservers.clear()
                    }
                }
                672 -> {
                    // As in the other boolean replies here, only a byte equal to exactly 1 reads
                    // as true; 2 or 0xFF read as false.
                    val enable =
                        GaiaUtils.extractIntFromByteArray(packet.payload, 1, 1, false) == 1
                    synchronized(getUserEQControlObservers) {
                        getUserEQControlObservers.forEach { it.invoke(getStatus(packet), enable) }
                    }
                }
                532 -> {
                    synchronized(setUserEQBankObservers) {
                        setUserEQBankObservers.forEach { it.invoke(getStatus(packet)) }
                        setUserEQBankObservers.clear()
                    }
                }
                660 -> {
                    val bank = GaiaUtils.extractIntFromByteArray(packet.payload, 1, 1, false)
                    synchronized(getUserEQBankObservers) {
                        getUserEQBankObservers.forEach { it.invoke(getStatus(packet), bank) }
                    }
                }
                538 -> {
                    synchronized(setEQParameterObservers) {
                        // Unlike the other set replies, each reply completes only the oldest
                        // pending callback. LinkedHashSet keeps insertion order, so replies are
                        // matched to requests first in, first out.
                        setEQParameterObservers.removeFirst()?.invoke(getStatus(packet))
                    }
                }
                666 -> {
                    /*
                     * Answer from Get user EQ parameters: band and param are packed
                     * in byte 2, followed by a 2-byte gain.
                     */
                    val payload = packet.payload
                    Timber.d("COMMAND_GET_EQ_PARAMETER: ${GaiaUtils.getHexadecimalStringFromBytes(payload)}")

                    // Byte 2 carries both band and param. A payload shorter than 3 bytes throws
                    // here, and the gain read needs 5.
                    val band = Utils.getBand(payload[2])
                    val param = Utils.getParam(payload[2])
                    // toShort keeps the low 16 bits as a signed value, so a raw 65336 (0xFF38)
                    // becomes -200.
                    val gain = Utils.extractShortFromByteArray(payload, 3, 2, false).toShort()

                    synchronized(getEQParameterObservers) {
                        // One reply answers one waiting request in insertion order. Other get
                        // observers stay registered.
                        getEQParameterObservers.removeFirst()
                            ?.invoke(getStatus(packet), EQParameter(band, param, gain))
                    }
                }
                20481 -> {
                    val payload = packet.payload

                    if (payload.size >= 3) {
                        // This copies the last two bytes, but only buildId[0], the second-to-last
                        // byte, is used. With a 3-byte payload that is payload[1].
                        val buildId = Arrays.copyOfRange(payload, payload.size - 2, payload.size)

                        val major = Utils.getHighByte(payload[2])
                        val minor = Utils.getLowByte(payload[2])

                        // Each field is zero-padded to two digits before parsing. Build 1, major 2
                        // and minor 3 give "010203", which parseInt turns into 10203, dropping the
                        // leading zero. A field above 99 widens the text and shifts the others.
                        val versionText = String.format("%02d%02d%02d", buildId[0], major, minor)

                        synchronized(getFirmwareVersionObservers) {
                            getFirmwareVersionObservers.forEach {
                                it.invoke(
                                    getStatus(packet),
                                    Integer.parseInt(versionText)
                                )
                            }
                        }
                    }
                }
                20482 -> {
                    codecResponseProcess(packet)
                }
                20483 -> {
                    // Byte 1 is the charge state. Bytes 2 and 3 form the second value, first byte
                    // most significant.
                    val chargeState = GaiaUtils.extractIntFromByteArray(packet.payload, 1, 1, false)
                    val batteryLt = GaiaUtils.extractIntFromByteArray(packet.payload, 2, 2, false)
                    synchronized(getBatteryStatusObservers) {
                        getBatteryStatusObservers.forEach {
                            it.invoke(getStatus(packet), BatteryStatus(chargeState, batteryLt))
                        }
                    }
                }
                20484 -> {
                    synchronized(setProximitySensorEnableObservers) {
                        setProximitySensorEnableObservers.forEach { it.invoke(getStatus(packet)) }
                        setProximitySensorEnableObservers.clear()
                    }
                }
                20485 -> {
                    val isEnable =
                        GaiaUtils.extractIntFromByteArray(packet.payload, 1, 1, false) == 1
                    synchronized(getProximitySensorEnableObservers) {
                        getProximitySensorEnableObservers.forEach {
                            it.invoke(getStatus(packet), isEnable)
                        }
                    }
                }
                20486 -> {
                    synchronized(setAncEnabledObservers) {
                        setAncEnabledObservers.forEach { it.invoke(getStatus(packet)) }
                        setAncEnabledObservers.clear()
                    }
                }
                20487 -> {
                    val isEnable =
                        GaiaUtils.extractIntFromByteArray(packet.payload, 1, 1, false) == 1
                    synchronized(getAncEnabledObservers) {
                        getAncEnabledObservers.forEach { it.invoke(getStatus(packet), isEnable) }
                    }
                }
                20488 -> {
                    synchronized(setAncModeObservers) {
                        setAncModeObservers.forEach { it.invoke(getStatus(packet)) }
                        setAncModeObservers.clear()
                    }
                }
                20489 -> {
                    ancModeResponseProcess(packet)
                }
                20490 -> {
                    synchronized(setTransparencyEnableObservers) {
                        setTransparencyEnableObservers.forEach { it.invoke(getStatus(packet)) }
                        setTransparencyEnableObservers.clear()
                    }
                }
                20491 -> {
                    transparencyResponseProcess(packet)
                }
                20494 -> {
                    val payload = packet.payload
                    // Every observer gets the same unparsed array, byte 0 included, so a change
                    // made by one callback is seen by the ones after it.
                    synchronized(getProximitySensorDataObservers) {
                        getProximitySensorDataObservers.forEach {
                            it.invoke(getStatus(packet), payload)
                        }
                    }
                }
                20495 -> {
                    synchronized(calibrateProximitySensorObservers) {
                        calibrateProximitySensorObservers.forEach {
                            it.invoke(getStatus(packet))
                        }
                        calibrateProximitySensorObservers.clear()
                    }
                }
                20528 -> {
                    val mode = GaiaUtils.extractIntFromByteArray(packet.payload, 1, 1, false)
                    synchronized(getVoiceAssistantTypeObservers) {
                        getVoiceAssistantTypeObservers.forEach {
                            it.invoke(getStatus(packet), mode)
                        }
                    }
                }
                20529 -> {
                    synchronized(setLocalVoiceAssistantTypeObservers) {
                        setLocalVoiceAssistantTypeObservers.forEach { it.invoke(getStatus(packet)) }
                        setLocalVoiceAssistantTypeObservers.clear()
                    }
                }
                20530 -> {
                    val type = GaiaUtils.extractIntFromByteArray(packet.payload, 1, 1, false)
                    // Only 1 means LOCAL; every other value, 0 included, maps to AMAZON_GOOGLE.
                    val assistant = if (type == 1) {
                        LocalAssistantType.LOCAL
                    } else {
                        LocalAssistantType.AMAZON_GOOGLE
                    }

                    synchronized(getLocalVoiceAssistantTypeObservers) {
                        getLocalVoiceAssistantTypeObservers.forEach { it.invoke(getStatus(packet), assistant) }
                    }
                }
                20531 -> {
                    synchronized(setIsAmazonNeedsSteupObservers) {
                        setIsAmazonNeedsSteupObservers.forEach { it.invoke(getStatus(packet)) }
                        setIsAmazonNeedsSteupObservers.clear()
                    }
                }
                20532 -> {
                    val needSteup = GaiaUtils.extractIntFromByteArray(packet.payload, 1, 1, false) == 1
                    synchronized(getIsAmazonNeedsSteupObservers) {
                        getIsAmazonNeedsSteupObservers.forEach { it.invoke(getStatus(packet), needSteup) }
                    }
                }
                20533 -> {
                    val serialNumber = packet.payload
                    // Kotlin's String(ByteArray) decodes UTF-8. The whole payload, byte 0
                    // included, becomes the serial number text.
                    val serialNumberString = String(serialNumber)
                    synchronized(getAmazonDeviceSerialNumberObservers) {
                        // toSet() iterates over a copy, so a callback may add to or remove from
                        // this set without a ConcurrentModificationException. The other branches
                        // iterate the live set.
                        getAmazonDeviceSerialNumberObservers.toSet().forEach { it.invoke(getStatus(packet), serialNumberString) }
                    }
                }
                20534 -> {
                    // Fixed layout by offset: manufacturer 1–4, model 5, variant 6, major 7, minor
                    // 8, serial 9–16, manufacture date 17–24. A payload shorter than 25 bytes
                    // makes copyOfRange throw before any observer runs.
                    val payload = packet.payload
                    val manufacturer = String(payload.copyOfRange(1,5))
                    // Model and variant keep only the first character of a one-byte string.
                    val modelNumber = String(payload.copyOfRange(5,6))[0]
                    val variant = String(payload.copyOfRange(6,7))[0]
                    val majorVersion = String(payload.copyOfRange(7,8))
                    val minorVersion = String(payload.copyOfRange(8,9))
                    val serialNumber = String(payload.copyOfRange(9,17))
                    val manufactureDate = String(payload.copyOfRange(17, 25))

                    // The version text joins the two single-byte strings with a dot, e.g. "1.2".
                    val deviceInformation = DeviceInformation(modelNumber, variant, manufacturer, "${majorVersion}.${minorVersion}", serialNumber, manufactureDate)
                    // toInt() on a Char gives its character code, not a parsed digit, so '3' is
                    // logged as 51.
                    Timber.d("modelNumber ${modelNumber.toInt()}, variant ${variant.toInt()}, manufacturer $manufacturer, version ${majorVersion}.${minorVersion}, serialNumber $serialNumber" +
                            " , manufactureDate ${manufactureDate}")
                    synchronized(getDeviceInformationObservers) {
                        getDeviceInformationObservers.forEach { it.invoke(getStatus(packet), deviceInformation) }
                    }
                }
                20535 -> {
                    // copyOfRange excludes its end index, so this takes payload[2] through
                    // payload[6].
                    val bdAddress = packet.payload.copyOfRange(2, 7)
                    val addrStr = Utils.getMacAddressFormattedStringFromBytes(bdAddress)
                    Timber.d("bluetooth mac address $addrStr")
                    synchronized(getBluetoothMacAddressObservers) {
                        getBluetoothMacAddressObservers.forEach { it.invoke(getStatus(packet), addrStr) }
                    }
                }
                20536 -> {
                    synchronized(setProximitySensorSensitivityObservers) {
                        setProximitySensorSensitivityObservers.forEach { it.invoke(getStatus(packet)) }
                        setProximitySensorSensitivityObservers.clear()
                    }
                }
                20537 -> {
                    // Sensitivity is the two bytes at offsets 3 and 4; bytes 1 and 2 are not read.
                    val sensitivity =
                        GaiaUtils.extractIntFromByteArray(packet.payload, 3, 2, false)
                    Timber.d("sensitivity $sensitivity")
                    synchronized(getProximitySensorSensitivityObservers) {
                        getProximitySensorSensitivityObservers.forEach {
                            it.invoke(getStatus(packet), sensitivity)
                        }
                    }
                }
                20539 -> {
                    val isEnable =
                        GaiaUtils.extractIntFromByteArray(packet.payload, 1, 1, false) == 1
                    synchronized(getBTStreamingIdleControlObservers) {
                        getBTStreamingIdleControlObservers.forEach {
                            it.invoke(getStatus(packet), isEnable)
                        }
                    }
                }
                20538 -> {
                    synchronized(setBTStreamingIdleControlObservers) {
                        setBTStreamingIdleControlObservers.forEach {
                            it.invoke(getStatus(packet))
                        }
                        setBTStreamingIdleControlObservers.clear()
                    }
                }
                20546 -> {
                    val isEnable = GaiaUtils.extractIntFromByteArray(packet.payload, 1, 1, false) == 1
                    synchronized(getSideToneObservers) {
                        getSideToneObservers.forEach {
                            it.invoke(getStatus(packet), isEnable)
                        }
                    }

                }
                20540 -> {
                    getChargeStatusProcess(packet)
                }
                20542 -> {
                    getDeviceListProcess(packet)
                }
                20543 -> {
                    synchronized(setDeviceDisconnectedObservers) {
                        setDeviceDisconnectedObservers.forEach {
                            it.invoke(getStatus(packet))
                        }
                        setDeviceDisconnectedObservers.clear()
                    }
                }
                20544 -> {
                    synchronized(setDeviceConnectedObservers) {
                        setDeviceConnectedObservers.forEach {
                            it.invoke(getStatus(packet))
                        }
                        setDeviceConnectedObservers.clear()
                    }
                }
                20545 -> {
                    synchronized(setSideToneObservers) {
                        setSideToneObservers.forEach {
                            it.invoke(getStatus(packet))
                        }
                        setSideToneObservers.clear()
                    }
                }
                20498 -> {
                    val isEnable = GaiaUtils.extractIntFromByteArray(packet.payload, 1, 1, false) == 1
                    synchronized(getMimiEnableObservers) {
                        getMimiEnableObservers.forEach { it.invoke(getStatus(packet), isEnable) }
                    }
                }
                20496 -> {
                    // Three bytes, first most significant: 01 02 03 gives 66051.
                    val mimiVersion = GaiaUtils.extractIntFromByteArray(packet.payload, 1, 3, false)
                    synchronized(getMimiVersionObservers) {
                        getMimiVersionObservers.forEach { it.invoke(getStatus(packet), mimiVersion) }
                    }
                }
                20497 -> {
                    synchronized(setMimiEnableEnableObservers) {
                        setMimiEnableEnableObservers.forEach { it.invoke(getStatus(packet)) }
                        setMimiEnableEnableObservers.clear()
                    }
                }
                20506 -> {
                    val techLevel = GaiaUtils.extractIntFromByteArray(packet.payload, 1, 2, false)
                    synchronized(getMimiTechLevelObservers) {
                        getMimiTechLevelObservers.forEach {it.invoke(getStatus(packet), techLevel) }
                    }
                }
                20505 -> {
                    synchronized(setMimiTechLevelObservers) {
                        setMimiTechLevelObservers.forEach { it.invoke(getStatus(packet)) }
                        setMimiTechLevelObservers.clear()
                    }
                }
                20501 -> {
                    synchronized(setMimiUserIdObservers) {
                        setMimiUserIdObservers.forEach { it.invoke(getStatus(packet)) }
                        setMimiUserIdObservers.clear()
                    }
                }
                20502 -> {
                    // The whole payload, byte 0 included, is turned into hex text.
                    val userid = GaiaUtils.getHexadecimalStringFromBytes(packet.payload)
                    synchronized(getMimiUserIdObservers) {
                        getMimiUserIdObservers.forEach { it.invoke(getStatus(packet), userid) }
                    }
                }
                20503 -> {
                    synchronized(setMimiPresetIdObservers) {
                        setMimiPresetIdObservers.forEach { it.invoke(getStatus(packet)) }
                        setMimiPresetIdObservers.clear()
                    }
                }
                20504 -> {
                    val presetid = GaiaUtils.getHexadecimalStringFromBytes(packet.payload)
                    synchronized(getMimiPresetIdObservers) {
                        getMimiPresetIdObservers.forEach { it.invoke(getStatus(packet), presetid) }
                    }
                }
                20507 -> {
                    // One acknowledgement completes both set-preset callback groups, second-part
                    // callbacks first. Each set is locked and cleared separately.
                    synchronized(setMimiPresetPayloadSecondPartObservers) {
                        setMimiPresetPayloadSecondPartObservers.forEach { it.invoke(getStatus(packet)) }
                        setMimiPresetPayloadSecondPartObservers.clear()
                    }
                    synchronized(setMimiPresetPayloadFirstPartObservers) {
                        setMimiPresetPayloadFirstPartObservers.forEach { it.invoke(getStatus(packet)) }
                        setMimiPresetPayloadFirstPartObservers.clear()
                    }
                }
                20508 -> {
                    // The preset payload arrives in two parts; the second one is requested once the first is stored.
                    val payload = packet.payload.copyOfRange(2, packet.payload.size - 1)
                    // A null first part means no half of the preset is held yet. This field is the
                    // only state linking the two replies.
                    if (getMimiPresetPayloadFirstPart == null) {
                        getMimiPresetPayloadFirstPart = payload
                        // The first part is stored before the request goes out, so the next 20508
                        // reply is treated as the second part.
                        sendCommand(20508, 2)
                    } else {
                        synchronized(getMimiPresetPayloadObservers) {
                            val cmsPayloadPacket =
                                getMimiPresetPayloadFirstPart!! + payload
                            val cmsPayload = cmsPayloadPacket.encodeHex().toString(Charsets.UTF_8)
                            getMimiPresetPayloadObservers.forEach {
                                it.invoke(getStatus(packet), cmsPayload)
                            }
                            // Until this runs, any 20508 reply is joined to the held first part.
                            // Clearing it makes the next reply start a new two-part read.
                            getMimiPresetPayloadFirstPart = null
                        }
                    }
                }
                20499 -> {
                    synchronized(setMimiIntensityObservers) {
                        setMimiIntensityObservers.forEach { it.invoke(getStatus(packet)) }
                        setMimiIntensityObservers.clear()
                    }
                }
                20500 -> {
                    val intensity = GaiaUtils.extractIntFromByteArray(packet.payload, 1, 2, false)
                    synchronized(getMimiIntensityObservers) {
                        // The raw value is in hundredths: 75 becomes 0.75 and 150 becomes 1.5.
                        getMimiIntensityObservers.forEach { it.invoke(getStatus(packet), intensity.toDouble() / 100) }
                    }
                }
            }
        }
    }
}
