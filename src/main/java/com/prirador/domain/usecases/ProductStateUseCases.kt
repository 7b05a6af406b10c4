/*
 * Declares the state contract for a connected headphone product, in setup, settings and
 * information groups. In the settings group, each set method suspends and returns a
 * HeadphonesStatus, and a matching Flow property reports the value. Callers write through the
 * setter and watch the flow for the current setting.
 */
package com.prirador.domain.usecases

import com.prirador.domain.entities.focal.DeviceInfo
import com.prirador.domain.entities.focal.FocalProductTypeIdentifier
import com.prirador.domain.entities.focal.HeadphonesChargeStatus
import com.prirador.domain.entities.focal.HeadphonesCodec
import com.prirador.domain.entities.focal.HeadphonesConnectingDevice
import com.prirador.domain.entities.focal.HeadphonesPairedDevice
import com.prirador.domain.entities.focal.HeadphonesStatus
import com.prirador.domain.entities.focal.Led
import com.prirador.domain.entities.focal.LocalVoiceAssistantType
import com.prirador.domain.entities.focal.StatusOfBattery
import com.prirador.domain.entities.focal.StatusOfCharge
import com.prirador.domain.entities.focal.VoiceAssistantType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

interface ProductStateUseCases {
    //Setup
    fun setDeviceConnected(pairedDevice: HeadphonesPairedDevice, currentDeviceName: String, pairedDeviceList: List<HeadphonesPairedDevice>)
    /**
     * Only disconnection suspends and returns a HeadphonesStatus; setDeviceConnected returns
     * nothing for the caller to check.
     */
    suspend fun setDeviceDisconnected(pairedDevice: HeadphonesPairedDevice): HeadphonesStatus
    /**
     * As a StateFlow, deviceConnecting always holds a current value, unlike the plain Flow
     * properties below.
     */
    val deviceConnecting: StateFlow<HeadphonesConnectingDevice>
    fun clearDeviceConnecting()

    //Settings
    suspend fun setLedControl(led: Led): HeadphonesStatus
    val led: Flow<Led>
    /**
     * Calibration has no matching flow, so the returned HeadphonesStatus is its only result.
     */
    suspend fun calibrateProximitySensor():HeadphonesStatus
    suspend fun setProximitySensor(isEnable: Boolean):HeadphonesStatus
    val proximitySensor: Flow<Boolean>
    suspend fun setSideTone(isEnabled: Boolean): HeadphonesStatus
    val sideTone: Flow<Boolean>
    suspend fun setIdleControl(isEnable: Boolean): HeadphonesStatus
    val idleControl: Flow<Boolean>
    /**
     * The interface sets no range for sensitivity.
     */
    suspend fun setProximitySensorSensitivity(sensitivity: Int):HeadphonesStatus
    val proximitySensorSensitivity: Flow<Int>
    suspend fun setLocalVoiceAssistantType(localVoiceAssistant: LocalVoiceAssistantType): HeadphonesStatus
    val localVoiceAssistantType: Flow<LocalVoiceAssistantType>

    //Information
    val deviceName: Flow<String>    //local friendly name
    val productType: Flow<FocalProductTypeIdentifier>
    val version: Flow<Int>
    val audioCodec: Flow<HeadphonesCodec>
    val chargeStatus: Flow<HeadphonesChargeStatus>
    val chargingStatus: Flow<StatusOfCharge>
    val batteryStatus: Flow<StatusOfBattery>
    /**
     * Emits raw bytes, not a typed value, so collectors must interpret them.
     */
    val proximitySensorData: Flow<ByteArray>
    val deviceInfo: Flow<DeviceInfo>

    val battery: Flow<Int>
    val amazonDeviceSerialNumber: Flow<String>
    /**
     * A function, not a property, so each call can return a separate Flow.
     */
    fun isAmazonNeedsSteup(): Flow<Boolean>
    val voiceAssistantType: Flow<VoiceAssistantType>
    val bluetoothMacAddress: Flow<String>
}
