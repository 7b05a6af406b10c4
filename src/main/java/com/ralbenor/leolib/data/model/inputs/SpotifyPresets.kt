/*
 * Models a JSON object whose "presets" array becomes children, defaulting to an empty list when
 * absent.
 */
package com.ralbenor.leolib.data.model.inputs

import com.ralbenor.leolib.data.model.ChildRoot
import com.ralbenor.leolib.data.model.Root
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SpotifyPresets(
    @Json(name = "presets")
    val children: List<ChildRoot> = emptyList()
) : Root()
