/*
 * Models each kind of input as a subclass of the sealed Input. Each subclass is read from JSON and
 * then updated through copyWithSSE, which turns a map of string parameters into a new copy. Every
 * copyWithSSE looks up keys by the JSON field names, not the Kotlin names. Each value is parsed
 * with coerceToBoolean, toIntOrNull or one of the companion's lazily built enum adapters, and any
 * field whose key is absent keeps its current value. Child lists such as stations, tracks and
 * directories are never in the copy call, so events do not change them. Enum fields differ in how
 * a present value that cannot be mapped is handled, as noted on each class.
 */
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
import com.ralbenor.leolib.data.model.ChildRoot
import com.ralbenor.leolib.data.model.Root
import com.ralbenor.leolib.data.model.SSEUpdatable
import com.ralbenor.leolib.data.model.enums.AutoSwitching
import com.ralbenor.leolib.data.model.enums.BluetoothConnectionState
import com.ralbenor.leolib.data.model.enums.BluetoothModuleType
import com.ralbenor.leolib.data.model.enums.CDInsertAction
import com.ralbenor.leolib.data.model.enums.Gain
import com.ralbenor.leolib.data.model.enums.QobuzQuality
import com.ralbenor.leolib.data.model.enums.RadioSourceType
import com.ralbenor.leolib.data.model.enums.RadioState
import com.ralbenor.leolib.data.model.enums.Sensitivity
import com.ralbenor.leolib.data.model.enums.SpotifyBitrate
import com.ralbenor.leolib.data.model.enums.TidalAuthenticationType
import com.ralbenor.leolib.data.model.enums.TidalBitrate
import com.ralbenor.leolib.data.model.enums.UsbUsage
import com.ralbenor.leolib.data.model.shared.Track
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlin.text.toIntOrNull

/**
 * Every data subclass calls Input() with no arguments and overrides all five properties. Reads
 * therefore go to the subclass's own fields, and the values held here stay at their defaults.
 * Unknown overrides none of them, so it always reports these defaults. The properties are var, so
 * whoever holds an instance can change them in place without going through copyWithSSE.
 */
sealed class Input(
    open var disabled: Boolean = false,
    open var alias: String? = null,
    open var autoDim: Boolean? = null,
    @Json(name = "multiroomMaster") open var shouldShowMultiroom: Boolean = false,
    open var selectable: Boolean = false,
) : Root() {

    /**
     * Holds one enum adapter per enum type, shared by all subclasses and instances. Each is built
     * on first access under Kotlin's default synchronized lazy mode, so an adapter no subclass
     * uses is never created. The Int-taking adapters receive toIntOrNull's result, so a
     * non-numeric string reaches them as null. The Qobuz quality, Spotify bitrate, Tidal bitrate
     * and USB usage adapters receive the raw string.
     */
    companion object {
        /**
         * Bluetooth uses this adapter and the module-type adapter below. radioStateAdapter serves
         * both DAB and FM, and every other adapter here serves exactly one subclass.
         */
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
     * Airplay input with build and release strings. Both default to empty, so JSON without them
     * yields "" rather than null.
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
         * Each present parameter replaces its field. For example, {"build": "2", "release": ""}
         * sets build to "2" and clears release, because string fields take present values as they
         * are, the empty string included. An empty map returns a copy equal to this one. alias can
         * be set but never reset to null, since map values are non-null.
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

    /**
     * sensitivity and gain have no defaults, so Kotlin callers must pass them explicitly. delay
     * and trim default to 0 and unityGain to null.
     */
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
                // A non-numeric value such as "high" reaches sensitivityAdapter as null through
                // toIntOrNull. Whatever the adapter returns for that becomes the new sensitivity.
                sensitivityAdapter.fromJson(parameters["sensitivity"]?.toIntOrNull())
            } else sensitivity,
            gain = if (parameters["gain"] != null) {
                // gain follows the same rule as sensitivity: a present key always goes through
                // gainAdapter, with a non-numeric value passed as null. By contrast, delay and
                // trim below keep their old values when toIntOrNull fails.
                gainAdapter.fromJson(parameters["gain"]?.toIntOrNull())
            } else gain,
            unityGain = parameters["unityGain"]?.coerceToBoolean() ?: unityGain,
            delay = parameters["delay"]?.toIntOrNull() ?: delay,
            trim = parameters["trim"]?.toIntOrNull() ?: trim
        )
    }

    /**
     * Automation carries only the five shared fields, so its patch touches nothing else.
     */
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
            // An empty map yields a copy equal to this one. A key whose value coerceToBoolean maps
            // to null leaves that flag unchanged.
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
     * Several fields are renamed from their JSON names (open, btConnectState, btList, btVolume).
     * copyWithSSE reads those JSON names, so a parameter keyed "volume" is ignored while
     * "btVolume" applies. previousDevices stores the btList string exactly as sent, without
     * splitting it.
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
            // Unlike Analogue, both enum fields use let with an elvis, so a null from the adapter
            // keeps the current connectionState or moduleType. Example: {"btVolume": "35",
            // "btConnectState": "abc"} sets volume to 35 and passes null to the connection-state
            // adapter, keeping the old state if that call returns null. A volume outside Int
            // range, such as "3000000000", fails toIntOrNull and keeps the old volume.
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

    /**
     * The current track and device are kept as the strings sent under current and device.
     * insertAction is nullable and defaults to null, so JSON without an action reads as null.
     */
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

        /**
         * Renamed fields read their JSON keys: totalCount fills trackCount, current fills
         * currentTrackUssi, device fills deviceUssi and action fills insertAction. Example:
         * {"totalCount": "12", "current": ""} sets trackCount to 12 and clears currentTrackUssi to
         * the empty string.
         */
        override fun copyWithSSE(parameters: Map<String, String>): CD {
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
                    // A present action key always replaces insertAction with the adapter's result,
                    // null included. A non-numeric action reaches the adapter as null.
                    cdInsertActionAdapter.fromJson(parameters["action"]?.toIntOrNull() )
                } else {
                    // Only a missing action key keeps the current insertAction.
                    insertAction
                },
            )
        }
    }

    /**
     * State, scan progress and station details are patched by events. foundStations, filled from
     * the JSON children array, is set only when the object is built or copied.
     */
    @JsonClass(generateAdapter = true)
    data class DAB(
        override var disabled: Boolean = false,
        override var alias: String? = null,
        override var autoDim: Boolean? = null,
        @Json(name = "multiroomMaster")
        override var shouldShowMultiroom: Boolean = false,
        override var selectable: Boolean = false,
        val state: RadioState = RadioState.Idle,
        @Json(name = "totalCount")
        val foundStationCount: Int = 0,
        val scanProgress: Int = 0,
        val stationName: String = "",
        @Json(name = "description")
        val stationDescription: String = "",
        @Json(name = "genre")
        val stationGenre: String = "",
        val signalStrength: Int = 0,
        val stereo: Boolean = true,
        @Json(name = "current")
        val currentStationUssi: String = "",
        @Json(name = "children")
        val foundStations: List<ChildRoot> = listOf()
    ) : Input(), SSEUpdatable<DAB> {
        // Values missing from the SSE parameters keep their current value; the found stations are never replaced.
        override fun copyWithSSE(parameters: Map<String, String>): DAB {
            // The state branch is chosen by the key's presence alone. {"state": "2"} stores
            // radioStateAdapter.fromJson(2), while {"state": "x"} stores
            // radioStateAdapter.fromJson(null); only an absent key keeps the current state.
            // totalCount fills foundStationCount, and description and genre fill the station text
            // fields.
            return copy(
                disabled = parameters["disabled"]?.coerceToBoolean() ?: disabled,
                alias = parameters["alias"] ?: alias,
                autoDim = parameters["autoDim"]?.coerceToBoolean() ?: autoDim,
                shouldShowMultiroom = parameters["multiroomMaster"]?.coerceToBoolean() ?: shouldShowMultiroom,
                selectable = parameters["selectable"]?.coerceToBoolean() ?: selectable,
                state = if (parameters["state"] == null) state else radioStateAdapter.fromJson(parameters["state"]?.toIntOrNull()),
                foundStationCount = parameters["totalCount"]?.toIntOrNull() ?: foundStationCount,
                scanProgress = parameters["scanProgress"]?.toIntOrNull() ?: scanProgress,
                stationName = parameters["stationName"] ?: stationName,
                stationDescription = parameters["description"] ?: stationDescription,
                stationGenre = parameters["genre"] ?: stationGenre,
                signalStrength = parameters["signalStrength"]?.toIntOrNull() ?: signalStrength,
                stereo = parameters["stereo"]?.coerceToBoolean() ?: stereo,
                currentStationUssi = parameters["current"] ?: currentStationUssi
            )
        }
    }

    /**
     * lock defaults to true, unlike most Boolean fields in this file, so it is true when the JSON
     * lacks it.
     */
    @JsonClass(generateAdapter = true)
    data class Digital(
        override var disabled: Boolean = false,
        override var alias: String? = null,
        override var autoDim: Boolean? = null,
        @Json(name="multiroomMaster")
        override var shouldShowMultiroom: Boolean = false,
        override var selectable: Boolean = false,

        val lock: Boolean = true,

        val delay: Int = 0,

        val trim: Int = 0
    ) : Input(), SSEUpdatable<Digital> {
        /**
         * Patches the five shared flags plus lock, delay and trim. Example: {"delay": "-20",
         * "trim": "1.5"} sets delay to -20 and keeps trim, since toIntOrNull rejects the decimal.
         */
        override fun copyWithSSE(parameters: Map<String, String>): Digital {
            return this.copy(
                disabled = parameters["disabled"]             ?.coerceToBoolean() ?: disabled,
                alias = parameters["alias"]                   ?: alias,
                autoDim = parameters["autoDim"]               ?.coerceToBoolean() ?: autoDim,
                shouldShowMultiroom = parameters["multiroomMaster"]         ?.coerceToBoolean() ?: shouldShowMultiroom,
                selectable = parameters["selectable"]         ?.coerceToBoolean() ?: selectable,
                lock = parameters["lock"]                     ?.coerceToBoolean() ?: lock,
                delay = parameters["delay"]                   ?.toIntOrNull() ?: delay,
                trim = parameters["trim"]                     ?.toIntOrNull() ?: trim
            )
        }
    }

    /**
     * frequency is an Int stored exactly as sent. stereo defaults to true and forceMono to false,
     * and the two are stored independently with no check between them.
     */
    @JsonClass(generateAdapter = true)
    data class FM(
        override var disabled: Boolean = false,
        override var alias: String? = null,
        override var autoDim: Boolean? = null,
        @Json(name="multiroomMaster")
        override var shouldShowMultiroom: Boolean = false,
        override var selectable: Boolean = false,

        val state: RadioState = RadioState.Idle,

        val frequency: Int = 0,

        val stationName: String = "",

        @Json(name="description")
        val stationDescription: String = "",

        @Json(name="genre")
        val stationGenre: String = "",

        val signalStrength: Int = 0,

        val forceMono: Boolean = false,
        val stereo: Boolean = true
    ) : Input(), SSEUpdatable<FM> {
        /**
         * state uses let with an elvis, the same as Bluetooth and unlike DAB, so a null from
         * radioStateAdapter keeps the current state. Example: {"frequency": "87500",
         * "stationName": ""} sets frequency to 87500 and clears stationName.
         */
        override fun copyWithSSE(parameters: Map<String, String>): FM {
            return this.copy(
                disabled = parameters["disabled"]             ?.coerceToBoolean() ?: disabled,
                alias = parameters["alias"]                   ?: alias,
                autoDim = parameters["autoDim"]               ?.coerceToBoolean() ?: autoDim,
                shouldShowMultiroom = parameters["multiroomMaster"]         ?.coerceToBoolean() ?: shouldShowMultiroom,
                selectable = parameters["selectable"]         ?.coerceToBoolean() ?: selectable,
                state = parameters["state"]                   ?.let { radioStateAdapter.fromJson(it.toIntOrNull()) } ?: state,
                frequency = parameters["frequency"]           ?.toIntOrNull() ?: frequency,
                stationName = parameters["stationName"]       ?: stationName,
                stationDescription = parameters["description"]?: stationDescription,
                stationGenre = parameters["genre"]            ?: stationGenre,
                signalStrength = parameters["signalStrength"] ?.toIntOrNull() ?: signalStrength,
                stereo = parameters["stereo"]                 ?.coerceToBoolean() ?: stereo,
                forceMono = parameters["forceMono"]           ?.coerceToBoolean() ?: forceMono
            )
        }
    }

    /**
     * The JSON fields terms and usage become termsAccepted and usageDataRelayed, and copyWithSSE
     * reads them under those JSON names. application and revision are plain strings, and
     * setupVersion is an Int defaulting to 0.
     */
    @JsonClass(generateAdapter = true)
    data class GoogleCast(
        override var disabled: Boolean = false,
        override var alias: String? = null,
        override var autoDim: Boolean? = null,
        @Json(name = "multiroomMaster") override var shouldShowMultiroom: Boolean = false,
        override var selectable: Boolean = false,
        @Json(name = "terms") val termsAccepted: Boolean = false,
        @Json(name = "usage") val usageDataRelayed: Boolean = false,
        val application: String = "",
        val revision: String = "",
        val setupVersion: Int = 0
    ) : Input(), SSEUpdatable<GoogleCast> {
        // Values present in the SSE parameters replace the current ones; absent or unparsable ones are kept.
        override fun copyWithSSE(parameters: Map<String, String>): GoogleCast {
            // Example: {"setupVersion": "07"} sets setupVersion to 7, since toIntOrNull accepts
            // leading zeros. {"setupVersion": "v7"} keeps the old value.
            return copy(
                disabled = parameters["disabled"]?.coerceToBoolean() ?: this.disabled,
                alias = parameters["alias"] ?: this.alias,
                autoDim = parameters["autoDim"]?.coerceToBoolean() ?: this.autoDim,
                shouldShowMultiroom = parameters["multiroomMaster"]?.coerceToBoolean()
                    ?: this.shouldShowMultiroom,
                selectable = parameters["selectable"]?.coerceToBoolean() ?: this.selectable,
                termsAccepted = parameters["terms"]?.coerceToBoolean() ?: this.termsAccepted,
                usageDataRelayed = parameters["usage"]?.coerceToBoolean() ?: this.usageDataRelayed,
                application = parameters["application"] ?: this.application,
                revision = parameters["revision"] ?: this.revision,
                setupVersion = parameters["setupVersion"]?.toIntOrNull() ?: this.setupVersion
            )
        }
    }

    /**
     * autoSwitching and eArcLatencyAuto are nullable with null defaults. delay, trim and
     * eArcLatency fall back to 0.
     */
    @JsonClass(generateAdapter = true)
    data class Hdmi(
        override var disabled: Boolean = false,
        override var alias: String? = null,
        override var autoDim: Boolean? = null,
        @Json(name = "multiroomMaster") override var shouldShowMultiroom: Boolean = false,
        override var selectable: Boolean = false,
        val delay: Int = 0,
        val trim: Int = 0,
        val autoSwitching: AutoSwitching? = null,
        val eArcLatency: Int = 0,
        val eArcLatencyAuto: Boolean? = null
    ) : Input(), SSEUpdatable<Hdmi> {
        // Values present in the SSE parameters replace the current ones; absent or unparsable ones are kept.
        override fun copyWithSSE(parameters: Map<String, String>): Hdmi {
            // autoSwitching is the exception here: a present key always replaces it with
            // autoSwitchingAdapter's result, and a non-numeric value reaches the adapter as null.
            // Every other field keeps its value when parsing fails, for example {"eArcLatency":
            // "auto"} leaves eArcLatency unchanged.
            return copy(
                disabled = parameters["disabled"]?.coerceToBoolean() ?: this.disabled,
                alias = parameters["alias"] ?: this.alias,
                autoDim = parameters["autoDim"]?.coerceToBoolean() ?: this.autoDim,
                shouldShowMultiroom = parameters["multiroomMaster"]?.coerceToBoolean()
                    ?: this.shouldShowMultiroom,
                selectable = parameters["selectable"]?.coerceToBoolean() ?: this.selectable,
                delay = parameters["delay"]?.toIntOrNull() ?: this.delay,
                trim = parameters["trim"]?.toIntOrNull() ?: this.trim,
                autoSwitching = if(parameters["autoSwitching"] != null) autoSwitchingAdapter.fromJson(parameters["autoSwitching"]?.toIntOrNull()) else this.autoSwitching,
                eArcLatency = parameters["eArcLatency"]?.toIntOrNull() ?: this.eArcLatency,
                eArcLatencyAuto = parameters["eArcLatencyAuto"]?.coerceToBoolean() ?: this.eArcLatencyAuto
            )
        }
    }

    /**
     * Multiroom input, listing the devices available for multiroom
     */
    @JsonClass(generateAdapter = true)
    data class Multiroom(
        override var disabled: Boolean = false,
        override var alias: String? = null,
        override var autoDim: Boolean? = null,
        @Json(name = "multiroomMaster") override var shouldShowMultiroom: Boolean = false,
        override var selectable: Boolean = false,
        @Json(name = "children") val availableMultiroomDevices: List<ChildRoot> = emptyList()
    ) : Input(),
        SSEUpdatable<Multiroom> {
        /**
         * Patches only the five shared fields. availableMultiroomDevices is not in the copy call,
         * so an event never changes the device list.
         */
        override fun copyWithSSE(parameters: Map<String, String>): Multiroom {
            return copy(
                disabled = parameters["disabled"]?.coerceToBoolean() ?: disabled,
                alias = parameters["alias"] ?: alias,
                autoDim = parameters["autoDim"]?.coerceToBoolean() ?: autoDim,
                shouldShowMultiroom = parameters["multiroomMaster"]?.coerceToBoolean()
                    ?: shouldShowMultiroom,
                selectable = parameters["selectable"]?.coerceToBoolean() ?: selectable
            )
        }
    }

    /**
     * Data class to represent a phono input.
     */
    @JsonClass(generateAdapter = true)
    data class Phono(
        override var disabled: Boolean = false,
        override var alias: String? = null,
        override var autoDim: Boolean? = null,
        @Json(name = "multiroomMaster") override var shouldShowMultiroom: Boolean = false,
        override var selectable: Boolean = false,
        val trim: Int = 0
    ) : Input(),
        SSEUpdatable<Phono> {
        /**
         * Patches the shared fields and trim. {"trim": "-3"} sets trim to -3, while "3dB" fails
         * toIntOrNull and keeps the current trim.
         */
        override fun copyWithSSE(parameters: Map<String, String>): Phono {
            return copy(
                disabled = parameters["disabled"]?.coerceToBoolean() ?: disabled,
                alias = parameters["alias"] ?: alias,
                autoDim = parameters["autoDim"]?.coerceToBoolean() ?: autoDim,
                shouldShowMultiroom = parameters["multiroomMaster"]?.coerceToBoolean()
                    ?: shouldShowMultiroom,
                selectable = parameters["selectable"]?.coerceToBoolean() ?: selectable,
                trim = parameters["trim"]?.toIntOrNull() ?: trim
            )
        }
    }

    /**
     * Internet radio input with its stations
     */
    @JsonClass(generateAdapter = true)
    data class IRadio(
        override var disabled: Boolean = false,
        override var alias: String? = null,
        override var autoDim: Boolean? = null,
        @Json(name = "multiroomMaster") override var shouldShowMultiroom: Boolean = false,
        override var selectable: Boolean = false,
        val totalCount: Int = 0,
        val artwork: String = "",
        val source: RadioSourceType = RadioSourceType.VTuner,
        @Json(name = "children") val stations: List<IRadioChild> = emptyList()
    ) : Input(),
        SSEUpdatable<IRadio> {

        /**
         * totalCount and source are patched. artwork and stations are left out of the copy, so
         * they keep their current values whatever the event carries.
         */
        override fun copyWithSSE(parameters: Map<String, String>): IRadio {
            return copy(
                disabled = parameters["disabled"]?.coerceToBoolean() ?: disabled,
                alias = parameters["alias"] ?: alias,
                autoDim = parameters["autoDim"]?.coerceToBoolean() ?: autoDim,
                shouldShowMultiroom = parameters["multiroomMaster"]?.coerceToBoolean()
                    ?: shouldShowMultiroom,
                selectable = parameters["selectable"]?.coerceToBoolean() ?: selectable,
                totalCount = parameters["totalCount"]?.toIntOrNull() ?: totalCount,
                source = if (parameters["source"] != null) {
                    // A present source key always replaces source. {"source": "1"} stores
                    // radioSourceTypeAdapter.fromJson(1), and {"source": ""} stores
                    // fromJson(null), since toIntOrNull rejects the empty string.
                    radioSourceTypeAdapter.fromJson(parameters["source"]?.toIntOrNull())
                } else {
                    // Only a missing source key keeps the current value.
                    source
                }
            )
        }
    }

    /**
     * capacity defaults to 500, while playqueueSize, read from totalCount, defaults to 0. tracks
     * comes from the JSON children array.
     */
    @JsonClass(generateAdapter = true)
    data class Playqueue(
        override var disabled: Boolean = false,
        override var alias: String? = null,
        override var autoDim: Boolean? = null,
        @Json(name = "multiroomMaster")
        override var shouldShowMultiroom: Boolean = false,
        override var selectable: Boolean = false,

        val current: String = "",
        val loading: Boolean = false,
        val capacity: Int = 500,
        @Json(name = "totalCount")
        val playqueueSize: Int = 0,
        @Json(name = "children")
        val tracks: List<Track> = emptyList(),

        ): Input(), SSEUpdatable<Playqueue> {
            /**
             * Example: {"current": "", "capacity": "1000"} clears current and sets capacity to
             * 1000, leaving loading and playqueueSize as they were.
             */
            override fun copyWithSSE(parameters: Map<String, String>): Playqueue {
                // tracks is never patched, and the size comes from the "totalCount" key, the same
                // name used for JSON.
                return copy(
                    disabled = parameters["disabled"]?.coerceToBoolean() ?: disabled,
                    alias = parameters["alias"] ?: alias,
                    autoDim = parameters["autoDim"]?.coerceToBoolean() ?: autoDim,
                    shouldShowMultiroom = parameters["multiroomMaster"]?.coerceToBoolean() ?: shouldShowMultiroom,
                    selectable = parameters["selectable"]?.coerceToBoolean() ?: selectable,
                    current = parameters["current"] ?: current,
                    loading = parameters["loading"]?.coerceToBoolean() ?: loading,
                    capacity = parameters["capacity"]?.toIntOrNull() ?: capacity,
                    playqueueSize = parameters["totalCount"]?.toIntOrNull() ?: playqueueSize,
                )
            }
        }

    /**
     * connector is a plain Int with default 0, not mapped to an enum, so any integer sent is
     * stored as is.
     */
    @JsonClass(generateAdapter = true)
    data class Preamp(
        override var disabled: Boolean = false,
        override var alias: String? = null,
        override var autoDim: Boolean? = null,
        @Json(name = "multiroomMaster")
        override var shouldShowMultiroom: Boolean = false,
        override var selectable: Boolean = false,

        val connector: Int = 0,
        val delay: Int = 0,
        val trim: Int = 0,
        val unityGain: Boolean? = null
    ): Input(), SSEUpdatable<Preamp> {
        /**
         * Patches the shared fields, delay, trim, connector and unityGain. Named arguments make
         * their order in the copy call irrelevant. unityGain can be set by a present key but never
         * reset to null, because the elvis falls back to the current value.
         */
        override fun copyWithSSE(parameters: Map<String, String>): Preamp {
            return copy(
                disabled = parameters["disabled"]?.coerceToBoolean() ?: disabled,
                alias = parameters["alias"] ?: alias,
                autoDim = parameters["autoDim"]?.coerceToBoolean() ?: autoDim,
                shouldShowMultiroom = parameters["multiroomMaster"]?.coerceToBoolean() ?: shouldShowMultiroom,
                selectable = parameters["selectable"]?.coerceToBoolean() ?: selectable,
                delay = parameters["delay"]?.toIntOrNull() ?: delay,
                trim = parameters["trim"]?.toIntOrNull() ?: trim,
                connector = parameters["connector"]?.toIntOrNull() ?: connector,
                unityGain = parameters["unityGain"]?.coerceToBoolean() ?: unityGain
            )
        }
    }

    /**
     * Input with only the five shared fields.
     */
    @JsonClass(generateAdapter = true)
    data class QQMusic(
        override var disabled: Boolean = false,
        override var alias: String? = null,
        override var autoDim: Boolean? = null,
        @Json(name = "multiroomMaster") override var shouldShowMultiroom: Boolean = false,
        override var selectable: Boolean = false,
    ) : Input(), SSEUpdatable<QQMusic> {
        /**
         * Wrapping coerceToBoolean in let gives the same result as calling it directly with ?., so
         * this patch matches those of Roon and UPnP.
         */
        override fun copyWithSSE(parameters: Map<String, String>): QQMusic {
            return copy(
                disabled = parameters["disabled"]?.let { it.coerceToBoolean() } ?: disabled,
                alias = parameters["alias"] ?: alias,
                autoDim = parameters["autoDim"]?.let { it.coerceToBoolean() } ?: autoDim,
                shouldShowMultiroom = parameters["multiroomMaster"]?.let { it.coerceToBoolean() } ?: shouldShowMultiroom,
                selectable = parameters["selectable"]?.let { it.coerceToBoolean() } ?: selectable,
            )
        }
    }

    /**
     * password is a Boolean flag here, not a string. quality defaults to MP3, and username and
     * userId default to empty strings.
     */
    @JsonClass(generateAdapter = true)
    data class Qobuz(
        override var disabled: Boolean = false,
        override var alias: String? = null,
        override var autoDim: Boolean? = null,
        @Json(name = "multiroomMaster") override var shouldShowMultiroom: Boolean = false,
        override var selectable: Boolean = false,
        val password: Boolean = false,
        val quality: QobuzQuality = QobuzQuality.MP3,
        val username: String = "",
        val userId: String = ""
    ) : Input(), SSEUpdatable<Qobuz> {
        /**
         * quality goes through qobuzQualityAdapter as the raw string, with no toIntOrNull step,
         * and a present key always replaces it. A present empty username or userId clears that
         * field.
         */
        override fun copyWithSSE(parameters: Map<String, String>): Qobuz {
            return copy(
                disabled = parameters["disabled"]?.let { it.coerceToBoolean() } ?: disabled,
                alias = parameters["alias"] ?: alias,
                autoDim = parameters["autoDim"]?.let { it.coerceToBoolean() } ?: autoDim,
                shouldShowMultiroom = parameters["multiroomMaster"]?.let { it.coerceToBoolean() } ?: shouldShowMultiroom,
                selectable = parameters["selectable"]?.let { it.coerceToBoolean() } ?: selectable,
                password = parameters["password"]?.let { it.coerceToBoolean() } ?: password,
                quality = if (parameters["quality"] != null) qobuzQualityAdapter.fromJson(parameters["quality"]) else quality,
                username = parameters["username"] ?: username,
                userId = parameters["userId"] ?: userId,
            )
        }
    }

    /**
     * Input with only the five shared fields.
     */
    @JsonClass(generateAdapter = true)
    data class Roon(
        override var disabled: Boolean = false,
        override var alias: String? = null,
        override var autoDim: Boolean? = null,
        @Json(name = "multiroomMaster") override var shouldShowMultiroom: Boolean = false,
        override var selectable: Boolean = false,
    ) : Input(), SSEUpdatable<Roon> {
        /**
         * Same five-field patch as QQMusic. Any other key in the map is ignored.
         */
        override fun copyWithSSE(parameters: Map<String, String>): Roon {
            return copy(
                disabled = parameters["disabled"]?.let { it.coerceToBoolean() } ?: disabled,
                alias = parameters["alias"] ?: alias,
                autoDim = parameters["autoDim"]?.let { it.coerceToBoolean() } ?: autoDim,
                shouldShowMultiroom = parameters["multiroomMaster"]?.let { it.coerceToBoolean() } ?: shouldShowMultiroom,
                selectable = parameters["selectable"]?.let { it.coerceToBoolean() } ?: selectable,
            )
        }
    }

    /**
     * spotifyBitrate defaults to Normal. username and loggedInStatus are plain strings, and the
     * status is stored as sent rather than parsed.
     */
    @JsonClass(generateAdapter = true)
    data class Spotify(
        override var disabled: Boolean = false,
        override var alias: String? = null,
        override var autoDim: Boolean? = null,
        @Json(name = "multiroomMaster")
        override var shouldShowMultiroom: Boolean = false,
        override var selectable: Boolean = false,
        val spotifyBitrate: SpotifyBitrate = SpotifyBitrate.Normal,
        val username: String = "",
        val loggedInStatus: String = "",
    ) : Input(), SSEUpdatable<Spotify> {
        // Values missing from the SSE parameters keep their current value.
        override fun copyWithSSE(parameters: Map<String, String>): Spotify {
            // spotifyBitrate goes through spotifyBitrateAdapter as the raw string. Because of the
            // !!, a present key whose adapter result is null throws NullPointerException instead
            // of keeping the current bitrate; only a missing key keeps it.
            return this.copy(
                disabled = parameters["disabled"]?.coerceToBoolean() ?: this.disabled,
                alias = parameters["alias"] ?: this.alias,
                autoDim = parameters["autoDim"]?.coerceToBoolean() ?: this.autoDim,
                shouldShowMultiroom = parameters["multiroomMaster"]?.coerceToBoolean()
                    ?: this.shouldShowMultiroom,
                selectable = parameters["selectable"]?.coerceToBoolean() ?: this.selectable,
                spotifyBitrate = if (parameters["spotifyBitrate"] != null) spotifyBitrateAdapter.fromJson(
                    parameters["spotifyBitrate"]
                )!! else this.spotifyBitrate,
                username = parameters["username"] ?: this.username,
                loggedInStatus = parameters["loggedInStatus"] ?: this.loggedInStatus,
            )
        }
    }

    /**
     * authentication defaults to None and bitrate to Low. password, oauthStatus and
     * supportsTidalMax are Boolean flags, while oauthIdent is stored as the string sent.
     */
    @JsonClass(generateAdapter = true)
    data class Tidal(
        override var disabled: Boolean = false,
        override var alias: String? = null,
        override var autoDim: Boolean? = null,
        @Json(name = "multiroomMaster")
        override var shouldShowMultiroom: Boolean = false,
        override var selectable: Boolean = false,
        val authentication: TidalAuthenticationType = TidalAuthenticationType.None,
        val bitrate: TidalBitrate = TidalBitrate.Low,
        val userId: String = "",
        val username: String = "",
        val password: Boolean = false,
        val oauthIdent: String = "",
        val oauthStatus: Boolean = false,
        val supportsTidalMax: Boolean = false
    ) : Input(), SSEUpdatable<Tidal> {
        // Values missing from the SSE parameters keep their current value.
        override fun copyWithSSE(parameters: Map<String, String>): Tidal {
            // The two enum fields are read differently. authentication passes toIntOrNull's
            // result, null for a non-numeric value, and stores whatever the adapter returns.
            // bitrate passes the raw string and throws NullPointerException through !! if the
            // adapter returns null. Both keep their current value only when their key is missing.
            return this.copy(
                disabled = parameters["disabled"]?.coerceToBoolean() ?: disabled,
                alias = parameters["alias"] ?: alias,
                autoDim = parameters["autoDim"]?.coerceToBoolean() ?: autoDim,
                shouldShowMultiroom = parameters["multiroomMaster"]?.coerceToBoolean()
                    ?: shouldShowMultiroom,
                selectable = parameters["selectable"]?.coerceToBoolean() ?: selectable,
                authentication = if (parameters["authentication"] != null) tidalAuthenticationTypeAdapter.fromJson(
                    parameters["authentication"]?.toIntOrNull()
                ) else this.authentication,
                bitrate = if (parameters["bitrate"] != null) tidalBitrateAdapter.fromJson(
                    parameters["bitrate"]
                )!! else this.bitrate,
                username = parameters["username"] ?: this.username,
                userId = parameters["userId"] ?: this.userId,
                password = parameters["password"]?.coerceToBoolean() ?: this.password,
                oauthIdent = parameters["oauthIdent"] ?: this.oauthIdent,
                oauthStatus = parameters["oauthStatus"]?.coerceToBoolean() ?: this.oauthStatus,
                supportsTidalMax = parameters["supportsTidalMax"]?.coerceToBoolean()
                    ?: this.supportsTidalMax
            )
        }
    }

    /**
     * Input with only the five shared fields.
     */
    @JsonClass(generateAdapter = true)
    data class UPnP(override var disabled: Boolean = false,
                    override var alias: String? = null,
                    override var autoDim: Boolean? = null,
                    @Json(name = "multiroomMaster") override var shouldShowMultiroom: Boolean = false,
                    override var selectable: Boolean = false
    ) : Input(), SSEUpdatable<UPnP> {
        /**
         * Five-field patch. With an empty map it returns a copy equal to this one.
         */
        override fun copyWithSSE(parameters: Map<String, String>): UPnP {
            return copy(
                disabled = parameters["disabled"]?.coerceToBoolean() ?: this.disabled,
                alias = parameters["alias"] ?: this.alias,
                autoDim = parameters["autoDim"]?.coerceToBoolean() ?: this.autoDim,
                shouldShowMultiroom = parameters["multiroomMaster"]?.coerceToBoolean() ?: this.shouldShowMultiroom,
                selectable = parameters["selectable"]?.coerceToBoolean() ?: this.selectable,
            )
        }

    }

    data object Unknown : Input(), SSEUpdatable<Unknown> {

        /**
         * Returns the same singleton and ignores every parameter, so an event never changes
         * Unknown.
         */
        override fun copyWithSSE(parameters: Map<String, String>): Unknown {
            return this
        }

    }

    /**
     * The three USB usage fields default to Autodetect. directories comes from the JSON children
     * array and is not patched by events.
     */
    @JsonClass(generateAdapter = true)
    data class Usb(override var disabled: Boolean = false,
                   override var alias: String? = null,
                   override var autoDim: Boolean? = null,
                   @Json(name = "multiroomMaster") override var shouldShowMultiroom: Boolean = false,
                   override var selectable: Boolean = false,
                   val frontUsbUsage: UsbUsage = UsbUsage.Autodetect,
                   val rearUsbUsage: UsbUsage = UsbUsage.Autodetect,
                   val sideUsbUsage: UsbUsage = UsbUsage.Autodetect,
                   val totalCount: Int = 0,
                   val current: String = "",
                   @Json(name = "children") val directories: List<ChildRoot> = emptyList(),
    ) : Input(), SSEUpdatable<Usb> {
        /**
         * Each usage key goes through usbUsageAdapter as the raw string. The !! sits inside let,
         * so the elvis only covers a missing key, and a present key whose adapter result is null
         * throws NullPointerException. For example, a map holding only frontUsbUsage patches that
         * field, while rearUsbUsage and sideUsbUsage keep their values.
         */
        override fun copyWithSSE(parameters: Map<String, String>): Usb {
            return copy(
                disabled = parameters["disabled"]?.coerceToBoolean() ?: this.disabled,
                alias = parameters["alias"] ?: this.alias,
                autoDim = parameters["autoDim"]?.coerceToBoolean() ?: this.autoDim,
                shouldShowMultiroom = parameters["multiroomMaster"]?.coerceToBoolean() ?: this.shouldShowMultiroom,
                selectable = parameters["selectable"]?.coerceToBoolean() ?: this.selectable,
                frontUsbUsage = parameters["frontUsbUsage"]?.let { usbUsageAdapter.fromJson(it)!! } ?: this.frontUsbUsage,
                rearUsbUsage = parameters["rearUsbUsage"]?.let { usbUsageAdapter.fromJson(it)!! } ?: this.rearUsbUsage,
                sideUsbUsage = parameters["sideUsbUsage"]?.let { usbUsageAdapter.fromJson(it)!! } ?: this.sideUsbUsage,
                totalCount = parameters["totalCount"]?.toIntOrNull() ?: this.totalCount,
                current = parameters["current"] ?: this.current,
            )
        }

    }
}
