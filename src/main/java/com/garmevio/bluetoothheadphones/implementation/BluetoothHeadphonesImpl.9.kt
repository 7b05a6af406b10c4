package com.garmevio.bluetoothheadphones.implementation

import com.garmevio.bluetoothheadphones.BluetoothHeadphones
import com.garmevio.bluetoothheadphones.models.AncMode
import com.garmevio.bluetoothheadphones.models.BatteryStatus
import com.garmevio.bluetoothheadphones.models.ChargeStatus
import com.garmevio.bluetoothheadphones.models.Codec
import com.garmevio.bluetoothheadphones.models.DeviceInformation
import com.garmevio.bluetoothheadphones.models.EQParameter
import com.garmevio.bluetoothheadphones.models.LedState
import com.garmevio.bluetoothheadphones.models.LocalAssistantType
import com.garmevio.bluetoothheadphones.models.PairedDevice
import com.garmevio.bluetoothheadphones.models.Status
import com.qualcomm.qti.libraries.gaiacontrol.gaia.AGaiaManager
import com.qualcomm.qti.libraries.gaiacontrol.services.BluetoothService

/**
 * Implements the BluetoothHeadphones contract. GaiaManager is a nested class, not an inner one, so
 * it holds no reference to an enclosing BluetoothHeadphonesImpl instance.
 */
class BluetoothHeadphonesImpl : BluetoothHeadphones {

    /**
     * Keeps the observer sets for the headphone commands and adds or removes their callbacks.
     */
    class GaiaManager : AGaiaManager(1) {

        /**
         * Starts as null. Anything that reads it must handle the case where no service has been
         * assigned yet.
         */
        private var mService: BluetoothService? = null

        /**
         * Starts as null. Nothing in the shown code assigns it, so a reader must treat null as "no
         * first part held".
         */
        private var getMimiPresetPayloadFirstPart: ByteArray? = null

        /**
         * Every observer set below is a LinkedHashSet from mutableSetOf. Callbacks keep the order
         * they were added in. Adding a callback that is already present leaves a single entry.
         * Each set is also its own lock, so any code that iterates or changes a set must
         * synchronize on that same set.
         */
        private val setLedControlObservers =
            mutableSetOf<(status: Status) -> Unit>()

        private val getLedControlObservers =
            mutableSetOf<(status: Status, state: LedState) -> Unit>()

        private val setAncEnabledObservers =
            mutableSetOf<(status: Status) -> Unit>()

        private val getBatteryObservers =
            mutableSetOf<(status: Status, batteryLevel: Int) -> Unit>()

        /**
         * The parameter is named success but carries a Status, like the status parameter in the
         * other sets.
         */
        private val remoteControlObservers =
            mutableSetOf<(success: Status) -> Unit>()

        private val setUserEQControlObservers =
            mutableSetOf<(status: Status) -> Unit>()

        private val getUserEQControlObservers =
            mutableSetOf<(status: Status, state: Boolean) -> Unit>()

        private val setUserEQBankObservers =
            mutableSetOf<(status: Status) -> Unit>()

        private val getUserEQBankObservers =
            mutableSetOf<(status: Status, bank: Int) -> Unit>()

        private val setEQParameterObservers =
            mutableSetOf<(status: Status) -> Unit>()

        private val getEQParameterObservers =
            mutableSetOf<(status: Status, param: EQParameter) -> Unit>()

        private val getFirmwareVersionObservers =
            mutableSetOf<(status: Status, version: Int) -> Unit>()

        private val getProximitySensorEnableObservers =
            mutableSetOf<(status: Status, enabled: Boolean) -> Unit>()

        private val setProximitySensorEnableObservers =
            mutableSetOf<(status: Status) -> Unit>()

        private val getAncEnabledObservers =
            mutableSetOf<(status: Status, enabled: Boolean) -> Unit>()

        private val getAudioCodecObservers =
            mutableSetOf<(status: Status, codec: Codec) -> Unit>()

        private val getBatteryStatusObservers =
            mutableSetOf<(status: Status, batteryStatus: BatteryStatus) -> Unit>()

        private val setTransparencyEnableObservers =
            mutableSetOf<(status: Status) -> Unit>()

        private val getTransparencyEnableObservers =
            mutableSetOf<(status: Status, enabled: Boolean) -> Unit>()

        /**
         * The set holds callbacks, not arrays, so ByteArray's identity-based equals does not
         * affect how callbacks are added or removed.
         */
        private val getProximitySensorDataObservers =
            mutableSetOf<(status: Status, filteredTouchData: ByteArray) -> Unit>()

        private val calibrateProximitySensorObservers =
            mutableSetOf<(status: Status) -> Unit>()

        /**
         * The callback receives the assistant as a raw Int. The local variant below delivers a
         * LocalAssistantType instead, so the two sets are not interchangeable.
         */
        private val getVoiceAssistantTypeObservers =
            mutableSetOf<(status: Status, assistant: Int) -> Unit>()

        private val setLocalVoiceAssistantTypeObservers =
            mutableSetOf<(status: Status) -> Unit>()

        private val getLocalVoiceAssistantTypeObservers =
            mutableSetOf<(status: Status, assistant: LocalAssistantType) -> Unit>()

        private val setIsAmazonNeedsSteupObservers =
            mutableSetOf<(status: Status) -> Unit>()

        private val getIsAmazonNeedsSteupObservers =
            mutableSetOf<(status: Status, isAmazonNeedsSetup: Boolean) -> Unit>()

        private val getAmazonDeviceSerialNumberObservers =
            mutableSetOf<(status: Status, serialNumber: String) -> Unit>()

        private val getDeviceInformationObservers =
            mutableSetOf<(status: Status, deviceInformation: DeviceInformation) -> Unit>()

        private val getBluetoothMacAddressObservers =
            mutableSetOf<(status: Status, bluetoothMacAddress: String) -> Unit>()

        private val setProximitySensorSensitivityObservers =
            mutableSetOf<(status: Status) -> Unit>()

        private val getProximitySensorSensitivityObservers =
            mutableSetOf<(status: Status, sensitivity: Int) -> Unit>()

        private val setBTStreamingIdleControlObservers =
            mutableSetOf<(status: Status) -> Unit>()

        private val getBTStreamingIdleControlObservers =
            mutableSetOf<(status: Status, enabled: Boolean) -> Unit>()

        private val setSideToneObservers =
            mutableSetOf<(status: Status) -> Unit>()

        private val getSideToneObservers =
            mutableSetOf<(status: Status, enabled: Boolean) -> Unit>()

        private val getChargeStatusObservers =
            mutableSetOf<(status: Status, chargeStatus: ChargeStatus) -> Unit>()

        private val getDeviceListObservers =
            mutableSetOf<(status: Status, pairedDevice: PairedDevice) -> Unit>()

        private val setDeviceDisconnectedObservers =
            mutableSetOf<(status: Status) -> Unit>()

        private val setDeviceConnectedObservers =
            mutableSetOf<(status: Status) -> Unit>()

        private val getMimiVersionObservers =
            mutableSetOf<(status: Status, data: Int) -> Unit>()

        private val setMimiEnableEnableObservers =
            mutableSetOf<(status: Status) -> Unit>()

        private val getMimiEnableObservers =
            mutableSetOf<(status: Status, data: Boolean) -> Unit>()

        private val setMimiUserIdObservers =
            mutableSetOf<(status: Status) -> Unit>()

        private val getMimiUserIdObservers =
            mutableSetOf<(status: Status, data: String) -> Unit>()

        private val setMimiPresetIdObservers =
            mutableSetOf<(status: Status) -> Unit>()

        private val getMimiPresetIdObservers =
            mutableSetOf<(status: Status, data: String) -> Unit>()

        private val setMimiTechLevelObservers =
            mutableSetOf<(status: Status) -> Unit>()

        private val getMimiTechLevelObservers =
            mutableSetOf<(status: Status, data: Int) -> Unit>()

        private val setMimiPresetPayloadFirstPartObservers =
            mutableSetOf<(status: Status) -> Unit>()

        private val setMimiPresetPayloadSecondPartObservers =
            mutableSetOf<(status: Status) -> Unit>()

        private val getMimiPresetPayloadObservers =
            mutableSetOf<(status: Status, data: String) -> Unit>()

        private val setMimiIntensityObservers =
            mutableSetOf<(status: Status) -> Unit>()

        private val getMimiIntensityObservers =
            mutableSetOf<(status: Status, data: Double) -> Unit>()

        private val setAncModeObservers =
            mutableSetOf<(status: Status) -> Unit>()

        private val getAncModeObservers =
            mutableSetOf<(status: Status, data: AncMode) -> Unit>()

        /**
         * Locking on the target set serialises changes to that one set only. Registering for one
         * command never waits on a lock held for a different command. Returns true only when the
         * callback was not already in the set.
         */
        fun addSetMimiPresetPayloadFirstPartObservers(callback: (status: Status) -> Unit): Boolean {
            return synchronized(setMimiPresetPayloadFirstPartObservers) {
                setMimiPresetPayloadFirstPartObservers.add(callback)
            }
        }

        fun addSetMimiPresetPayloadSecondPartObservers(callback: (status: Status) -> Unit): Boolean {
            return synchronized(setMimiPresetPayloadSecondPartObservers) {
                setMimiPresetPayloadSecondPartObservers.add(callback)
            }
        }

        /**
         * The callback gets the preset payload as a String, whereas the first-part field holds a
         * ByteArray.
         */
        fun addGetMimiPresetPayloadObservers(callback: (status: Status, data: String) -> Unit): Boolean {
            return synchronized(getMimiPresetPayloadObservers) {
                getMimiPresetPayloadObservers.add(callback)
            }
        }

        /**
         * Removal matches by equals, which for a lambda is normally identity. The caller must pass
         * the same instance it registered; an identical-looking new lambda is not removed. Returns
         * false when nothing matched.
         */
        fun removeGetMimiPresetPayloadObservers(callback: (status: Status, data: String) -> Unit): Boolean {
            return synchronized(getMimiPresetPayloadObservers) {
                getMimiPresetPayloadObservers.remove(callback)
            }
        }

        /**
         * Intensity is delivered as a Double, unlike the Int used by the tech-level and version
         * observers.
         */
        fun addGetMimiIntensityObservers(callback: (status: Status, data: Double) -> Unit): Boolean {
            return synchronized(getMimiIntensityObservers) {
                getMimiIntensityObservers.add(callback)
            }
        }

        fun removeGetMimiIntensityObservers(callback: (status: Status, data: Double) -> Unit): Boolean {
            return synchronized(getMimiIntensityObservers) {
                getMimiIntensityObservers.remove(callback)
            }
        }

        fun addSetMimiIntensityObservers(callback: (status: Status) -> Unit): Boolean {
            return synchronized(setMimiIntensityObservers) {
                setMimiIntensityObservers.add(callback)
            }
        }

        /**
         * Returning from inside the synchronized block behaves the same as the expression form
         * above. The lock is released before the caller sees the result, whether or not the add
         * succeeds.
         */
        fun addSetLedControlObservers(callback: (status: Status) -> Unit): Boolean {
            synchronized(setLedControlObservers) {
                return setLedControlObservers.add(callback)
            }
        }

        fun addGetLedControlObservers(callback: (status: Status, state: LedState) -> Unit): Boolean {
            synchronized(getLedControlObservers) {
                return getLedControlObservers.add(callback)
            }
        }

        /**
         * Returns false when the callback was never added or was already removed, so calling this
         * twice is harmless.
         */
        fun removeGetLedControlObservers(callback: (status: Status, state: LedState) -> Unit): Boolean {
            synchronized(getLedControlObservers) {
                return getLedControlObservers.remove(callback)
            }
        }

        /**
         * A callback added here stays registered until the matching remove is called with the same
         * instance.
         */
        fun addGetProximitySensorDataObservers(callback: (status: Status, filteredTouchData: ByteArray) -> Unit): Boolean {
            synchronized(getProximitySensorDataObservers) {
                return getProximitySensorDataObservers.add(callback)
            }
        }

        fun addCalibrateProximitySensorObservers(callback: (status: Status) -> Unit): Boolean {
            synchronized(calibrateProximitySensorObservers) {
                return calibrateProximitySensorObservers.add(callback)
            }
        }

        fun removeGetProximitySensorDataObservers(callback: (status: Status, filteredTouchData: ByteArray) -> Unit): Boolean {
            synchronized(getProximitySensorDataObservers) {
                return getProximitySensorDataObservers.remove(callback)
            }
        }

        fun addGetMimiTechLevelObservers(callback: (status: Status, data: Int) -> Unit): Boolean {
            synchronized(getMimiTechLevelObservers) {
                return getMimiTechLevelObservers.add(callback)
            }
        }

        fun removeGetMimiTechLevelObservers(callback: (status: Status, data: Int) -> Unit): Boolean {
            synchronized(getMimiTechLevelObservers) {
                return getMimiTechLevelObservers.remove(callback)
            }
        }

        fun addSetMimiTechLevelObservers(callback: (status: Status) -> Unit): Boolean {
            synchronized(setMimiTechLevelObservers) {
                return setMimiTechLevelObservers.add(callback)
            }
        }

        fun addGetMimiPresetIdObservers(callback: (status: Status, data: String) -> Unit): Boolean {
            synchronized(getMimiPresetIdObservers) {
                return getMimiPresetIdObservers.add(callback)
            }
        }

        fun removeGetMimiPresetIdObservers(callback: (status: Status, data: String) -> Unit): Boolean {
            synchronized(getMimiPresetIdObservers) {
                return getMimiPresetIdObservers.remove(callback)
            }
        }

        fun addSetMimiPresetIdObservers(callback: (status: Status) -> Unit): Boolean {
            synchronized(setMimiPresetIdObservers) {
                return setMimiPresetIdObservers.add(callback)
            }
        }

        fun addGetMimiUserIdObservers(callback: (status: Status, data: String) -> Unit): Boolean {
            synchronized(getMimiUserIdObservers) {
                return getMimiUserIdObservers.add(callback)
            }
        }

        fun removeGetMimiUserIdObservers(callback: (status: Status, data: String) -> Unit): Boolean {
            synchronized(getMimiUserIdObservers) {
                return getMimiUserIdObservers.remove(callback)
            }
        }

        fun addSetMimiUserIdObservers(callback: (status: Status) -> Unit): Boolean {
            synchronized(setMimiUserIdObservers) {
                return setMimiUserIdObservers.add(callback)
            }
        }

        fun addGetMimiEnableObservers(callback: (status: Status, data: Boolean) -> Unit): Boolean {
            synchronized(getMimiEnableObservers) {
                return getMimiEnableObservers.add(callback)
            }
        }

        fun removeGetMimiEnableObservers(callback: (status: Status, data: Boolean) -> Unit): Boolean {
            synchronized(getMimiEnableObservers) {
                return getMimiEnableObservers.remove(callback)
            }
        }

        fun addSetMimiEnableEnableObservers(callback: (status: Status) -> Unit): Boolean {
            synchronized(setMimiEnableEnableObservers) {
                return setMimiEnableEnableObservers.add(callback)
            }
        }

        fun addGetMimiVersionObservers(callback: (status: Status, data: Int) -> Unit): Boolean {
            synchronized(getMimiVersionObservers) {
                return getMimiVersionObservers.add(callback)
            }
        }

        fun removeGetMimiVersionObservers(callback: (status: Status, data: Int) -> Unit): Boolean {
            synchronized(getMimiVersionObservers) {
                return getMimiVersionObservers.remove(callback)
            }
        }

        /**
         * The parameter name data differs from the assistant name in the set's declared type.
         * Names inside a function type are not part of the type, so any (Status, Int) -> Unit is
         * accepted.
         */
        fun addGetVoiceAssistantTypeObservers(callback: (status: Status, data: Int) -> Unit): Boolean {
            synchronized(getVoiceAssistantTypeObservers) {
                return getVoiceAssistantTypeObservers.add(callback)
            }
        }

        fun removeGetVoiceAssistantTypeObservers(callback: (status: Status, data: Int) -> Unit): Boolean {
            synchronized(getVoiceAssistantTypeObservers) {
                return getVoiceAssistantTypeObservers.remove(callback)
            }
        }

        fun addSetLocalVoiceAssistantTypeObservers(callback: (status: Status) -> Unit): Boolean {
            synchronized(setLocalVoiceAssistantTypeObservers) {
                return setLocalVoiceAssistantTypeObservers.add(callback)
            }
        }

        fun addGetLocalVoiceAssistantTypeObservers(callback: (status: Status, data: LocalAssistantType) -> Unit): Boolean {
            synchronized(getLocalVoiceAssistantTypeObservers) {
                return getLocalVoiceAssistantTypeObservers.add(callback)
            }
        }

        fun removeGetLocalVoiceAssistantTypeObservers(callback: (status: Status, data: LocalAssistantType) -> Unit): Boolean {
            synchronized(getLocalVoiceAssistantTypeObservers) {
                return getLocalVoiceAssistantTypeObservers.remove(callback)
            }
        }

        fun addSetIsAmazonNeedsSteupObservers(callback: (status: Status) -> Unit): Boolean {
            synchronized(setIsAmazonNeedsSteupObservers) {
                return setIsAmazonNeedsSteupObservers.add(callback)
            }
        }

        /**
         * Like the other add methods, this returns false if the same callback instance is already
         * registered, and the set is not changed.
         */
        fun addGetIsAmazonNeedsSteupObservers(callback: (status: Status, isAmazonNeedsSetup: Boolean) -> Unit): Boolean {
            synchronized(getIsAmazonNeedsSteupObservers) {
                return getIsAmazonNeedsSteupObservers.add(callback)
            }
        }

        fun removeGetIsAmazonNeedsSteupObservers(callback: (status: Status, isAmazonNeedsSetup: Boolean) -> Unit): Boolean {
            synchronized(getIsAmazonNeedsSteupObservers) {
                return getIsAmazonNeedsSteupObservers.remove(callback)
            }
        }

        /**
         * Despite the shorter name, this adds to getAmazonDeviceSerialNumberObservers under that
         * set's lock, exactly like the methods ending in Observers.
         */
        fun addGetAmazonDeviceSerialNumber(callback: (status: Status, serialNumber: String) -> Unit): Boolean {
            synchronized(getAmazonDeviceSerialNumberObservers) {
                return getAmazonDeviceSerialNumberObservers.add(callback)
            }
        }

        /**
         * Pairs with addGetAmazonDeviceSerialNumber and removes only a callback equal to one that
         * was added there.
         */
        fun removeGetAmazonDeviceSerialNumber(callback: (status: Status, serialNumber: String) -> Unit): Boolean {
            synchronized(getAmazonDeviceSerialNumberObservers) {
                return getAmazonDeviceSerialNumberObservers.remove(callback)
            }
        }

        fun addGetDeviceInformationObservers(callback: (status: Status, deviceInformation: DeviceInformation) -> Unit): Boolean {
            synchronized(getDeviceInformationObservers) {
                return getDeviceInformationObservers.add(callback)
            }
        }

        fun removeGetDeviceInformationObservers(callback: (status: Status, deviceInformation: DeviceInformation) -> Unit): Boolean {
            synchronized(getDeviceInformationObservers) {
                return getDeviceInformationObservers.remove(callback)
            }
        }

        fun addGetBluetoothMacAddressObservers(callback: (status: Status, bluetoothMacAddress: String) -> Unit): Boolean {
            synchronized(getBluetoothMacAddressObservers) {
                return getBluetoothMacAddressObservers.add(callback)
            }
        }

        fun removeGetBluetoothMacAddressObservers(callback: (status: Status, bluetoothMacAddress: String) -> Unit): Boolean {
            synchronized(getBluetoothMacAddressObservers) {
                return getBluetoothMacAddressObservers.remove(callback)
            }
        }

        /**
         * Adds to setProximitySensorSensitivityObservers under that set's own lock. The missing
         * Observers suffix does not change the behaviour.
         */
        fun addSetProximitySensorSensitivity(callback: (status: Status) -> Unit): Boolean {
            synchronized(setProximitySensorSensitivityObservers) {
                return setProximitySensorSensitivityObservers.add(callback)
            }
        }

        fun addGetProximitySensorSensitivityObservers(callback: (status: Status, sensitivity: Int) -> Unit): Boolean {
            synchronized(getProximitySensorSensitivityObservers) {
                return getProximitySensorSensitivityObservers.add(callback)
            }
        }

        fun removeGetProximitySensorSensitivityObservers(callback: (status: Status, sensitivity: Int) -> Unit): Boolean {
            synchronized(getProximitySensorSensitivityObservers) {
                return getProximitySensorSensitivityObservers.remove(callback)
            }
        }

        fun addSetBTStreamingIdleControlObservers(callback: (status: Status) -> Unit): Boolean {
            synchronized(setBTStreamingIdleControlObservers) {
                return setBTStreamingIdleControlObservers.add(callback)
            }
        }

    }
}
