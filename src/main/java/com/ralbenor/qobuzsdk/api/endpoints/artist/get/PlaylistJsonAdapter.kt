/*
 * Converts a playlist JSON object to and from the Playlist class with Moshi. The constructor asks
 * the given Moshi instance for one delegate adapter per value type. Both fromJson and toJson hand
 * each field to those delegates, so the nested owner and tracks objects go through their own
 * adapters. fromJson reads keys in any order into local variables and builds a Playlist only once
 * the object has ended. toJson writes all twelve keys in a fixed order. The delegate fields are
 * set at construction and never reassigned.
 */
package com.ralbenor.qobuzsdk.api.endpoints.artist.get

import com.ralbenor.qobuzsdk.api.identicalobjects.Owner
import com.ralbenor.qobuzsdk.domain.SecondsSinceEpoch
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class PlaylistJsonAdapter(
        moshi: Moshi
) : JsonAdapter<Playlist>() {
    /**
     * The position of each name here is the index that selectName returns, so this order must
     * match the when branches in fromJson. For example, "images" is index 5 and lands in images50.
     * Inserting or reordering a name shifts every later branch onto the wrong field.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("created_at",
            "description", "id", "image_rectangle", "image_rectangle_mini", "images",
            "images150", "images300", "name", "owner", "tracks", "updated_at")

    /**
     * Shared by created_at and updated_at, so both timestamps are decoded and encoded the same
     * way.
     */
    private val nullableSecondsSinceEpochAdapter: JsonAdapter<SecondsSinceEpoch?> =
            moshi.adapter<SecondsSinceEpoch?>(SecondsSinceEpoch::class.java, emptySet(), "createdAt")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
            emptySet(), "description")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java, emptySet(), "id")

    /**
     * One instance serves all five image list fields, and the elements inside each list may
     * themselves be null.
     */
    private val nullableListOfNullableStringAdapter: JsonAdapter<List<String?>?> = moshi.adapter<List<String?>?>(
            Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
            "imageRectangle")

    private val ownerAdapter: JsonAdapter<Owner> = moshi.adapter<Owner>(Owner::class.java, emptySet(),
            "owner")

    private val nullableTracksAdapter: JsonAdapter<Tracks?> = moshi.adapter<Tracks?>(Tracks::class.java,
            emptySet(), "tracks")

    /**
     * The capacity 30 is the exact length of the result: 21 characters for
     * "GeneratedJsonAdapter(", 8 for "Playlist" and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("Playlist").append(')')
    }

    override fun fromJson(reader: JsonReader): Playlist {
        // Every field starts as null so that a missing key can be detected after the loop. If a
        // key appears twice, the later value overwrites the earlier one.
        var id: Long? = null
        var createdAt: SecondsSinceEpoch? = null
        var description: String? = null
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
                0 -> {
                    createdAt = nullableSecondsSinceEpochAdapter.fromJson(reader)
                }
                1 -> {
                    description = nullableStringAdapter.fromJson(reader)
                }
                2 -> {
                    // id and owner are required. An explicit JSON null throws here at once, while
                    // an absent key is caught only after the loop.
                    id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                            reader)
                }
                3 -> {
                    imageRectangle = nullableListOfNullableStringAdapter.fromJson(reader)
                }
                4 -> {
                    imageRectangleMini = nullableListOfNullableStringAdapter.fromJson(reader)
                }
                5 -> {
                    images50 = nullableListOfNullableStringAdapter.fromJson(reader)
                }
                6 -> {
                    images150 = nullableListOfNullableStringAdapter.fromJson(reader)
                }
                7 -> {
                    images300 = nullableListOfNullableStringAdapter.fromJson(reader)
                }
                8 -> {
                    name = nullableStringAdapter.fromJson(reader)
                }
                9 -> {
                    owner = ownerAdapter.fromJson(reader) ?: throw Util.unexpectedNull("owner",
                            "owner", reader)
                }
                10 -> {
                    tracks = nullableTracksAdapter.fromJson(reader)
                }
                11 -> {
                    updatedAt = nullableSecondsSinceEpochAdapter.fromJson(reader)
                }
                -1 -> {
                    // selectName gave -1 for a name not in options. The name and its whole value,
                    // including any nested object or array, are skipped rather than rejected.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An absent id or owner throws missingProperty here, while the other ten fields pass
        // through as null when absent. The arguments are positional, so their order must follow
        // the Playlist constructor.
        return Playlist(createdAt, description, id ?: throw Util.missingProperty("id", "id", reader),
                imageRectangle,
                imageRectangleMini, images50, images150,
                images300, name, owner ?: throw Util.missingProperty("owner", "owner", reader),
                tracks, updatedAt)
    }

    override fun toJson(writer: JsonWriter, value_: Playlist?) {
        // A null playlist is refused rather than written as JSON null; callers that need null
        // output wrap the adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("created_at")
        nullableSecondsSinceEpochAdapter.toJson(writer, value_.createdAt)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value_.description)
        writer.name("id")
        longAdapter.toJson(writer, value_.id)
        writer.name("image_rectangle")
        nullableListOfNullableStringAdapter.toJson(writer, value_.imageRectangle)
        writer.name("image_rectangle_mini")
        nullableListOfNullableStringAdapter.toJson(writer, value_.imageRectangleMini)
        // The images50 property is written back under the key "images", mirroring how fromJson
        // reads it, so a round trip keeps the same key.
        writer.name("images")
        nullableListOfNullableStringAdapter.toJson(writer, value_.images50)
        writer.name("images150")
        nullableListOfNullableStringAdapter.toJson(writer, value_.images150)
        writer.name("images300")
        nullableListOfNullableStringAdapter.toJson(writer, value_.images300)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("owner")
        ownerAdapter.toJson(writer, value_.owner)
        writer.name("tracks")
        nullableTracksAdapter.toJson(writer, value_.tracks)
        writer.name("updated_at")
        nullableSecondsSinceEpochAdapter.toJson(writer, value_.updatedAt)
        writer.endObject()
    }
}
