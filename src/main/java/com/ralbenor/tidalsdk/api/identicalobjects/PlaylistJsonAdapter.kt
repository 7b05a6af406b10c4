/*
 * Converts a Playlist to and from a JSON object with Moshi, field by field. fromJson reads through
 * the object, matches each key against a fixed list of names by index, and keeps each value in a
 * local variable. It builds the Playlist only after the object ends, throwing when a required key
 * is absent or null. toJson writes all fifteen keys in one fixed order, including null values, and
 * both directions map JSON "image" to banner and "uuid" to id. The per-type adapters come from the
 * Moshi instance at construction and are reused on every call.
 */
package com.ralbenor.tidalsdk.api.identicalobjects

import com.ralbenor.tidalsdk.api.users.favourites.Creator
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PlaylistJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Playlist>() {
    /**
     * Each name's position here is the index selectName returns, so the when branches in fromJson
     * depend on this order; inserting a name shifts every later index.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("created",
            "creator", "description", "duration", "image", "lastUpdated", "numberOfTracks",
            "numberOfVideos", "popularity", "publicPlaylist", "squareImage", "title", "type", "url",
            "uuid")

    /**
     * This one nullable string adapter serves all seven optional string fields, both when reading
     * and when writing.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter<String?>(String::class.java, emptySet(), "created")

    private val nullableCreatorAdapter: JsonAdapter<Creator?> =
            moshi.adapter<Creator?>(Creator::class.java, emptySet(), "creator")

    /**
     * Serves the two required counts, duration and numberOfTracks; fromJson turns a null result
     * from it into an error.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType,
            emptySet(), "duration")

    private val nullableIntAdapter: JsonAdapter<Int?> =
            moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(), "numberOfVideos")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
            moshi.adapter<Boolean?>(Boolean::class.javaObjectType, emptySet(), "publicPlaylist")

    /**
     * Non-null string adapter for the two required text fields, title and uuid.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "title")

    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("Playlist").append(')')
    }

    /**
     * Each local starts as null, so after the loop a null required field means its key never
     * appeared.
     */
    override fun fromJson(reader: JsonReader): Playlist {
        var created: String? = null
        var creator: Creator? = null
        var description: String? = null
        var duration: Int? = null
        var image: String? = null
        var lastUpdated: String? = null
        var numberOfTracks: Int? = null
        var numberOfVideos: Int? = null
        var popularity: Int? = null
        var publicPlaylist: Boolean? = null
        var squareImage: String? = null
        var title: String? = null
        var type: String? = null
        var url: String? = null
        var id: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives the key's index in options, or -1 for a key not listed there.
            when (reader.selectName(options)) {
                0 -> created = nullableStringAdapter.fromJson(reader)
                1 -> creator = nullableCreatorAdapter.fromJson(reader)
                2 -> description = nullableStringAdapter.fromJson(reader)
                // A duration key with a null value fails here with unexpectedNull, while a missing
                // duration key fails later with missingProperty.
                3 -> duration = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "duration", "duration", reader)
                4 -> image = nullableStringAdapter.fromJson(reader)
                5 -> lastUpdated = nullableStringAdapter.fromJson(reader)
                6 -> numberOfTracks = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "numberOfTracks", "numberOfTracks", reader)
                7 -> numberOfVideos = nullableIntAdapter.fromJson(reader)
                8 -> popularity = nullableIntAdapter.fromJson(reader)
                9 -> publicPlaylist = nullableBooleanAdapter.fromJson(reader)
                10 -> squareImage = nullableStringAdapter.fromJson(reader)
                11 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title",
                        "title", reader)
                12 -> type = nullableStringAdapter.fromJson(reader)
                13 -> url = nullableStringAdapter.fromJson(reader)
                // The JSON key is "uuid" but the property is id, so the error names both.
                14 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "uuid",
                        reader)
                -1 -> {
                    // Keys not in options are dropped, first the name and then its whole value, so
                    // extra fields in the input do not stop parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace so the reader sits just past this object for whatever reads
        // next.
        reader.endObject()
        // Example: {"title":"Mix","uuid":"a1","duration":120} throws missingProperty for
        // numberOfTracks; adding "numberOfTracks":3 yields a Playlist whose optional fields such
        // as banner stay null.
        return Playlist(
                created = created,
                creator = creator,
                description = description,
                duration = duration ?: throw Util.missingProperty("duration", "duration", reader),
                banner = image,
                lastUpdated = lastUpdated,
                numberOfTracks = numberOfTracks ?: throw Util.missingProperty("numberOfTracks",
                        "numberOfTracks", reader),
                numberOfVideos = numberOfVideos,
                popularity = popularity,
                publicPlaylist = publicPlaylist,
                squareImage = squareImage,
                title = title ?: throw Util.missingProperty("title", "title", reader),
                type = type,
                url = url,
                id = id ?: throw Util.missingProperty("id", "uuid", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: Playlist?) {
        // A null Playlist is rejected here instead of being written as JSON null.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("created")
        nullableStringAdapter.toJson(writer, value.created)
        writer.name("creator")
        nullableCreatorAdapter.toJson(writer, value.creator)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value.description)
        writer.name("duration")
        // duration and numberOfTracks are written as plain numbers.
        intAdapter.toJson(writer, value.duration)
        writer.name("image")
        // banner is written under "image", matching the key fromJson reads it from, so a written
        // object parses back.
        nullableStringAdapter.toJson(writer, value.banner)
        writer.name("lastUpdated")
        nullableStringAdapter.toJson(writer, value.lastUpdated)
        writer.name("numberOfTracks")
        intAdapter.toJson(writer, value.numberOfTracks)
        writer.name("numberOfVideos")
        nullableIntAdapter.toJson(writer, value.numberOfVideos)
        writer.name("popularity")
        nullableIntAdapter.toJson(writer, value.popularity)
        writer.name("publicPlaylist")
        nullableBooleanAdapter.toJson(writer, value.publicPlaylist)
        writer.name("squareImage")
        nullableStringAdapter.toJson(writer, value.squareImage)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value.type)
        writer.name("url")
        nullableStringAdapter.toJson(writer, value.url)
        writer.name("uuid")
        // id goes out under "uuid", the same key fromJson requires.
        stringAdapter.toJson(writer, value.id)
        writer.endObject()
    }
}
