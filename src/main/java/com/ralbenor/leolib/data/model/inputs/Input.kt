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
import com.ralbenor.leolib.data.model.enums.Gain
import com.ralbenor.leolib.data.model.enums.Sensitivity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Subclasses override every property, so these defaults apply only to a bare Input(). The JSON key
 * "multiroomMaster" maps to shouldShowMultiroom, and SSE updates use the same key.
 */
sealed class Input(
    open var disabled: Boolean = false,
    open var alias: String? = null,
    open var autoDim: Boolean? = null,
    @Json(name = "multiroomMaster") open var shouldShowMultiroom: Boolean = false,
    open var selectable: Boolean = false,
) : Root() {

    /**
     * The adapters are shared by all inputs and built on first use, so they are created only when
     * an update needs them.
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

    /**
     * Moshi generates the adapter for this class, and defaults fill any keys missing from the
     * JSON.
     */
    @JsonClass(generateAdapter = true)
    data class Airplay(
        override var disabled: Boolean = false,
        override var alias: String? = null,
        override var autoDim: Boolean? = null,
        @Json(name = "multiroomMaster") override var shouldShowMultiroom: Boolean = false,
        override var selectable: Boolean = false,
        val build: String = "",
        val release: String = ""
    ) : Input(),
        SSEUpdatable<Airplay> {

        /**
         * An absent key, or a value coerceToBoolean maps to null, keeps the current value. Because
         * of this, alias can never be cleared to null through an update, while build and release
         * take any string sent, including an empty one.
         */
        override fun copyWithSSE(parameters: Map<String, String>): Airplay = copy(
            disabled = parameters["disabled"]?.coerceToBoolean() ?: disabled,
            alias = parameters["alias"] ?: alias,
            autoDim = parameters["autoDim"]?.coerceToBoolean() ?: autoDim,
            shouldShowMultiroom = parameters["multiroomMaster"]?.coerceToBoolean()
                ?: shouldShowMultiroom,
            selectable = parameters["selectable"]?.coerceToBoolean() ?: selectable,
            build = parameters["build"] ?: build,
            release = parameters["release"] ?: release
        )
    }

    @JsonClass(generateAdapter = true)
    data class Analogue(
        override var disabled: Boolean = false,
        override var alias: String? = null,
        override var autoDim: Boolean? = null,
        @Json(name = "multiroomMaster") override var shouldShowMultiroom: Boolean = false,
        override var selectable: Boolean = false,
        val sensitivity: Sensitivity?,
        val gain: Gain?,
        val unityGain: Boolean? = null,
        val delay: Int = 0,
        val trim: Int = 0
    ) : Input(),
        SSEUpdatable<Analogue> {

        // A present key always replaces the value, even when the adapter yields null
        override fun copyWithSSE(parameters: Map<String, String>): Analogue = copy(
            disabled = parameters["disabled"]?.coerceToBoolean() ?: disabled,
            alias = parameters["alias"] ?: alias,
            autoDim = parameters["autoDim"]?.coerceToBoolean() ?: autoDim,
            shouldShowMultiroom = parameters["multiroomMaster"]?.coerceToBoolean()
                ?: shouldShowMultiroom,
            selectable = parameters["selectable"]?.coerceToBoolean() ?: selectable,
            sensitivity = if (parameters["sensitivity"] != null) {
                // A non-numeric value passes null to the adapter, and whatever the adapter returns
                // replaces sensitivity.
                sensitivityAdapter.fromJson(parameters["sensitivity"]?.toIntOrNull())
            } else sensitivity,
            gain = if (parameters["gain"] != null) {
                // This works like sensitivity. By contrast, a non-numeric delay or trim keeps the
                // old value.
                gainAdapter.fromJson(parameters["gain"]?.toIntOrNull())
            } else gain,
            unityGain = parameters["unityGain"]?.coerceToBoolean() ?: unityGain,
            delay = parameters["delay"]?.toIntOrNull() ?: delay,
            trim = parameters["trim"]?.toIntOrNull() ?: trim
        )
    }
}
