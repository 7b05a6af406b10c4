/*
 * Converts GetAlbum to and from JSON with Moshi. The constructor asks the given Moshi for one
 * delegate adapter per property type, and fields of the same type share a delegate. fromJson
 * matches each key against a fixed options table by index and passes the value to its delegate. It
 * then builds GetAlbum and fails if artist or id never arrived. toJson writes all thirteen keys in
 * the same order as the options table.
 */
package com.ralbenor.qobuzsdk.api.endpoints.album.get

import com.ralbenor.qobuzsdk.api.identicalobjects.Artist
import com.ralbenor.qobuzsdk.api.identicalobjects.Image
import com.ralbenor.qobuzsdk.domain.SecondsSinceEpoch
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * The Moshi passed in must be able to supply adapters for Artist, Image, SecondsSinceEpoch and
 * Tracks, because the constructor requests them all eagerly.
 */
class GetAlbumJsonAdapter(moshi: Moshi) : JsonAdapter<GetAlbum>() {
    /**
     * Order matters here: selectName returns a key's position in this list, and the when branches
     * in fromJson depend on those indices, for example "id" is 5 and "tracks_count" is 12.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of("artist", "copyright", "description", "duration", "hires_streamable", "id", "image", "maximum_bit_depth", "maximum_sampling_rate", "released_at", "title", "tracks", "tracks_count")
    /**
     * The third argument to moshi.adapter is a name used only in error messages, not a JSON key.
     */
    private val artistAdapter: JsonAdapter<Artist> = moshi.adapter(Artist::class.java, emptySet(), "artist")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "copyright")
    /**
     * Uses the boxed Integer class so that JSON null becomes Kotlin null. It is shared by
     * duration, maximum_bit_depth and tracks_count.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "duration")
    /**
     * Uses the boxed Boolean class so that hires_streamable can be null.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "hiresStreamable")
    /**
     * Typed as non-null for id, but fromJson still checks the result and throws if it is null.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")
    private val nullableImageAdapter: JsonAdapter<Image?> = moshi.adapter(Image::class.java, emptySet(), "image")
    /**
     * Uses the boxed Double class so that the sampling rate can be null.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType, emptySet(), "maximumSamplingRate")
    /**
     * released_at is decoded by whichever adapter the Moshi instance provides for
     * SecondsSinceEpoch.
     */
    private val nullableSecondsSinceEpochAdapter: JsonAdapter<SecondsSinceEpoch?> = moshi.adapter(SecondsSinceEpoch::class.java, emptySet(), "releasedAt")
    private val nullableTracksAdapter: JsonAdapter<Tracks?> = moshi.adapter(Tracks::class.java, emptySet(), "tracks")
    /**
     * The capacity of 30 equals the length of the fixed label this method builds.
     */
    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("GetAlbum").append(')')
    }

    /**
     * Keys may arrive in any order. If a key repeats, the last value wins, because each branch
     * simply reassigns its variable.
     */
    override fun fromJson(reader: JsonReader): GetAlbum {
        // Every field starts as null so that the end of parsing can tell which required keys were
        // never seen.
        var artist: Artist? = null
        var copyright: String? = null
        var description: String? = null
        var duration: Int? = null
        var hiresStreamable: Boolean? = null
        var id: String? = null
        var image: Image? = null
        var maximumBitDepth: Int? = null
        var maximumSamplingRate: Double? = null
        var releasedAt: SecondsSinceEpoch? = null
        var title: String? = null
        var tracks: Tracks? = null
        var tracksCount: Int? = null
        // Expects a JSON object, and beginObject throws on any other token.
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A present but null artist fails here with unexpectedNull, which is a different
                // error from the missingProperty raised later when the key is absent altogether.
                0 -> artist = artistAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("artist", "artist", reader)
                // Optional fields accept JSON null and keep it as null.
                1 -> copyright = nullableStringAdapter.fromJson(reader)
                2 -> description = nullableStringAdapter.fromJson(reader)
                3 -> duration = nullableIntAdapter.fromJson(reader)
                4 -> hiresStreamable = nullableBooleanAdapter.fromJson(reader)
                // Same handling as artist: an explicit null id is rejected immediately.
                5 -> id = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("id", "id", reader)
                6 -> image = nullableImageAdapter.fromJson(reader)
                // Index 7 reuses the Int delegate, just as duration and tracks_count do.
                7 -> maximumBitDepth = nullableIntAdapter.fromJson(reader)
                8 -> maximumSamplingRate = nullableDoubleAdapter.fromJson(reader)
                9 -> releasedAt = nullableSecondsSinceEpochAdapter.fromJson(reader)
                10 -> title = nullableStringAdapter.fromJson(reader)
                // The nested tracks object is decoded by the Tracks delegate.
                11 -> tracks = nullableTracksAdapter.fromJson(reader)
                12 -> tracksCount = nullableIntAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // selectName returned -1 without consuming the name, so the name and its value
                    // are both skipped to keep the reader aligned on the next key.
                    reader.skipValue()
                }
            }
        }
        // Closes the object so that the reader is positioned after it for the caller.
        reader.endObject()
        // Only artist and id are checked here, and any other missing key leaves its field null.
        // For example, {"id":"x"} with no artist key throws missingProperty for artist.
        return GetAlbum(
                artist = artist ?: throw Util.missingProperty("artist", "artist", reader),
                copyright = copyright,
                description = description,
                duration = duration,
                hiresStreamable = hiresStreamable,
                id = id ?: throw Util.missingProperty("id", "id", reader),
                image = image,
                maximumBitDepth = maximumBitDepth,
                maximumSamplingRate = maximumSamplingRate,
                releasedAt = releasedAt,
                title = title,
                tracks = tracks,
                tracksCount = tracksCount
        )
    }

    /**
     * Handles only a non-null GetAlbum, and a nullable value needs this adapter wrapped with
     * nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: GetAlbum?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order as in the options table.
        writer.beginObject()
        writer.name("artist")
        artistAdapter.toJson(writer, value_.artist)
        writer.name("copyright")
        // Null optional values are handed to the delegate, which writes a JSON null. The writer's
        // serializeNulls setting then decides whether the key appears in the output.
        nullableStringAdapter.toJson(writer, value_.copyright)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value_.description)
        writer.name("duration")
        nullableIntAdapter.toJson(writer, value_.duration)
        writer.name("hires_streamable")
        nullableBooleanAdapter.toJson(writer, value_.hiresStreamable)
        writer.name("id")
        // id goes through the non-null String adapter because GetAlbum.id can never be null.
        stringAdapter.toJson(writer, value_.id)
        writer.name("image")
        nullableImageAdapter.toJson(writer, value_.image)
        writer.name("maximum_bit_depth")
        nullableIntAdapter.toJson(writer, value_.maximumBitDepth)
        writer.name("maximum_sampling_rate")
        nullableDoubleAdapter.toJson(writer, value_.maximumSamplingRate)
        writer.name("released_at")
        nullableSecondsSinceEpochAdapter.toJson(writer, value_.releasedAt)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)
        writer.name("tracks")
        // The nested tracks object is serialized by the Tracks delegate, or written as null when
        // absent.
        nullableTracksAdapter.toJson(writer, value_.tracks)
        writer.name("tracks_count")
        nullableIntAdapter.toJson(writer, value_.tracksCount)
        // Closes the object opened at the start of toJson.
        writer.endObject()
    }
}
