/*
 * Holds three optional remote-control flags for pairing and motion detection, and builds updated
 * copies from a string parameter map.
 */
package com.ralbenor.leolib.data.model

import com.ralbenor.leolib.data.extensions.coerceToBoolean
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RemoteControl(
    val paired: Boolean? = null,
    val pairingMode: Boolean? = null,
    val motionDetectEnable: Boolean? = null
) : Root(), SSEUpdatable<RemoteControl>{

    /**
     * A key that is missing, or whose coerced value is null, leaves that flag unchanged in the
     * copy.
     */
    override fun copyWithSSE(parameters: Map<String, String>): RemoteControl = copy(
            paired = parameters["paired"]?.coerceToBoolean() ?: paired,
            pairingMode = parameters["pairingMode"]?.coerceToBoolean() ?: pairingMode,
            motionDetectEnable = parameters["motionDetectEnable"]?.coerceToBoolean() ?: motionDetectEnable
    )
}
