/*
 * Holds four tag strings and a room image URL and format, read from JSON with Moshi, and makes
 * updated copies from maps of string parameters. The companion builds the query strings that set
 * or delete the room image.
 */
package com.ralbenor.leolib.data.model

import com.ralbenor.leolib.data.adapters.AboutImageFormatAdapter
import com.ralbenor.leolib.data.model.enums.AboutImageFormat
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class About constructor(
    val tags1: String = "",
    val tags2: String = "",
    val tags3: String = "",
    val tags4: String = "",
    @Json(name = "roomImageUrl") val imageUrl: String = "",
    @Json(name = "roomImageFormat") val imageFormat: AboutImageFormat = AboutImageFormat.Unknown
) : Root(), SSEUpdatable<About> {

    companion object {
        private val aboutImageFormatAdapter by lazy { AboutImageFormatAdapter() }

        const val COMMAND_DELETE_IMAGE = "?cmd=deleteRoomImage"

        /**
         * A null or blank url gives the bare command; otherwise the url is appended unchanged, so
         * "a.png" gives "?cmd=setRoomImage&url=a.png".
         */
        fun setImageCommand(url: String?): String? {
            return if (url.isNullOrBlank()) {
                "?cmd=setRoomImage"
            } else {
                "?cmd=setRoomImage&url=${url}"
            }
        }
    }

    /**
     * Keys use the JSON names, so "roomImageUrl" updates imageUrl. A key missing from the map
     * keeps the current value, and a roomImageFormat that is not an integer reaches the adapter as
     * null.
     */
    override fun copyWithSSE(parameters: Map<String, String>): About {
        return copy(
            tags1 = parameters["tags1"] ?: tags1,
            tags2 = parameters["tags2"] ?: tags2,
            tags3 = parameters["tags3"] ?: tags3,
            tags4 = parameters["tags4"] ?: tags4,
            imageUrl = parameters["roomImageUrl"] ?: imageUrl,
            imageFormat = parameters["roomImageFormat"]?.let { imageFormatInt ->
                aboutImageFormatAdapter.fromJson(imageFormatInt.toIntOrNull())
            } ?: imageFormat
        )
    }
}
