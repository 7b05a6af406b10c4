package com.garmevio.bluetoothheadphones.implementation

import com.garmevio.bluetoothheadphones.BluetoothHeadphones
import com.garmevio.bluetoothheadphones.models.AncMode
import com.garmevio.bluetoothheadphones.models.BatteryStatus
import com.garmevio.bluetoothheadphones.models.ChargeStatus
import com.garmevio.bluetoothheadphones.models.Codec
import com.garmevio.bluetoothheadphones.models.EQParameter
import com.garmevio.bluetoothheadphones.models.LedState
import com.garmevio.bluetoothheadphones.models.LocalAssistantType
import com.garmevio.bluetoothheadphones.models.PairedDevice
import com.garmevio.bluetoothheadphones.models.Status
import com.garmevio.bluetoothheadphones.models.UpdateStatus
import com.qualcomm.qti.libraries.gaiacontrol.gaia.AGaiaManager
import com.qualcomm.qti.libraries.gaiacontrol.services.BluetoothService
import kotlinx.coroutines.flow.MutableSharedFlow

class BluetoothHeadphonesImpl : BluetoothHeadphones {

    /**
     * This flow is created with no replay and no buffer. A value emitted while nothing is
     * collecting is dropped, and a collector that starts later sees only values emitted after it
     * starts.
     */
    private val updateState = MutableSharedFlow<UpdateStatus>()

    // Keeps sets of observer callbacks per command, notifies them, and sends state requests.
    class GaiaManager : AGaiaManager() {
        var mService: BluetoothService? = null

        // region Observers

        private val getLedControlObservers = mutableSetOf<(Status, LedState) -> Unit>()
        private val setAncEnabledObservers = mutableSetOf<(Status) -> Unit>()
        private val getBatteryObservers = mutableSetOf<(Status, Int) -> Unit>()
        private val remoteControlObservers = mutableSetOf<(Status) -> Unit>()

        private val setUserEQControlObservers = mutableSetOf<(Status) -> Unit>()
        private val getUserEQControlObservers = mutableSetOf<(Status, Boolean) -> Unit>()

        private val setUserEQBankObservers = mutableSetOf<(Status) -> Unit>()
        private val getUserEQBankObservers = mutableSetOf<(Status, Int) -> Unit>()

        private val setEQParameterObservers = mutableSetOf<(Status) -> Unit>()
        private val getEQParameterObservers = mutableSetOf<(Status, EQParameter) -> Unit>()

        private val getFirmwareVersionObservers = mutableSetOf<(Status, Int) -> Unit>()

        private val getProximitySensorEnableObservers = mutableSetOf<(Status, Boolean) -> Unit>()
        private val setProximitySensorEnableObservers = mutableSetOf<(Status) -> Unit>()

        private val getAncEnabledObservers = mutableSetOf<(Status, Boolean) -> Unit>()
        private val getAudioCodecObservers = mutableSetOf<(Status, Codec) -> Unit>()
        private val getBatteryStatusObservers = mutableSetOf<(Status, BatteryStatus) -> Unit>()

        private val setTransparencyEnableObservers = mutableSetOf<(Status) -> Unit>()
        private val getTransparencyEnableObservers = mutableSetOf<(Status, Boolean) -> Unit>()

        private val getProximitySensorDataObservers = mutableSetOf<(Status, ByteArray) -> Unit>()

        private val getVoiceAssistantTypeObservers = mutableSetOf<(Status, Int) -> Unit>()
        private val getLocalVoiceAssistantTypeObservers =
            mutableSetOf<(Status, LocalAssistantType) -> Unit>()
        private val getIsAmazonNeedsSteupObservers = mutableSetOf<(Status, Boolean) -> Unit>()
        private val getProximitySensorSensitivityObservers = mutableSetOf<(Status, Int) -> Unit>()

        private val getBTStreamingIdleControlObservers = mutableSetOf<(Status, Boolean) -> Unit>()

        private val setSideToneObservers = mutableSetOf<(Status) -> Unit>()
        private val getSideToneObservers = mutableSetOf<(Status, Boolean) -> Unit>()

        private val getChargeStatusObservers = mutableSetOf<(Status, ChargeStatus) -> Unit>()

        private val getDeviceListObservers = mutableSetOf<(Status, PairedDevice) -> Unit>()
        private val setDeviceDisconnectedObservers = mutableSetOf<(Status) -> Unit>()
        private val setDeviceConnectedObservers = mutableSetOf<(Status) -> Unit>()

        private val getMimiVersionObservers = mutableSetOf<(Status, Int) -> Unit>()
        private val getMimiEnableObservers = mutableSetOf<(Status, Boolean) -> Unit>()
        private val getMimiUserIdObservers = mutableSetOf<(Status, String) -> Unit>()
        private val getMimiPresetIdObservers = mutableSetOf<(Status, String) -> Unit>()
        private val getMimiTechLevelObservers = mutableSetOf<(Status, Int) -> Unit>()
        private val getMimiPresetPayloadObservers = mutableSetOf<(Status, String) -> Unit>()

        private val setAncModeObservers = mutableSetOf<(Status) -> Unit>()
        private val getAncModeObservers = mutableSetOf<(Status, AncMode) -> Unit>()

        // Each observer set is locked on itself, so adding, removing and notifying on one set
        // never overlap. Different sets do not block each other. Because these are sets, adding
        // the same lambda instance twice keeps one entry and returns false.
        fun addGetBTStreamingIdleControlObservers(callback: (Status, Boolean) -> Unit) =
            synchronized(getBTStreamingIdleControlObservers) {
                getBTStreamingIdleControlObservers.add(callback)
            }

        // Removal matches by instance. The caller must pass the same lambda reference it added; an
        // equal-looking new lambda removes nothing and returns false.
        fun removeGetBTStreamingIdleControlObservers(callback: (Status, Boolean) -> Unit) =
            synchronized(getBTStreamingIdleControlObservers) {
                getBTStreamingIdleControlObservers.remove(callback)
            }

        fun addSetSideToneObservers(callback: (Status) -> Unit) =
            synchronized(setSideToneObservers) {
                setSideToneObservers.add(callback)
            }

        // Side tone has separate get and set sets, so a reading and a write result reach different
        // callbacks.
        fun addGetSideToneObservers(callback: (Status, Boolean) -> Unit) =
            synchronized(getSideToneObservers) {
                getSideToneObservers.add(callback)
            }

        fun removeGetSideToneObservers(callback: (Status, Boolean) -> Unit) =
            synchronized(getSideToneObservers) {
                getSideToneObservers.remove(callback)
            }

        fun addGetChargeStatusObservers(callback: (Status, ChargeStatus) -> Unit) =
            synchronized(getChargeStatusObservers) {
                getChargeStatusObservers.add(callback)
            }

        fun removeGetChargeStatusObservers(callback: (Status, ChargeStatus) -> Unit) =
            synchronized(getChargeStatusObservers) {
                getChargeStatusObservers.remove(callback)
            }

        // Callbacks here receive one PairedDevice per call, not a list, so several devices mean
        // several calls.
        fun addGetDeviceListObservers(callback: (Status, PairedDevice) -> Unit) =
            synchronized(getDeviceListObservers) {
                getDeviceListObservers.add(callback)
            }

        fun removeGetDeviceListObservers(callback: (Status, PairedDevice) -> Unit) =
            synchronized(getDeviceListObservers) {
                getDeviceListObservers.remove(callback)
            }

        fun addSetDeviceDisconnectedObservers(callback: (Status) -> Unit) =
            synchronized(setDeviceDisconnectedObservers) {
                setDeviceDisconnectedObservers.add(callback)
            }

        fun addSetDeviceConnectedObservers(callback: (Status) -> Unit) =
            synchronized(setDeviceConnectedObservers) {
                setDeviceConnectedObservers.add(callback)
            }

        fun addGetTransparencyEnableObservers(callback: (Status, Boolean) -> Unit) =
            synchronized(getTransparencyEnableObservers) {
                getTransparencyEnableObservers.add(callback)
            }

        // Delivers one transparency reading to every registered observer. With no observers this
        // does nothing.
        fun updateGetTransparencyEnableObservers(status: Status, isEnable: Boolean) =
            synchronized(getTransparencyEnableObservers) {
                // Callbacks run while the set's lock is held. The lock is reentrant, so a callback
                // on this thread that adds to or removes from this same set would change it
                // mid-iteration. Do registration changes outside the callback.
                getTransparencyEnableObservers.forEach { it.invoke(status, isEnable) }
            }

        fun removeGetTransparencyEnableObservers(callback: (Status, Boolean) -> Unit) =
            synchronized(getTransparencyEnableObservers) {
                getTransparencyEnableObservers.remove(callback)
            }

        fun addSetTransparencyEnableObservers(callback: (Status) -> Unit) =
            synchronized(setTransparencyEnableObservers) {
                setTransparencyEnableObservers.add(callback)
            }

        fun addGetBatteryStatusObservers(callback: (Status, BatteryStatus) -> Unit) =
            synchronized(getBatteryStatusObservers) {
                getBatteryStatusObservers.add(callback)
            }

        fun removeGetBatteryStatusObservers(callback: (Status, BatteryStatus) -> Unit) =
            synchronized(getBatteryStatusObservers) {
                getBatteryStatusObservers.remove(callback)
            }

        fun addGetAudioCodecObservers(callback: (Status, Codec) -> Unit) =
            synchronized(getAudioCodecObservers) {
                getAudioCodecObservers.add(callback)
            }

        fun removeGetAudioCodecObservers(callback: (Status, Codec) -> Unit) =
            synchronized(getAudioCodecObservers) {
                getAudioCodecObservers.remove(callback)
            }

        fun addGetFirmwareVersionObservers(callback: (Status, Int) -> Unit) =
            synchronized(getFirmwareVersionObservers) {
                getFirmwareVersionObservers.add(callback)
            }

        fun removeGetFirmwareVersionObservers(callback: (Status, Int) -> Unit) =
            synchronized(getFirmwareVersionObservers) {
                getFirmwareVersionObservers.remove(callback)
            }

        fun addSetEQParameterObservers(callback: (Status) -> Unit) =
            synchronized(setEQParameterObservers) {
                setEQParameterObservers.add(callback)
            }

        fun addSetUserEQBankObservers(callback: (Status) -> Unit) =
            synchronized(setUserEQBankObservers) {
                setUserEQBankObservers.add(callback)
            }

        fun addGetUserEQBankObservers(callback: (Status, Int) -> Unit) =
            synchronized(getUserEQBankObservers) {
                getUserEQBankObservers.add(callback)
            }

        fun removeGetUserEQBankObservers(callback: (Status, Int) -> Unit) =
            synchronized(getUserEQBankObservers) {
                getUserEQBankObservers.remove(callback)
            }

        fun addGetEQParameterObservers(callback: (Status, EQParameter) -> Unit) =
            synchronized(getEQParameterObservers) {
                getEQParameterObservers.add(callback)
            }

        fun addGetUserEQControlObservers(callback: (Status, Boolean) -> Unit) =
            synchronized(getUserEQControlObservers) {
                getUserEQControlObservers.add(callback)
            }

        fun removeGetUserEQControlObservers(callback: (Status, Boolean) -> Unit) =
            synchronized(getUserEQControlObservers) {
                getUserEQControlObservers.remove(callback)
            }
        fun addSetUserEQControlObservers(callback: (Status) -> Unit) =
            synchronized(setUserEQControlObservers) {
                setUserEQControlObservers.add(callback)
            }

        fun addRemoteControlObservers(callback: (Status) -> Unit) =
            synchronized(remoteControlObservers) {
                remoteControlObservers.add(callback)
            }

        fun addGetProximitySensorEnableObservers(callback: (Status, Boolean) -> Unit) =
            synchronized(getProximitySensorEnableObservers) {
                getProximitySensorEnableObservers.add(callback)
            }

        fun removeGetProximitySensorEnableObservers(callback: (Status, Boolean) -> Unit) =
            synchronized(getProximitySensorEnableObservers) {
                getProximitySensorEnableObservers.remove(callback)
            }

        fun addSetProximitySensorEnableObservers(callback: (Status) -> Unit) =
            synchronized(setProximitySensorEnableObservers) {
                setProximitySensorEnableObservers.add(callback)
            }

        fun addGetAncEnabledObservers(callback: (Status, Boolean) -> Unit) =
            synchronized(getAncEnabledObservers) {
                getAncEnabledObservers.add(callback)
            }

        fun removeGetAncEnabledObservers(callback: (Status, Boolean) -> Unit) =
            synchronized(getAncEnabledObservers) {
                getAncEnabledObservers.remove(callback)
            }

        fun addSetAncEnabledObservers(callback: (Status) -> Unit) =
            synchronized(setAncEnabledObservers) {
                setAncEnabledObservers.add(callback)
            }

        fun addGetBatteryObservers(callback: (Status, Int) -> Unit) =
            synchronized(getBatteryObservers) {
                getBatteryObservers.add(callback)
            }

        fun removeGetBatteryObservers(callback: (Status, Int) -> Unit) =
            synchronized(getBatteryObservers) {
                getBatteryObservers.remove(callback)
            }

        fun addGetAncModeObservers(callback: (Status, AncMode) -> Unit) =
            synchronized(getAncModeObservers) {
                getAncModeObservers.add(callback)
            }

        fun updateGetAncModeObservers(status: Status, mode: AncMode) =
            synchronized(getAncModeObservers) {
                // Every registered mode observer gets the same status and mode. They are called
                // under this set's lock, so a slow callback delays other adds and removes on this
                // set until it returns.
                getAncModeObservers.forEach { it.invoke(status, mode) }
            }

        fun removeGetAncModeObservers(callback: (Status, AncMode) -> Unit) =
            synchronized(getAncModeObservers) {
                getAncModeObservers.remove(callback)
            }

        fun addSetAncModeObservers(callback: (Status) -> Unit) =
            synchronized(setAncModeObservers) {
                setAncModeObservers.add(callback)
            }

        // endregion

        // Requests the current value only when someone is observing it.
        private fun <T> updateState(
            observers: Set<(Status, T) -> Unit>,
            command: Int,
            control: Int? = null
        ) {
            // An empty set sends nothing, so a value with no observers is never requested. A
            // non-empty set sends one request per call, however many callbacks it holds.
            if (observers.isNotEmpty()) {
                // The control value is sent with the command only when one is given. Otherwise the
                // command goes out alone.
                if (control != null) sendCommand(command, control) else sendCommand(command)
            }
        }

        // Sends one request for each observed value, in the order listed. Each line is
        // independent, so reordering them only changes the order the requests go out. Each number
        // must match the command the device expects for that value; changing one requests
        // something else.
        fun updateState() {
            // region get functions
            updateState(getBatteryObservers, 770)
            updateState(getLedControlObservers, 647)
            updateState(getUserEQControlObservers, 672)
            updateState(getUserEQBankObservers, 660)
            updateState(getFirmwareVersionObservers, 20481)
            updateState(getBatteryStatusObservers, 20483)
            updateState(getAudioCodecObservers, 20482)
            updateState(getProximitySensorEnableObservers, 20485)
            updateState(getAncEnabledObservers, 20487)
            updateState(getAncModeObservers, 20489)
            updateState(getTransparencyEnableObservers, 20491)
            updateState(getProximitySensorDataObservers, 20494)
            updateState(getMimiVersionObservers, 20496)
            updateState(getMimiEnableObservers, 20498)
            updateState(getMimiUserIdObservers, 20502)
            updateState(getMimiPresetIdObservers, 20504)
            updateState(getMimiTechLevelObservers, 20506)
            // This is the only request here that carries a control value, 1. Every other line
            // sends its command code alone.
            updateState(getMimiPresetPayloadObservers, 20508, 1)
            updateState(getMimiIntensityObservers, 20500)
            updateState(getVoiceAssistantTypeObservers, 20528)
            updateState(getLocalVoiceAssistantTypeObservers, 20530)
            updateState(getIsAmazonNeedsSteupObservers, 20532)
            updateState(getProximitySensorSensitivityObservers, 20537)
            updateState(getBTStreamingIdleControlObservers, 20539)
            updateState(getSideToneObservers, 20546)
            updateState(getChargeStatusObservers, 20540)
            updateState(getDeviceListObservers, 20542)
            // endregion
        }

        // Takes the first item in iteration order and returns it, or returns null if the set is
        // empty. A set from mutableSetOf keeps insertion order, so this is the oldest item still
        // present. For example, {a, b} returns a and leaves {b}.
        private fun <T> removeFirst(items: MutableSet<T>): T? {
            val t = items.firstOrNull()
            // The removal is skipped when nothing was found, so an empty set stays empty and is
            // not touched.
            t?.let { items.remove(it) }
            return t
        }

    }
}
