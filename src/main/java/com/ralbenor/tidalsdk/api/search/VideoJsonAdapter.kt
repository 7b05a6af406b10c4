/*
 * Converts Video to and from JSON with Moshi by walking the object's keys itself. The constructor
 * builds one key table and five value adapters, one for each value type. fromJson and toJson both
 * send each field through the adapter for its declared type. fromJson gathers fields into locals
 * and builds the Video once the object closes, while toJson writes all nineteen keys in a fixed
 * order.
 */
package com.ralbenor.tidalsdk.api.search

import com.ralbenor.tidalsdk.api.identicalobjects.ArtistName
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * The Moshi instance is used only to look up the value adapters during construction and is not
 * kept as a field.
 */
class VideoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Video>() {
    /**
     * Order matters here: selectName returns the position of a matched key in this list, and the
     * when branches in fromJson depend on those positions, so inserting a name shifts every later
     * index.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("adsPrePaywallOnly",
            "adsUrl", "album", "allowStreaming", "artists", "duration", "explicit", "id", "imageId",
            "imagePath", "popularity", "quality", "releaseDate", "streamReady", "streamStartDate",
            "title", "trackNumber", "type", "volumeNumber")

    /**
     * One value adapter serves every field of its type; this one handles adsPrePaywallOnly,
     * allowStreaming, explicit and streamReady.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
            moshi.adapter(Boolean::class.javaObjectType, emptySet(), "adsPrePaywallOnly")

    /**
     * With no fixed type, values come back in Moshi's generic form, such as a map, list, string,
     * number or boolean.
     */
    private val nullableAnyAdapter: JsonAdapter<Any?> = moshi.adapter(Any::class.java, emptySet(),
            "adsUrl")

    private val nullableListOfArtistNameAdapter: JsonAdapter<List<ArtistName>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, ArtistName::class.java),
            emptySet(), "artists")

    /**
     * A number such as 1.5, or one outside Int range, makes the whole read fail rather than being
     * truncated.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "duration")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "imageId")

    /**
     * A key missing from the input leaves its local null, and a key that appears twice keeps the
     * value read last, because each branch simply overwrites.
     */
    override fun fromJson(reader: JsonReader): Video {
        var adsPrePaywallOnly: Boolean? = null
        var adsUrl: Any? = null
        var album: Any? = null
        var allowStreaming: Boolean? = null
        var artists: List<ArtistName>? = null
        var duration: Int? = null
        var explicit: Boolean? = null
        var id: Int? = null
        var imageId: String? = null
        var imagePath: Any? = null
        var popularity: Int? = null
        var quality: String? = null
        var releaseDate: String? = null
        var streamReady: Boolean? = null
        var streamStartDate: String? = null
        var title: String? = null
        var trackNumber: Int? = null
        var type: String? = null
        var volumeNumber: Int? = null
        // This throws unless the next token starts an object, so a JSON array or null at this
        // position does not yield a Video.
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> adsPrePaywallOnly = nullableBooleanAdapter.fromJson(reader)
                1 -> adsUrl = nullableAnyAdapter.fromJson(reader)
                2 -> album = nullableAnyAdapter.fromJson(reader)
                3 -> allowStreaming = nullableBooleanAdapter.fromJson(reader)
                4 -> artists = nullableListOfArtistNameAdapter.fromJson(reader)
                5 -> duration = nullableIntAdapter.fromJson(reader)
                6 -> explicit = nullableBooleanAdapter.fromJson(reader)
                7 -> id = nullableIntAdapter.fromJson(reader)
                8 -> imageId = nullableStringAdapter.fromJson(reader)
                9 -> imagePath = nullableAnyAdapter.fromJson(reader)
                10 -> popularity = nullableIntAdapter.fromJson(reader)
                11 -> quality = nullableStringAdapter.fromJson(reader)
                12 -> releaseDate = nullableStringAdapter.fromJson(reader)
                13 -> streamReady = nullableBooleanAdapter.fromJson(reader)
                14 -> streamStartDate = nullableStringAdapter.fromJson(reader)
                15 -> title = nullableStringAdapter.fromJson(reader)
                16 -> trackNumber = nullableIntAdapter.fromJson(reader)
                17 -> type = nullableStringAdapter.fromJson(reader)
                18 -> volumeNumber = nullableIntAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both skips are needed: skipName drops the unmatched key and skipValue drops
                    // its whole value, nested content included, which keeps the reader on the next
                    // name.
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace so that a caller reading an enclosing array or object
        // continues from the right token.
        reader.endObject()
        // The Video is built only after the loop, so key order in the input does not matter. For
        // example, {"title":"A","id":7} gives id 7 and title A, with every other property null.
        return Video(
                adsPrePaywallOnly = adsPrePaywallOnly,
                adsUrl = adsUrl,
                album = album,
                allowStreaming = allowStreaming,
                artists = artists,
                duration = duration,
                explicit = explicit,
                id = id,
                imageId = imageId,
                imagePath = imagePath,
                popularity = popularity,
                quality = quality,
                releaseDate = releaseDate,
                streamReady = streamReady,
                streamStartDate = streamStartDate,
                title = title,
                trackNumber = trackNumber,
                type = type,
                volumeNumber = volumeNumber
        )
    }

    /**
     * A null Video is rejected outright, so callers that may pass null must use nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: Video?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All nineteen keys are named even when their value is null, and whether those keys appear
        // in the output depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("adsPrePaywallOnly")
        nullableBooleanAdapter.toJson(writer, value.adsPrePaywallOnly)
        writer.name("adsUrl")
        nullableAnyAdapter.toJson(writer, value.adsUrl)
        writer.name("album")
        nullableAnyAdapter.toJson(writer, value.album)
        writer.name("allowStreaming")
        nullableBooleanAdapter.toJson(writer, value.allowStreaming)
        writer.name("artists")
        nullableListOfArtistNameAdapter.toJson(writer, value.artists)
        writer.name("duration")
        nullableIntAdapter.toJson(writer, value.duration)
        writer.name("explicit")
        nullableBooleanAdapter.toJson(writer, value.explicit)
        writer.name("id")
        nullableIntAdapter.toJson(writer, value.id)
        writer.name("imageId")
        nullableStringAdapter.toJson(writer, value.imageId)
        writer.name("imagePath")
        nullableAnyAdapter.toJson(writer, value.imagePath)
        writer.name("popularity")
        nullableIntAdapter.toJson(writer, value.popularity)
        writer.name("quality")
        nullableStringAdapter.toJson(writer, value.quality)
        writer.name("releaseDate")
        nullableStringAdapter.toJson(writer, value.releaseDate)
        writer.name("streamReady")
        nullableBooleanAdapter.toJson(writer, value.streamReady)
        writer.name("streamStartDate")
        nullableStringAdapter.toJson(writer, value.streamStartDate)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value.title)
        writer.name("trackNumber")
        nullableIntAdapter.toJson(writer, value.trackNumber)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value.type)
        writer.name("volumeNumber")
        nullableIntAdapter.toJson(writer, value.volumeNumber)
        writer.endObject()
    }

    /**
     * The capacity of 27 equals the length of GeneratedJsonAdapter(Video): 20 characters, 2
     * parentheses and 5 for Video.
     */
    override fun toString(): String {
        return buildString(27) {
            append("GeneratedJsonAdapter(").append("Video").append(')')
        }
    }
}
