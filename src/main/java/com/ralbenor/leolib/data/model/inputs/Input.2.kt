package com.ralbenor.leolib.data.model.inputs

import com.ralbenor.leolib.data.adapters.BluetoothConnectionStateAdapter
import com.ralbenor.leolib.data.adapters.BluetoothModuleTypeAdapter
import com.ralbenor.leolib.data.extensions.coerceToBoolean
import com.ralbenor.leolib.data.model.Root
import com.ralbenor.leolib.data.model.SSEUpdatable
import com.ralbenor.leolib.data.model.enums.BluetoothConnectionState
import com.ralbenor.leolib.data.model.enums.BluetoothModuleType
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Subclasses call Input() with its defaults and override every property from their own
 * constructors. This keeps the fields in each data class's copy() and in its generated JSON
 * adapter.
 */
sealed class Input(
    open var disabled: Boolean = false,
    open var alias: String? = null,
    open var autoDim: Boolean? = null,
    open var shouldShowMultiroom: Boolean = false,
    open var selectable: Boolean = false
) : Root() {
    
    /**
     * Both adapters are shared by all inputs and are used only to turn numeric SSE values into
     * enums.
     */
    companion object {
        val bluetoothConnectionStateAdapter = BluetoothConnectionStateAdapter()
        val bluetoothModuleTypeAdapter = BluetoothModuleTypeAdapter()
    }
    
    @JsonClass(generateAdapter = true)
    data class Automation(
        override var disabled: Boolean = false,
        override var alias: String? = null,
        override var autoDim: Boolean? = null,
        @Json(name = "multiroomMaster")
        override var shouldShowMultiroom: Boolean = false,
        override var selectable: Boolean = false
    ) : Input(), SSEUpdatable<Automation> {
        
        // Values present in the SSE parameters replace the current ones
        override fun copyWithSSE(parameters: Map<String, String>): Automation {
            // Keys must match the JSON names, so "multiroomMaster" updates shouldShowMultiroom.
            // Parameters that are absent leave their fields unchanged.
            return copy(
                disabled = parameters["disabled"]?.coerceToBoolean() ?: disabled,
                alias = parameters["alias"] ?: alias,
                autoDim = parameters["autoDim"]?.coerceToBoolean() ?: autoDim,
                shouldShowMultiroom = parameters["multiroomMaster"]?.coerceToBoolean() ?: shouldShowMultiroom,
                selectable = parameters["selectable"]?.coerceToBoolean() ?: selectable
            )
        }
    }
    
    /**
     * Fields missing from the JSON fall back to these defaults, such as an IDLE state and an
     * EXTERNAL module.
     */
    @JsonClass(generateAdapter = true)
    data class Bluetooth(
        override var disabled: Boolean = false,
        override var alias: String? = null,
        override var autoDim: Boolean? = null,
        @Json(name = "multiroomMaster")
        override var shouldShowMultiroom: Boolean = false,
        override var selectable: Boolean = false,
        
        @Json(name = "open")
        val automaticPairingEnabled: Boolean = false,
        val address: String = "",
        @Json(name = "btConnectState")
        val connectionState: BluetoothConnectionState = BluetoothConnectionState.IDLE,
        @Json(name = "btList")
        val previousDevices: String = "",
        val moduleType: BluetoothModuleType = BluetoothModuleType.EXTERNAL,
        val btName: String = "",
        @Json(name = "btVolume")
        val volume: Int = 0
    ) : Input(), SSEUpdatable<Bluetooth> {
        
        // Values present in the SSE parameters replace the current ones
        override fun copyWithSSE(parameters: Map<String, String>): Bluetooth {
            // Keys are the wire names ("open", "btConnectState", "btList", "btVolume"), not the
            // property names. A non-numeric "btVolume" keeps the current volume. A non-numeric
            // state or module type passes null to the adapter, and only a null result keeps the
            // current value.
            return copy(
                disabled = parameters["disabled"]?.coerceToBoolean() ?: disabled,
                alias = parameters["alias"] ?: alias,
                autoDim = parameters["autoDim"]?.coerceToBoolean() ?: autoDim,
                shouldShowMultiroom = parameters["multiroomMaster"]?.coerceToBoolean() ?: shouldShowMultiroom,
                selectable = parameters["selectable"]?.coerceToBoolean() ?: selectable,

                automaticPairingEnabled = parameters["open"]?.coerceToBoolean() ?: automaticPairingEnabled,
                address = parameters["address"] ?: address,
                connectionState = parameters["btConnectState"]?.let { Input.bluetoothConnectionStateAdapter.fromJson(it.toIntOrNull()) } ?: connectionState,
                previousDevices = parameters["btList"] ?: previousDevices,
                moduleType = parameters["moduleType"]?.let { Input.bluetoothModuleTypeAdapter.fromJson(it.toIntOrNull()) } ?: moduleType,
                btName = parameters["btName"] ?: btName,
                volume = parameters["btVolume"]?.toIntOrNull() ?: volume
            )
        }
    }
}
