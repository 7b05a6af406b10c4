package com.ralbenor.leolib.data.model.inputs

import com.ralbenor.leolib.data.extensions.coerceToBoolean
import com.ralbenor.leolib.data.model.Root
import com.ralbenor.leolib.data.model.SSEUpdatable
import com.ralbenor.leolib.data.model.shared.Track
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Sealed, so a when over Input only has to cover Playqueue and Preamp.
 */
sealed class Input: Root() {

    abstract override var disabled: Boolean

    abstract override var alias: String?

    abstract override var autoDim: Boolean?

    abstract override var shouldShowMultiroom: Boolean

    abstract override var selectable: Boolean

    /**
     * Fields missing from the JSON take these defaults, for example capacity 500 and an empty
     * track list.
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
             * Returns a new copy as a partial patch. A missing key or a null value keeps the
             * current field, and so does an int that toIntOrNull cannot parse. So alias and
             * autoDim can never be set back to null here.
             */
            override fun copyWithSSE(parameters: Map<String, String?>): Playqueue {
                // tracks is never patched, and the size comes from the "playqueueSize" key rather
                // than the JSON name "totalCount".
                return copy(
                    disabled = parameters["disabled"]?.coerceToBoolean() ?: disabled,
                    alias = parameters["alias"] ?: alias,
                    autoDim = parameters["autoDim"]?.coerceToBoolean() ?: autoDim,
                    shouldShowMultiroom = parameters["multiroomMaster"]?.coerceToBoolean() ?: shouldShowMultiroom,
                    selectable = parameters["selectable"]?.coerceToBoolean() ?: selectable,
                    current = parameters["current"] ?: current,
                    loading = parameters["loading"]?.coerceToBoolean() ?: loading,
                    capacity = parameters["capacity"]?.toIntOrNull() ?: capacity,
                    playqueueSize = parameters["playqueueSize"]?.toIntOrNull() ?: playqueueSize,
                )
            }
        }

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
         * Same patch rules as Playqueue. Absent, null or non-numeric values keep the current
         * field, and unityGain cannot be cleared to null.
         */
        override fun copyWithSSE(parameters: Map<String, String?>): Preamp {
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
}
