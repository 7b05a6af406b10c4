package com.ralbenor.leolib.data.model.inputs

import com.ralbenor.leolib.data.adapters.AutoSwitchingAdapter
import com.ralbenor.leolib.data.adapters.BluetoothConnectionStateAdapter
import com.ralbenor.leolib.data.adapters.BluetoothModuleTypeAdapter
import com.ralbenor.leolib.data.adapters.CDInsertActionAdapter
import com.ralbenor.leolib.data.adapters.GainAdapter
import com.ralbenor.leolib.data.adapters.QobuzQualityAdapter
import com.ralbenor.leolib.data.adapters.RadioSourceTypeAdapter
import com.ralbenor.leolib.data.adapters.RadioStateAdapter
import com.ralbenor.leolib.data.adapters.SensitivityAdapter
import com.ralbenor.leolib.data.adapters.SpotifyBitrateAdapter
import com.ralbenor.leolib.data.adapters.TidalAuthenticationTypeAdapter
import com.ralbenor.leolib.data.adapters.TidalBitrateAdapter
import com.ralbenor.leolib.data.adapters.UsbUsageAdapter
import com.ralbenor.leolib.data.extensions.coerceToBoolean
import com.ralbenor.leolib.data.model.Root
import com.ralbenor.leolib.data.model.SSEUpdatable
import com.ralbenor.leolib.data.model.enums.CDInsertAction
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

abstract class Input(
    open var disabled: Boolean = false,
    open var alias: String? = null,
    open var autoDim: Boolean? = null,
    open var shouldShowMultiroom: Boolean = false,
    open var selectable: Boolean = false,
) : Root() {

    /**
     * These adapters are shared by every Input subclass. The lazy delegate builds each one on
     * first use, with synchronized initialization by default.
     */
    companion object {
        private val bluetoothConnectionStateAdapter by lazy { BluetoothConnectionStateAdapter() }
        private val bluetoothModuleTypeAdapter by lazy { BluetoothModuleTypeAdapter() }
        private val cdInsertActionAdapter by lazy { CDInsertActionAdapter() }
        private val sensitivityAdapter by lazy { SensitivityAdapter() }
        private val gainAdapter by lazy { GainAdapter() }
        private val radioSourceTypeAdapter by lazy { RadioSourceTypeAdapter() }
        private val radioStateAdapter by lazy { RadioStateAdapter() }
        private val qobuzQualityAdapter by lazy { QobuzQualityAdapter() }
        private val tidalAuthenticationTypeAdapter by lazy { TidalAuthenticationTypeAdapter() }
        private val tidalBitrateAdapter by lazy { TidalBitrateAdapter() }
        private val spotifyBitrateAdapter by lazy { SpotifyBitrateAdapter() }
        private val usbUsageAdapter by lazy { UsbUsageAdapter() }
        private val autoSwitchingAdapter by lazy { AutoSwitchingAdapter() }
    }


    @JsonClass(generateAdapter = true)
    data class CD(
        override var disabled: Boolean = false,
        override var alias: String? = null,
        override var autoDim: Boolean? = null,
        @Json(name = "multiroomMaster") override var shouldShowMultiroom: Boolean = false,
        override var selectable: Boolean = false,

        val state: String = "",
        @Json(name = "totalCount") val trackCount: Int = 0,
        @Json(name = "current") val currentTrackUssi: String = "",
        @Json(name = "device") val deviceUssi: String = "",
        @Json(name = "action") val insertAction: CDInsertAction? = null,
    ) : Input(), SSEUpdatable<CD> {

        override fun copyWithSSE(parameters: Map<String, String>): CD {
            // Returns a new CD and leaves this one unchanged. An unparseable "totalCount" gives
            // null from toIntOrNull, so trackCount stays as it was.
            return copy(
                disabled = parameters["disabled"]?.coerceToBoolean() ?: disabled,
                alias = parameters["alias"] ?: alias,
                autoDim = parameters["autoDim"]?.coerceToBoolean() ?: autoDim,
                shouldShowMultiroom = parameters["multiroomMaster"]?.coerceToBoolean() ?: shouldShowMultiroom,
                selectable = parameters["selectable"]?.coerceToBoolean() ?: selectable,

                state = parameters["state"] ?: state,
                trackCount = parameters["totalCount"]?.toIntOrNull() ?: trackCount,
                currentTrackUssi = parameters["current"] ?: currentTrackUssi,
                deviceUssi = parameters["device"] ?: deviceUssi,
                insertAction = if (parameters["action"] != null) {
                    // A present "action" key always replaces insertAction with whatever the
                    // adapter returns, even when its value is not an integer. Every other field
                    // keeps its old value when its key is missing.
                    cdInsertActionAdapter.fromJson(parameters["action"]?.toIntOrNull() )
                } else {
                    insertAction
                },
            )
        }
    }

}
