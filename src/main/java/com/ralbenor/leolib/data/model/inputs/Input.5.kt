package com.ralbenor.leolib.data.model.inputs

import com.ralbenor.leolib.data.adapters.RadioStateAdapter
import com.ralbenor.leolib.data.extensions.coerceToBoolean
import com.ralbenor.leolib.data.model.Root
import com.ralbenor.leolib.data.model.SSEUpdatable
import com.ralbenor.leolib.data.model.enums.RadioState
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Subclasses call Input() with its defaults and override every property, so the overrides hold the
 * real values.
 */
sealed class Input(
    open var disabled: Boolean = false,
    open var alias: String? = null,
    open var autoDim: Boolean? = null,
    open var shouldShowMultiroom: Boolean = false,
    open var selectable: Boolean = false
) : Root() {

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
        override fun copyWithSSE(parameters: Map<String, String?>): Digital {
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
         * Keys follow the JSON names ("description", "genre", "multiroomMaster"), not the property
         * names. An absent key, a null value or an int that fails to parse keeps the current
         * field. state is parsed as an int before it goes to the adapter.
         */
        override fun copyWithSSE(parameters: Map<String, String?>): FM {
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

    companion object {
        /**
         * One adapter is shared by every FM update and is built on first use.
         */
        private val radioStateAdapter by lazy { RadioStateAdapter() }
    }
}
