/*
 * Converts GetPlaylist to and from JSON by hand, delegating each field to an adapter fetched once
 * from the Moshi instance passed in. fromJson walks the object key by key and matches names
 * against a fixed options table, whose order the numbered cases in its when must follow. It builds
 * the playlist only after the closing brace, and toJson writes the same twelve keys in that same
 * order. A missing or null id or owner raises an error, and every other field falls back to null.
 */
package com.ralbenor.qobuzsdk.api.endpoints.playlist.get

import com.ralbenor.qobuzsdk.api.identicalobjects.Owner
import com.ralbenor.qobuzsdk.domain.SecondsSinceEpoch
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class GetPlaylistJsonAdapter(moshi: Moshi) : JsonAdapter<GetPlaylist>() {
    /**
     * selectName returns a key's position in this list, so 0 is created_at and 11 is updated_at.
     * Reordering here without renumbering the cases in fromJson would store values in the wrong
     * fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("created_at", "description",
            "id", "image_rectangle", "image_rectangle_mini", "images", "images150", "images300",
            "name", "owner", "tracks", "updated_at")

    private val nullableSecondsSinceEpochAdapter: JsonAdapter<SecondsSinceEpoch?> =
            moshi.adapter(SecondsSinceEpoch::class.java, emptySet(), "createdAt")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "description")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
            emptySet(), "id")

    /**
     * One List<String> adapter serves all five image fields. The type is built with
     * Types.newParameterizedType because a plain class literal cannot carry the String element
     * type.
     */
    private val nullableListOfNullableStringAdapter: JsonAdapter<List<String?>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(), "imageRectangle")

    private val ownerAdapter: JsonAdapter<Owner> = moshi.adapter(Owner::class.java, emptySet(),
            "owner")

    private val nullableTracksAdapter: JsonAdapter<Tracks?> = moshi.adapter(Tracks::class.java,
            emptySet(), "tracks")

    override fun toString(): String {
        return "GeneratedJsonAdapter(GetPlaylist)".let { string ->
            val builder = StringBuilder(33)
            builder.append(string)
            builder.toString()
        }
    }

    /**
     * Reads one JSON object and returns a GetPlaylist. A key that appears twice keeps its last
     * value, because each case just reassigns its local.
     */
    override fun fromJson(reader: JsonReader): GetPlaylist {
        var createdAt: SecondsSinceEpoch? = null
        var description: String? = null
        var id: Long? = null
        var imageRectangle: List<String?>? = null
        var imageRectangleMini: List<String?>? = null
        var images50: List<String?>? = null
        var images150: List<String?>? = null
        var images300: List<String?>? = null
        var name: String? = null
        var owner: Owner? = null
        var tracks: Tracks? = null
        var updatedAt: SecondsSinceEpoch? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> createdAt = nullableSecondsSinceEpochAdapter.fromJson(reader)
                1 -> description = nullableStringAdapter.fromJson(reader)
                // A present but null id throws here through unexpectedNull, so the error reports a
                // null value rather than a missing key.
                2 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                        reader)
                3 -> imageRectangle = nullableListOfNullableStringAdapter.fromJson(reader)
                4 -> imageRectangleMini = nullableListOfNullableStringAdapter.fromJson(reader)
                5 -> images50 = nullableListOfNullableStringAdapter.fromJson(reader)
                6 -> images150 = nullableListOfNullableStringAdapter.fromJson(reader)
                7 -> images300 = nullableListOfNullableStringAdapter.fromJson(reader)
                8 -> name = nullableStringAdapter.fromJson(reader)
                9 -> owner = ownerAdapter.fromJson(reader) ?: throw Util.unexpectedNull("owner",
                        "owner", reader)
                10 -> tracks = nullableTracksAdapter.fromJson(reader)
                11 -> updatedAt = nullableSecondsSinceEpochAdapter.fromJson(reader)
                -1 -> {
                    // Unknown keys come back as -1. Both the name and its value must be skipped so
                    // that the reader lands on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // endObject consumes the closing brace, so a caller reading an enclosing structure resumes
        // at the right place.
        reader.endObject()
        // Example: a body holding only id 7 and an owner yields a playlist whose other ten fields
        // are null. Dropping owner instead throws through missingProperty.
        return GetPlaylist(
                createdAt = createdAt,
                description = description,
                id = id ?: throw Util.missingProperty("id", "id", reader),
                imageRectangle = imageRectangle,
                imageRectangleMini = imageRectangleMini,
                images50 = images50,
                images150 = images150,
                images300 = images300,
                name = name,
                owner = owner ?: throw Util.missingProperty("owner", "owner", reader),
                tracks = tracks,
                updatedAt = updatedAt
        )
    }

    /**
     * Writes the twelve keys in a fixed order. A null playlist is rejected, and the exception text
     * tells callers to wrap the adapter with nullSafe for that case.
     */
    override fun toJson(writer: JsonWriter, value: GetPlaylist?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("created_at")
        nullableSecondsSinceEpochAdapter.toJson(writer, value.createdAt)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value.description)
        writer.name("id")
        longAdapter.toJson(writer, value.id)
        writer.name("image_rectangle")
        nullableListOfNullableStringAdapter.toJson(writer, value.imageRectangle)
        writer.name("image_rectangle_mini")
        nullableListOfNullableStringAdapter.toJson(writer, value.imageRectangleMini)
        writer.name("images")
        nullableListOfNullableStringAdapter.toJson(writer, value.images50)
        writer.name("images150")
        nullableListOfNullableStringAdapter.toJson(writer, value.images150)
        writer.name("images300")
        nullableListOfNullableStringAdapter.toJson(writer, value.images300)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("owner")
        ownerAdapter.toJson(writer, value.owner)
        writer.name("tracks")
        nullableTracksAdapter.toJson(writer, value.tracks)
        writer.name("updated_at")
        nullableSecondsSinceEpochAdapter.toJson(writer, value.updatedAt)
        writer.endObject()
    }
}
