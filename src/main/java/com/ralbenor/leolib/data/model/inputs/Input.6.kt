package com.ralbenor.leolib.data.model.inputs

import com.ralbenor.leolib.data.extensions.coerceToBoolean
import com.ralbenor.leolib.data.model.Root
import com.ralbenor.leolib.data.model.SSEUpdatable
import com.ralbenor.leolib.data.model.enums.AutoSwitching
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlin.text.toIntOrNull

/**
 * Each subclass overrides these properties in its own constructor and repeats the multiroomMaster
 * JSON name there, because the generated adapters read the data class constructor parameters.
 */
sealed class Input(
    open var disabled: Boolean = false,
    open var alias: String? = null,
    open var autoDim: Boolean? = null,
    @Json(name = "multiroomMaster") open var shouldShowMultiroom: Boolean = false,
    open var selectable: Boolean = false
) : Root() {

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
        override fun copyWithSSE(parameters: Map<String, String?>): GoogleCast {
            // SSE keys use the JSON names, so shouldShowMultiroom is read from "multiroomMaster"
            // and termsAccepted from "terms". String fields are taken as sent, so a present empty
            // string replaces the current value.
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
     * delay, trim and eArcLatency default to 0 when missing from the JSON, while autoSwitching and
     * eArcLatencyAuto stay null.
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
        override fun copyWithSSE(parameters: Map<String, String?>): Hdmi {
            // autoSwitching does not fall back like the other fields: once the key is present,
            // whatever autoSwitchingAdapter returns for its integer form replaces the current
            // value, including when the text is not a number.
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
}
