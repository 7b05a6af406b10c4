/*
 * Reads and writes TidalEditorialCategory as a JSON object with eight keys. fromJson gathers each
 * known key into a nullable local, skips unknown keys, and then calls the constructor directly;
 * because no property has a default, no mask is needed. Flags and image that are absent stay null,
 * while name and path must be present and non-null. toJson writes all eight keys in the same order
 * as options.
 */
package com.ralbenor.tidallib.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TidalEditorialCategoryJsonAdapter(moshi: Moshi) : JsonAdapter<TidalEditorialCategory>() {
    /**
     * selectName returns each key's index in this list, and the when branches in fromJson rely on
     * that order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "hasAlbums", "hasArtists", "hasPlaylists", "hasTracks",
        "hasVideos", "image", "name", "path")
    /**
     * All five flags share this adapter; it is looked up with the boxed Boolean type so that null
     * fits the nullable properties.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?>
            = moshi.adapter(Boolean::class.javaObjectType, kotlin.collections.emptySet(), "hasAlbums")
    private val nullableStringAdapter: JsonAdapter<String?>
            = moshi.adapter(String::class.java, kotlin.collections.emptySet(), "image")
    /**
     * name and path share this adapter, and the caller turns a null result into an error.
     */
    private val stringAdapter: JsonAdapter<String>
            = moshi.adapter(String::class.java, kotlin.collections.emptySet(), "name")

    override fun toString(): String = "GeneratedJsonAdapter(TidalEditorialCategory)".length.let { "GeneratedJsonAdapter(TidalEditorialCategory)" }

    override fun fromJson(reader: JsonReader): TidalEditorialCategory? {
        return reader.run {
            beginObject()
            var hasAlbums: Boolean? = null
            var hasArtists: Boolean? = null
            var hasPlaylists: Boolean? = null
            var hasTracks: Boolean? = null
            var hasVideos: Boolean? = null
            var image: String? = null
            var name: String? = null
            var path: String? = null
            while (hasNext()) {
                // Unknown keys, which give -1, are skipped, and a repeated key overwrites the
                // earlier value.
                when (selectName(options)) {
                    -1 -> {
                        skipName()
                        skipValue()
                    }
                    // A JSON null here is kept as null, the same as an absent key.
                    0 -> hasAlbums = nullableBooleanAdapter.fromJson(reader)
                    1 -> hasArtists = nullableBooleanAdapter.fromJson(reader)
                    2 -> hasPlaylists = nullableBooleanAdapter.fromJson(reader)
                    3 -> hasTracks = nullableBooleanAdapter.fromJson(reader)
                    4 -> hasVideos = nullableBooleanAdapter.fromJson(reader)
                    5 -> image = nullableStringAdapter.fromJson(reader)
                    // An explicit null is reported as an unexpected null, which differs from the
                    // missing-property error raised after the loop.
                    6 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                    7 -> path = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("path", "path", reader)
                }
            }
            endObject()
            // Example: an object with only name and path gives null for every flag and for image,
            // and an object without path fails here with a missing-property error.
            TidalEditorialCategory(
                hasAlbums = hasAlbums,
                hasArtists = hasArtists,
                hasPlaylists = hasPlaylists,
                hasTracks = hasTracks,
                hasVideos = hasVideos,
                image = image,
                name = name ?: throw Util.missingProperty("name", "name", reader),
                path = path ?: throw Util.missingProperty("path", "path", reader)
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: TidalEditorialCategory?) {
        // A null value is rejected, so callers that write nullable values must wrap this adapter
        // with nullSafe.
        value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.run {
            beginObject()
            name("hasAlbums")
            nullableBooleanAdapter.toJson(writer, value.hasAlbums)
            name("hasArtists")
            nullableBooleanAdapter.toJson(writer, value.hasArtists)
            name("hasPlaylists")
            nullableBooleanAdapter.toJson(writer, value.hasPlaylists)
            name("hasTracks")
            nullableBooleanAdapter.toJson(writer, value.hasTracks)
            name("hasVideos")
            nullableBooleanAdapter.toJson(writer, value.hasVideos)
            name("image")
            nullableStringAdapter.toJson(writer, value.image)
            name("name")
            stringAdapter.toJson(writer, value.name)
            name("path")
            stringAdapter.toJson(writer, value.path)
            endObject()
        }
    }

}
