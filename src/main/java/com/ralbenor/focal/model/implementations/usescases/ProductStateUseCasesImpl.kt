/*
 * Adapts a BluetoothHeadphones library object to the domain ProductStateUseCases interface,
 * translating library enums and models into domain types in both directions. Readable state is
 * exposed as flows that keep only emissions whose Status is SUCCESS; other emissions are dropped
 * rather than reported. Setters map the domain value to the library type, await the library's
 * Result and turn it into a HeadphonesStatus through getHeadphonesStatus. Connecting a device is
 * launched in modelScope and does not wait for the library; its progress goes through the
 * deviceConnecting state flow, which clearDeviceConnecting resets.
 */
package com.ralbenor.focal.model.implementations.usescases

import com.garmevio.bluetoothheadphones.BluetoothHeadphones
import com.garmevio.bluetoothheadphones.models.BatteryStatus
import com.garmevio.bluetoothheadphones.models.ChargeStatus
import com.garmevio.bluetoothheadphones.models.Codec
import com.garmevio.bluetoothheadphones.models.DeviceInformation
import com.garmevio.bluetoothheadphones.models.FocalProductType
import com.garmevio.bluetoothheadphones.models.LedState
import com.garmevio.bluetoothheadphones.models.LocalAssistantType
import com.garmevio.bluetoothheadphones.models.PairedDevice
import com.garmevio.bluetoothheadphones.models.Status
import com.prirador.domain.entities.focal.ConnectedState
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
import com.prirador.domain.usecases.ProductStateUseCases
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import com.ralbenor.focal.model.implementations.entities.StatusOfBatteryImpl
import com.ralbenor.focal.model.implementations.entities.StatusOfChargeImpl
import kotlinx.coroutines.launch

/**
 * Every flow property is a custom getter, so each read builds a new mapped flow over the library
 * flow; nothing is cached or shared between collectors.
 */
class ProductStateUseCasesImpl(
    private val bluetoothHeadphones: BluetoothHeadphones,
    private val modelScope: CoroutineScope
) : ProductStateUseCases {
    /**
     * Passed through unchanged, with no status filtering, unlike the other readings.
     */
    override val deviceName: Flow<String> get() = bluetoothHeadphones.deviceName

    /**
     * mapNotNull drops every non-SUCCESS emission, so collectors never see a failed codec read.
     * The inner when lists each Codec constant without an else, mapping them one-to-one.
     */
    override val audioCodec: Flow<HeadphonesCodec> get() =
        bluetoothHeadphones.audioCodec.mapNotNull { (status, codec) ->
            when (status) {
                Status.SUCCESS -> when (codec) {
                    Codec.NOT_SUPPORT -> HeadphonesCodec.NOT_SUPPORT
                    Codec.NONE -> HeadphonesCodec.NONE
                    Codec.CBS -> HeadphonesCodec.CBS
                    Codec.MP3 -> HeadphonesCodec.MP3
                    Codec.AAC -> HeadphonesCodec.AAC
                    Codec.FASTSTREAM -> HeadphonesCodec.FASTSTREAM
                    Codec.APTX -> HeadphonesCodec.APTX
                    Codec.APTX_LL -> HeadphonesCodec.APTX_LL
                    Codec.APTX_SPRINT -> HeadphonesCodec.APTX_SPRINT
                    Codec.APTXHD -> HeadphonesCodec.APTXHD
                    Codec.APTX_ADAPTIVE -> HeadphonesCodec.APTX_ADAPTIVE
                    Codec.HFP -> HeadphonesCodec.HFP
                }
                else -> null
            }
        }

    /**
     * Any LedState other than DISABLE or DIMMED, DEFAULT included, falls to Led.DEFAULT.
     */
    override val led: Flow<Led> get() = bluetoothHeadphones.ledControl.mapNotNull { (status, led) ->
        when (status) {
            Status.SUCCESS -> when (led) {
                LedState.DISABLE -> Led.DISABLE
                LedState.DIMMED -> Led.DIMMED
                else -> Led.DEFAULT
            }
            else -> null
        }
    }

    /**
     * Only AMAZON_GOOGLE keeps its identity; every other library type is reported as LOCAL.
     */
    override val localVoiceAssistantType: Flow<LocalVoiceAssistantType> get() =
        bluetoothHeadphones.localVoiceAssistantType.mapNotNull { (status, type) ->
            when (status) {
                Status.SUCCESS -> when (type) {
                    LocalAssistantType.AMAZON_GOOGLE -> LocalVoiceAssistantType.AMAZON_GOOGLE
                    else -> LocalVoiceAssistantType.LOCAL
                }
                else -> null
            }
        }

    /**
     * A function rather than a property, so each call returns a fresh flow. A SUCCESS emission
     * carrying false is still emitted; only the status decides filtering.
     */
    override fun isAmazonNeedsSteup(): Flow<Boolean> =
        bluetoothHeadphones.amazonNeedsSteup.mapNotNull { (status, boolean) ->
            when (status) {
                Status.SUCCESS -> return@mapNotNull boolean
                else -> null
            }
        }

    /**
     * The domain-to-library mapping is exhaustive over Led, the reverse of the led flow's mapping.
     */
    override suspend fun setLedControl(led: Led): HeadphonesStatus {
        val ledState = when (led) {
            Led.DISABLE -> LedState.DISABLE
            Led.DIMMED -> LedState.DIMMED
            Led.DEFAULT -> LedState.DEFAULT
        }

        // getOrNull turns a failed Result into null, so a failure captured in the Result is not
        // thrown from here and comes back as NOT_STATUS.
        val result = bluetoothHeadphones.setLedControl(ledState).getOrNull()

        return getHeadphonesStatus(result)
    }

    /**
     * Both domain values map one-to-one, while the read side folds unknown library types into
     * LOCAL.
     */
    override suspend fun setLocalVoiceAssistantType(localVoiceAssistant: LocalVoiceAssistantType): HeadphonesStatus {
        val localAssistantType = when (localVoiceAssistant) {
            LocalVoiceAssistantType.AMAZON_GOOGLE -> LocalAssistantType.AMAZON_GOOGLE
            LocalVoiceAssistantType.LOCAL -> LocalAssistantType.LOCAL
        }

        val result =
            bluetoothHeadphones.setLocalVoiceAssistantType(localAssistantType).getOrNull()

        return getHeadphonesStatus(result)
    }

    /**
     * Emits the serial number only from SUCCESS emissions.
     */
    override val amazonDeviceSerialNumber: Flow<String> get() =
        bluetoothHeadphones.amazonDeviceSerialNumber.mapNotNull { (status, serialNumber) ->
            when (status) {
                Status.SUCCESS -> return@mapNotNull serialNumber
                else -> null
            }
        }

    /**
     * Unlike the other readings, the library flow carries no status here; filterNotNull only
     * removes null product types before mapping. Note the library's AllBack becomes the domain's
     * AllBlack.
     */
    override val productType: Flow<FocalProductTypeIdentifier> get() =
        bluetoothHeadphones.productType.filterNotNull().map {
            when (it) {
                FocalProductType.Bathys -> FocalProductTypeIdentifier.Bathys
                FocalProductType.Taupe -> FocalProductTypeIdentifier.Taupe
                FocalProductType.Diva -> FocalProductTypeIdentifier.Diva
                FocalProductType.Fox -> FocalProductTypeIdentifier.Fox
                FocalProductType.AllBack -> FocalProductTypeIdentifier.AllBlack
                FocalProductType.BathysMG -> FocalProductTypeIdentifier.BathysMG
            }
        }

    /**
     * The six fields are passed positionally, so their order must match DeviceInfo's constructor
     * parameters.
     */
    override val deviceInfo: Flow<DeviceInfo> get() =
        bluetoothHeadphones.deviceInformation.mapNotNull { (status, deviceInformation) ->
            when (status) {
                Status.SUCCESS -> with(deviceInformation) {
                    DeviceInfo(modelNumber, variant, manufacturer, hardVersion, serialNumber, manufactureDate)
                }
                else -> null
            }
        }

    /**
     * Emits the address only on SUCCESS.
     */
    override val bluetoothMacAddress: Flow<String> get() =
        bluetoothHeadphones.bluetoothMacAddress.mapNotNull { (status, macAddress) ->
            when (status) {
                Status.SUCCESS -> macAddress
                else -> null
            }
        }

    override val proximitySensor: Flow<Boolean> get() =
        bluetoothHeadphones.proximitySensorEnable.mapNotNull { (status, enable) ->
            when (status) {
                Status.SUCCESS -> enable
                else -> null
            }
        }

    /**
     * Raw sensor bytes are forwarded as they are, with no parsing.
     */
    override val proximitySensorData: Flow<ByteArray> get() =
        bluetoothHeadphones.proximitySensorData.mapNotNull { (status, sensorData) ->
            when (status) {
                Status.SUCCESS -> sensorData
                else -> null
            }
        }

    /**
     * The sensitivity value is forwarded unchanged, with no scaling.
     */
    override val proximitySensorSensitivity: Flow<Int> get() =
        bluetoothHeadphones.proximitySensorSensitivity.mapNotNull { (status, sensitivity) ->
            when (status) {
                Status.SUCCESS -> sensitivity
                else -> null
            }
        }

    /**
     * Result read back through the proximitySensor flow.
     */
    override suspend fun setProximitySensor(isEnable: Boolean): HeadphonesStatus {
        val result = bluetoothHeadphones.setProximitySensorEnable(isEnable).getOrNull()

        return getHeadphonesStatus(result)
    }

    /**
     * Takes no argument; the outcome is only the returned status.
     */
    override suspend fun calibrateProximitySensor(): HeadphonesStatus {
        val result = bluetoothHeadphones.calibrateProximitySensor().getOrNull()

        return getHeadphonesStatus(result)
    }

    /**
     * No range check is made here; any Int is sent to the library and its verdict comes back as
     * the status.
     */
    override suspend fun setProximitySensorSensitivity(sensitivity: Int): HeadphonesStatus {
        val result = bluetoothHeadphones.setProximitySensorSensitivity(sensitivity).getOrNull()

        return getHeadphonesStatus(result)
    }

    /**
     * Writes the library's BT streaming idle setting, which the idleControl flow reads.
     */
    override suspend fun setIdleControl(isEnable: Boolean): HeadphonesStatus {
        val result = bluetoothHeadphones.setBTStreamingIdleControl(isEnable).getOrNull()

        return getHeadphonesStatus(result)
    }

    override val idleControl: Flow<Boolean> get() =
        bluetoothHeadphones.bTStreamingIdleControl.mapNotNull { (status, mode) ->
            when (status) {
                Status.SUCCESS -> mode
                else -> null
            }
        }

    /**
     * Full four-way mapping of the same library flow that chargingStatus reduces to a boolean.
     */
    override val chargeStatus: Flow<HeadphonesChargeStatus> get() =
        bluetoothHeadphones.chargeStatus.mapNotNull { (status, mode) ->
            when (status) {
                Status.SUCCESS -> when (mode) {
                    ChargeStatus.NOT_IN_CHARGING -> HeadphonesChargeStatus.NOT_IN_CHARGING
                    ChargeStatus.CHARGING -> HeadphonesChargeStatus.CHARGING
                    ChargeStatus.CHARGE_FULL -> HeadphonesChargeStatus.CHARGE_FULL
                    ChargeStatus.NOT_SUPPORT -> HeadphonesChargeStatus.NOT_SUPPORT
                }
                else -> null
            }
        }

    /**
     * Emits the side tone flag only on SUCCESS.
     */
    override val sideTone: Flow<Boolean> get() =
        bluetoothHeadphones.sideTone.mapNotNull { (status, enable) ->
            when (status) {
                Status.SUCCESS -> enable
                else -> null
            }
        }

    /**
     * Result read back through the sideTone flow.
     */
    override suspend fun setSideTone(isEnabled: Boolean): HeadphonesStatus {
        val result = bluetoothHeadphones.setSideTone(isEnabled).getOrNull()

        return getHeadphonesStatus(result)
    }

    /**
     * The library PairedDevice takes a boolean, so connected is true only for
     * ConnectedState.Connected; every other state is sent as false.
     */
    override suspend fun setDeviceDisconnected(pairedDevice: HeadphonesPairedDevice): HeadphonesStatus {
        val result = bluetoothHeadphones.setDeviceDisconnected(
            PairedDevice(
                pairedDevice.name,
                pairedDevice.address,
                pairedDevice.connected == ConnectedState.Connected,
                pairedDevice.appConnected
            )
        ).getOrNull()

        return getHeadphonesStatus(result)
    }

    /**
     * Shared state for the connect flow. It starts at None, setDeviceConnected moves it to
     * Connecting and then to None or ConnectionFailed, and clearDeviceConnecting resets it.
     */
    override val deviceConnecting: MutableStateFlow<HeadphonesConnectingDevice> =
        MutableStateFlow(HeadphonesConnectingDevice.None)

    /**
     * Returns at once; callers learn the outcome only by observing deviceConnecting.
     */
    override fun setDeviceConnected(
        pairedDevice: HeadphonesPairedDevice,
        currentDeviceName: String,
        pairedDeviceList: List<HeadphonesPairedDevice>
    ) {
        // Set before launching so observers see Connecting immediately, before the library call
        // starts.
        deviceConnecting.value = HeadphonesConnectingDevice.Connecting(pairedDevice)
        // The whole paired list is converted with the same connected-to-boolean rule before the
        // coroutine starts.
        val devices = pairedDeviceList.map {
            PairedDevice(
                it.name,
                it.address,
                it.connected == ConnectedState.Connected,
                it.appConnected
            )
        }

        // Runs in modelScope, so the work lives as long as that scope rather than the caller.
        modelScope.launch {
            val result = bluetoothHeadphones.setDeviceConnected(
                PairedDevice(
                    pairedDevice.name,
                    pairedDevice.address,
                    pairedDevice.connected == ConnectedState.Connected,
                    pairedDevice.appConnected
                ),
                currentDeviceName,
                devices
            ).getOrNull()

            // Success returns to None rather than to a connected state. Any other status, or null
            // from a failed Result, yields ConnectionFailed with the device; for example,
            // IN_PROGRESS counts as failure.
            deviceConnecting.value =
                if (result == Status.SUCCESS) HeadphonesConnectingDevice.None else HeadphonesConnectingDevice.ConnectionFailed(
                    pairedDevice
                )
        }
    }

    /**
     * Also used to dismiss ConnectionFailed. If called while a launch is still running, that
     * coroutine later overwrites None with its own result.
     */
    override fun clearDeviceConnecting() {
        deviceConnecting.value = HeadphonesConnectingDevice.None
    }

    /**
     * Reads the library's batteryVoltage flow and emits the value only on SUCCESS.
     */
    override val battery: Flow<Int> get() =
        bluetoothHeadphones.batteryVoltage.mapNotNull { (status, battery) ->
            when (status) {
                Status.SUCCESS -> return@mapNotNull battery
                else -> null
            }
        }

    /**
     * Copies percentage and remainingTime into a StatusOfBatteryImpl.
     */
    override val batteryStatus: Flow<StatusOfBattery> get() =
        bluetoothHeadphones.batteryStatus.mapNotNull { (status, batteryStatus) ->
            when (status) {
                Status.SUCCESS -> StatusOfBatteryImpl(batteryStatus.percentage, batteryStatus.remainingTime)
                else -> null
            }
        }

    /**
     * Reads the same chargeStatus flow as the chargeStatus property; only CHARGING gives true, so
     * CHARGE_FULL and NOT_SUPPORT both give false.
     */
    override val chargingStatus: Flow<StatusOfCharge> get() =
        bluetoothHeadphones.chargeStatus.mapNotNull { (status, chargeStatus) ->
            when (status) {
                Status.SUCCESS -> StatusOfChargeImpl(chargeStatus == ChargeStatus.CHARGING)
                else -> null
            }
        }

    /**
     * Reads firmwareVersion and emits only on SUCCESS.
     */
    override val version: Flow<Int> get() =
        bluetoothHeadphones.firmwareVersion.mapNotNull { (status, version) ->
            when (status) {
                Status.SUCCESS -> return@mapNotNull version
                else -> return@mapNotNull null
            }
        }

    /**
     * The library reports the type as a raw Int. Only 0, 1 and 2 are mapped; any other code is
     * UNKNOWN.
     */
    override val voiceAssistantType: Flow<VoiceAssistantType> get() =
        bluetoothHeadphones.voiceAssistantType.mapNotNull { (status, type) ->
            when (status) {
                Status.SUCCESS -> when (type) {
                    0 -> VoiceAssistantType.LOCAL
                    1 -> VoiceAssistantType.GOOGLE
                    2 -> VoiceAssistantType.AMAZON
                    else -> VoiceAssistantType.UNKNOWN
                }
                else -> null
            }
        }

    /**
     * Accepts null so setters can pass getOrNull results directly. Null and any unlisted status
     * become NOT_STATUS, so a failed Result looks the same as a library NOT_STATUS reply.
     */
    private fun getHeadphonesStatus(status: Status?) = when (status) {
        Status.NOT_STATUS -> HeadphonesStatus.NOT_STATUS
        Status.SUCCESS -> HeadphonesStatus.SUCCESS
        Status.NOT_SUPPORTED -> HeadphonesStatus.NOT_SUPPORTED
        Status.NOT_AUTHENTICATED -> HeadphonesStatus.NOT_AUTHENTICATED
        Status.INSUFFICIENT_RESOURCES -> HeadphonesStatus.INSUFFICIENT_RESOURCES
        Status.AUTHENTICATING -> HeadphonesStatus.AUTHENTICATING
        Status.INVALID_PARAMETER -> HeadphonesStatus.INVALID_PARAMETER
        Status.INCORRECT_STATE -> HeadphonesStatus.INCORRECT_STATE
        Status.IN_PROGRESS -> HeadphonesStatus.IN_PROGRESS
        else -> HeadphonesStatus.NOT_STATUS
    }
}
