/*
 * Models the hostUpdateActive flag and lets a map of server-sent parameters overwrite it, keeping
 * the current value when the key is absent.
 */
package com.ralbenor.leolib.data.model

import com.ralbenor.leolib.data.extensions.coerceToBoolean
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ExternalProcessorUpdate(
    val hostUpdateActive: Boolean = false
) : Root(), SSEUpdatable<ExternalProcessorUpdate> {
    override fun copyWithSSE(parameters: Map<String, String>): ExternalProcessorUpdate {
        return copy(
            hostUpdateActive = parameters["hostUpdateActive"]?.coerceToBoolean() ?: hostUpdateActive
        ).also {
            // copy() only carries constructor properties, so the inherited fields are reassigned
            // here.
            it.name = name
            it.ussi = ussi
            it.version = version
            it.cpu = cpu
        }
    }
}
