package com.ralbenor.leolib.data.model.devices

import com.ralbenor.leolib.data.model.ChildRoot
import com.ralbenor.leolib.data.model.Root
import com.ralbenor.leolib.data.model.SSEUpdatable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi finds DevicesJsonAdapter by name for this class, so renaming or moving either breaks the
 * pairing.
 */
@JsonClass(generateAdapter = true)
data class Devices(
    @Json(name = "children")
    val devices: List<ChildRoot> = emptyList()
) : Root(), SSEUpdatable<Devices> {
    // SSE updates carry nothing for this model, so it is returned unchanged
    override fun copyWithSSE(parameters: Map<String, String>) : Devices {
        return this
    }
}
