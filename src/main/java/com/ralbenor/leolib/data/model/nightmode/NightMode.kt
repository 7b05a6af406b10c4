/*
 * Holds an optional night-mode flag for Moshi, and copyWithSSE returns a copy whose active flag
 * changes only when the "active" parameter coerces to a non-null value.
 */
package com.ralbenor.leolib.data.model.nightmode

import com.ralbenor.leolib.data.extensions.coerceToBoolean
import com.ralbenor.leolib.data.model.Root
import com.ralbenor.leolib.data.model.SSEUpdatable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NightMode(
    val active: Boolean?
) : Root(), SSEUpdatable<NightMode> {
    override fun copyWithSSE(parameters: Map<String, String>): NightMode {
        return copy(active = parameters["active"]?.coerceToBoolean() ?: active)
    }
}
