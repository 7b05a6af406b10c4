/*
 * Converts TidalPlaylist to and from JSON objects using Moshi's streaming reader and writer. Each
 * property is read and written through one of the per-type adapters, which are fetched once from
 * the Moshi instance when the adapter is constructed. fromJson starts from default values and
 * overwrites those whose keys appear, then builds the playlist once the object closes. toJson
 * writes all sixteen keys in a fixed order.
 */
package com.ralbenor.tidallib.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.unexpectedNull
import java.util.Date

@Suppress("unused")
class TidalPlaylistJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TidalPlaylist>() {
    /**
     * selectName returns a name's index in this list, so this order must match the when branches
     * in fromJson. For example, "duration" is index 5, and inserting a name earlier in the list
     * would shift every later index.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("uuid", "title",
        "numberOfTracks", "creator", "description", "duration", "lastUpdated",
        "publicPlaylist", "url", "image", "squareImage", "created", "type",
        "customImageUrl", "lastItemAddedAt", "promotedArtists")

    /**
     * Each adapter is fetched once per TidalPlaylistJsonAdapter and reused on every call; the
     * trailing property name only labels Moshi's error if no adapter can be found.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "uuid")

    /**
     * Shared by numberOfTracks and duration; the label numberOfTracks only affects lookup errors.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "numberOfTracks")

    /**
     * Types.newParameterizedType is needed because Map<String, Any> erases to Map at runtime, and
     * a plain class token would lose the key and value types.
     */
    private val mapOfStringAnyAdapter: JsonAdapter<Map<String, Any>> = moshi.adapter<Map<String, Any>>(
        Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java),
        emptySet(), "creator")

    /**
     * Same String type as stringAdapter, but the branches that use it store a JSON null as is
     * rather than throwing.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "description")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
        emptySet(), "publicPlaylist")

    private val nullableDateAdapter: JsonAdapter<Date?> = moshi.adapter(Date::class.java,
        emptySet(), "created")

    /**
     * Like the Map adapter, this needs a parameterized type so each list element is decoded as
     * TidalArtist rather than an untyped value.
     */
    private val listOfTidalArtistAdapter:JsonAdapter<List<TidalArtist>> = moshi.adapter(Types.newParameterizedType(List::class.java, TidalArtist::class.java),
        emptySet(),"promotedArtists")

    override fun toString(): String = "GeneratedJsonAdapter(TidalPlaylist)"

    @Suppress("DEPRECATION")
    override fun fromJson(reader: JsonReader): TidalPlaylist {
        // These starting values equal the data class defaults, so a key absent from the JSON keeps
        // its default and never triggers unexpectedNull. Only an explicit null on a non-null
        // property fails.
        var uuid = ""
        var title = ""
        var numberOfTracks = 0
        var creator: Map<String, Any> = emptyMap()
        var description: String? = ""
        var duration = 0
        var lastUpdated = ""
        var publicPlaylist = false
        var url = ""
        var image: String? = ""
        var squareImage: String? = ""
        var created: Date? = null
        var type: String? = ""
        var customImageUrl: String? = ""
        var lastItemAddedAt: String? = ""
        var promotedArtists: List<TidalArtist> = listOf()

        reader.beginObject()
        // Keys may arrive in any order; if a key repeats, the later value overwrites the earlier
        // one.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // unexpectedNull builds a JsonDataException that names the property and the JSON
                // key and includes the reader's current path.
                0 -> uuid = stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                    "uuid", "uuid",
                    reader
                )

                1 -> title = stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                    "title",
                    "title", reader
                )

                2 -> numberOfTracks = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "numberOfTracks",
                        "numberOfTracks", reader
                    )

                3 -> creator = mapOfStringAnyAdapter.fromJson(reader) ?: throw unexpectedNull(
                    "creator",
                    "creator", reader
                )

                // A JSON null here replaces the default empty string with null, since description
                // is nullable.
                4 -> description = nullableStringAdapter.fromJson(reader)
                5 -> duration =
                    intAdapter.fromJson(reader) ?: throw unexpectedNull("duration", "duration", reader)

                6 -> lastUpdated = stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                    "lastUpdated",
                    "lastUpdated", reader
                )

                7 -> publicPlaylist = booleanAdapter.fromJson(reader) ?: throw unexpectedNull(
                    "publicPlaylist", "publicPlaylist", reader
                )

                8 -> url =
                    stringAdapter.fromJson(reader) ?: throw unexpectedNull("url", "url", reader)

                9 -> image = nullableStringAdapter.fromJson(reader)
                10 -> squareImage = nullableStringAdapter.fromJson(reader)
                // How the date text is decoded depends on the Date adapter that the Moshi instance
                // supplies.
                11 -> created = nullableDateAdapter.fromJson(reader)
                12 -> type = nullableStringAdapter.fromJson(reader)
                13 -> customImageUrl = nullableStringAdapter.fromJson(reader)
                14 -> lastItemAddedAt = nullableStringAdapter.fromJson(reader)
                15 -> promotedArtists = listOfTidalArtistAdapter.fromJson(reader) ?: throw unexpectedNull(
                    "promotedArtists",
                    "promotedArtists", reader
                )

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the value as well as the name keeps the reader positioned at the
                    // next name, so the unknown key's value is never read as a key.
                    reader.skipValue()
                }
            }
        }
        // endObject consumes the closing brace so that a caller reading an enclosing array or
        // object can continue from the right place.
        reader.endObject()
        // The arguments are positional, so their order must follow the constructor parameter order
        // of TidalPlaylist.
        return TidalPlaylist(
            uuid,
            title,
            numberOfTracks,
            creator,
            description,
            duration,
            lastUpdated,
            publicPlaylist,
            url,
            image,
            squareImage,
            created,
            type, customImageUrl,
            lastItemAddedAt,
            promotedArtists
        )
    }

    override fun toJson(writer: JsonWriter, value_: TidalPlaylist?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every property is written, including those still at their defaults, so empty strings and
        // zero counts appear in the output. The key names here are written separately from
        // options, so renaming a key means changing both places.
        writer.beginObject()
        writer.name("uuid")
        stringAdapter.toJson(writer, value_.uuid)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("numberOfTracks")
        intAdapter.toJson(writer, value_.numberOfTracks)
        writer.name("creator")
        mapOfStringAnyAdapter.toJson(writer, value_.creator)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value_.description)
        writer.name("duration")
        intAdapter.toJson(writer, value_.duration)
        writer.name("lastUpdated")
        stringAdapter.toJson(writer, value_.lastUpdated)
        writer.name("publicPlaylist")
        booleanAdapter.toJson(writer, value_.publicPlaylist)
        writer.name("url")
        stringAdapter.toJson(writer, value_.url)
        writer.name("image")
        nullableStringAdapter.toJson(writer, value_.image)
        writer.name("squareImage")
        nullableStringAdapter.toJson(writer, value_.squareImage)
        writer.name("created")
        // created defaults to null, so a playlist built without it passes a null value to the
        // nullable Date adapter.
        nullableDateAdapter.toJson(writer, value_.created)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value_.type)
        writer.name("customImageUrl")
        nullableStringAdapter.toJson(writer, value_.customImageUrl)
        writer.name("lastItemAddedAt")
        nullableStringAdapter.toJson(writer, value_.lastItemAddedAt)
        writer.name("promotedArtists")
        listOfTidalArtistAdapter.toJson(writer, value_.promotedArtists)
        // This closes the object opened by beginObject above. Output key order follows the
        // statements in this method, not the options list.
        writer.endObject()
    }
}
