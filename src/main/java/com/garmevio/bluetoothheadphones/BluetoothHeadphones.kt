/*
 * Declares the single entry point for talking to a pair of Bluetooth headphones, and it also
 * carries every Mimi member because it extends that interface. Most device values are read as
 * flows that emit a Status paired with the value. Writes go through suspend functions that return
 * Result<Status>. Firmware upgrade progress arrives as a flow of UpdateStatus. Callers get an
 * instance only through the companion build function, which returns a BluetoothHeadphonesImpl
 * built from a Context and a caller-supplied CoroutineScope.
 */
package com.garmevio.bluetoothheadphones

import android.content.Context

import com.garmevio.bluetoothheadphones.implementation.BluetoothHeadphonesImpl
import com.garmevio.bluetoothheadphones.models.AncMode
import com.garmevio.bluetoothheadphones.models.BatteryStatus
import com.garmevio.bluetoothheadphones.models.ChargeStatus
import com.garmevio.bluetoothheadphones.models.Codec
import com.garmevio.bluetoothheadphones.models.DeviceInformation
import com.garmevio.bluetoothheadphones.models.EQParameter
import com.garmevio.bluetoothheadphones.models.FocalProductType
import com.garmevio.bluetoothheadphones.models.Headphones
import com.garmevio.bluetoothheadphones.models.LedState
import com.garmevio.bluetoothheadphones.models.LocalAssistantType
import com.garmevio.bluetoothheadphones.models.PairedDevice
import com.garmevio.bluetoothheadphones.models.State
import com.garmevio.bluetoothheadphones.models.Status
import com.garmevio.bluetoothheadphones.models.UpdateStatus

import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

interface BluetoothHeadphones : Mimi {

    /**
     * Returns a single State snapshot at the moment of the call; connectionStateFlow is the form
     * to collect when changes must be followed over time.
     */
    fun getConnectionState(): State
    fun getAvailableDevices(): Flow<Set<Headphones>>
    fun getDeviceList(): Flow<Pair<Status, List<PairedDevice>>>
    /**
     * Nullable, so callers must handle the case where no Headphones object is available.
     */
    fun getHeadphones(): Headphones?
    val deviceInformation: Flow<Pair<Status, DeviceInformation>>
    val chargeStatus: Flow<Pair<Status, ChargeStatus>>
    val batteryStatus: Flow<Pair<Status, BatteryStatus>>
    val ancMode: Flow<Pair<Status, AncMode>>
    val audioCodec: Flow<Pair<Status, Codec>>
    val firmwareVersion: Flow<Pair<Status, Int>>
    fun getMimiVersion(): Flow<Pair<Status, Int>>
    val ledControl: Flow<Pair<Status, LedState>>
    val batteryVoltage: Flow<Pair<Status, Int>>
    val sideTone: Flow<Pair<Status, Boolean>>
    val voiceAssistantType: Flow<Pair<Status, Int>>
    val amazonNeedsSteup: Flow<Pair<Status, Boolean>>
    val amazonDeviceSerialNumber: Flow<Pair<Status, String>>
    val localVoiceAssistantType: Flow<Pair<Status, LocalAssistantType>>
    val transparencyEnable: Flow<Pair<Status, Boolean>>
    val bluetoothMacAddress: Flow<Pair<Status, String>>
    val bTStreamingIdleControl: Flow<Pair<Status, Boolean>>
    val ancEnable: Flow<Pair<Status, Boolean>>
    val proximitySensorEnable: Flow<Pair<Status, Boolean>>
    val proximitySensorSensitivity: Flow<Pair<Status, Int>>
    /**
     * Sensor data is exposed as a raw ByteArray, so any parsing of it is left to the collector.
     */
    val proximitySensorData: Flow<Pair<Status, ByteArray>>
    /**
     * These EQ getters suspend just to hand back a Flow, so the caller needs a coroutine both to
     * obtain the flow and to collect it.
     */
    suspend fun getUserEQBank(): Flow<Pair<Status, Int>>
    suspend fun getUserEQControl(): Flow<Pair<Status, Boolean>>
    /**
     * Unlike the other getters, this one returns a single Result rather than a stream, and it
     * takes the EQParameter to be read as its argument.
     */
    suspend fun getUserEQParameter(parameter: EQParameter): Result<Pair<Status, EQParameter>>
    val connectionStateFlow: Flow<State>
    val headsetConnectionStateFlow: Flow<State>
    val deviceName: Flow<String>
    /**
     * Being a StateFlow, it always holds a current value that can be read directly, and that value
     * may be null.
     */
    val productType: StateFlow<FocalProductType?>
    val errorMessage: Flow<String?>

    /**
     * Each setter reports its outcome twice, as the Result and as the Status inside it, so callers
     * should check both.
     */
    suspend fun setAncMode(ancMode: AncMode): Result<Status>
    suspend fun setAncEnable(isEnable: Boolean): Result<Status>
    suspend fun setLedControl(ledState: LedState): Result<Status>
    suspend fun setSideTone(isEnabled: Boolean): Result<Status>
    suspend fun setAmazonNeedsSteup(needSetup: Boolean): Result<Status>
    suspend fun setLocalVoiceAssistantType(localVoiceAssistant: LocalAssistantType): Result<Status>
    suspend fun setTransparencyEnable(isEnable: Boolean): Result<Status>
    suspend fun setBTStreamingIdleControl(isEnable: Boolean): Result<Status>
    suspend fun setProximitySensorEnable(isEnable: Boolean): Result<Status>
    suspend fun setProximitySensorSensitivity(sensitivity: Int): Result<Status>
    suspend fun remoteControl(command: Int): Result<Status>
    suspend fun setUserEQParameter(parameter: EQParameter): Result<Status>
    suspend fun setUserEQControl(isEnable: Boolean): Result<Status>
    suspend fun setUserEQBank(preset: Int): Result<Status>
    suspend fun calibrateProximitySensor(): Result<Status>

    /**
     * Upgrade progress is observed only by collecting the returned flow; abortUpgrade takes no
     * argument that ties it to a particular upgrade.
     */
    fun startUpgrade(file: File): Flow<UpdateStatus>
    fun abortUpgrade()
    /**
     * Besides the target device, this call takes the current device name and the full paired list.
     */
    suspend fun setDeviceConnected(
        pairedDevice: PairedDevice,
        currentDeviceName: String,
        pairedDeviceList: List<PairedDevice>
    ): Result<Status>

    suspend fun setDeviceDisconnected(pairedDevice: PairedDevice): Result<Status>
    fun activateVoiceAssistant()
    fun disconnectHeadphones()
    fun connectToHeadphones(headphones: Headphones)
    /**
     * Takes no Headphones argument, unlike connectToHeadphones, and reports its outcome as a
     * Boolean.
     */
    fun reconnectToHeadphones(): Boolean
    fun sendConfirmation(type: Int, confirmation: Boolean)

    companion object {
        // The caller supplies modelScope, and the implementation receives it together with the
        // Context.
        fun build(context: Context, modelScope: CoroutineScope): BluetoothHeadphones {
            return BluetoothHeadphonesImpl(
                context = context,
                modelScope = modelScope
            )
        }
    }
}
