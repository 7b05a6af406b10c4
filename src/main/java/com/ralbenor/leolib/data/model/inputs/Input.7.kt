package com.ralbenor.leolib.data.model.inputs

import com.ralbenor.leolib.data.extensions.coerceToBoolean
import com.ralbenor.leolib.data.model.ChildRoot
import com.ralbenor.leolib.data.model.Root
import com.ralbenor.leolib.data.model.SSEUpdatable
import com.ralbenor.leolib.data.model.enums.RadioSourceType
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Base class of a device's inputs, holding the settings they all share.
 */
abstract class Input(

    /**
     * Indicates whether the input is disabled.
     */
    open var disabled: Boolean = false,

    /**
     * String alias
     */
    open var alias: String? = null,

    /**
     * Indicates if the input is able to be dimmed when used as a source
     */
    open var autoDim: Boolean? = null,

    /**
     * Indicates that an input should provide a multiroom button
     */
    open var shouldShowMultiroom: Boolean = false,

    /**
     * A flag that indicates whether a source is able to be selected.
     */
    open var selectable: Boolean = false
) : Root() {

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
         * Applies a partial update: each field changes only when its key is present with a
         * non-null value, otherwise the current value is kept. A null "alias" therefore cannot
         * clear the alias. The multiroom flag is read from "multiroomMaster", the same name used
         * for JSON.
         */
        override fun copyWithSSE(parameters: Map<String, String?>): Multiroom {
            // copy returns a new instance and leaves this one unchanged. The children list is
            // carried over as is, because no key here updates it.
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
         * Same rule as Multiroom, plus "trim". "trim" = "3" sets 3, while "abc" fails toIntOrNull
         * and keeps the current trim.
         */
        override fun copyWithSSE(parameters: Map<String, String?>): Phono {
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
         * Only the shared fields, totalCount and source are updated here. Artwork and stations are
         * always carried over from this instance.
         */
        override fun copyWithSSE(parameters: Map<String, String?>): IRadio {
            return copy(
                disabled = parameters["disabled"]?.coerceToBoolean() ?: disabled,
                alias = parameters["alias"] ?: alias,
                autoDim = parameters["autoDim"]?.coerceToBoolean() ?: autoDim,
                shouldShowMultiroom = parameters["multiroomMaster"]?.coerceToBoolean()
                    ?: shouldShowMultiroom,
                selectable = parameters["selectable"]?.coerceToBoolean() ?: selectable,
                totalCount = parameters["totalCount"]?.toIntOrNull() ?: totalCount,
                source = if (parameters["source"] != null) {
                    // The source arrives as a numeric code and is mapped by the adapter. A
                    // non-numeric value reaches it as null.
                    radioSourceTypeAdapter.fromJson(parameters["source"]?.toIntOrNull())
                } else {
                    // The key is missing or null, so the current source is kept.
                    source
                }
            )
        }
    }

}
