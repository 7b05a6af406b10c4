/*
 * Converts Favourite objects to and from JSON with Moshi. fromJson matches each key against a
 * fixed option list and reads its value with one of four shared type adapters. It also records in
 * a bit mask which constructor arguments were found. It then builds the object with the primary
 * constructor when all arguments were found, or otherwise with Kotlin's defaults constructor,
 * which it looks up by reflection and caches. The name, ussi and class keys are not constructor
 * arguments, so they are assigned afterwards. toJson writes every property under the same keys in
 * a fixed order.
 */
package com.ralbenor.leolib.data.model.favourites

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Moshi adapter for [Favourite] that also reads and writes the name, ussi and class properties.
 */
class FavouriteJsonAdapter(moshi: Moshi) : JsonAdapter<Favourite>() {

    @Volatile
    private var constructorRef: Constructor<Favourite>? = null

    /**
     * selectName returns a key's position in this list, and fromJson's when branches rely on those
     * positions. Reordering or inserting keys therefore means renumbering the branches. The JSON
     * key "class" is stored in className.
     */
    private val options = JsonReader.Options.of(
        "favouriteUssi",
        "favouriteClass",
        "timeStamp",
        "dateUpdated",
        "presetID",
        "available",
        "current",
        "artist",
        "artwork",
        "bitRate",
        "location",
        "genre",
        "stationKey",
        "stationId",
        "reason",
        "name",
        "ussi",
        "class",
    )

    /**
     * One String adapter serves every string field. The third argument only labels lookup errors,
     * so sharing the adapter across keys does not change parsing.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "favouriteUssi"
    )

    /**
     * Reads presetID. The primitive type asks Moshi for an adapter of plain int values.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType,
        emptySet(),
        "presetID"
    )

    /**
     * Shared by the available and current flags.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.javaPrimitiveType,
        emptySet(),
        "available"
    )

    /**
     * Uses the boxed Int type, so a JSON null for reason is accepted and kept as null instead of
     * raising an error as the other fields do.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(),
        "reason"
    )

    /**
     * Capacity 31 equals the built text: 21 characters of "GeneratedJsonAdapter(", 9 of
     * "Favourite" and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("Favourite").append(')')
    }

    /**
     * Expects the reader to be at the start of an object. A JSON null in any field other than
     * reason fails through Util.unexpectedNull. A key that appears twice keeps its last value.
     */
    override fun fromJson(reader: JsonReader): Favourite {
        var favouriteUssi: String? = null
        var favouriteClass: String? = null
        var timeStamp: String? = null
        var dateUpdated: String? = null
        var presetID = 0
        var available = false
        var current = false
        var artist: String? = null
        var artwork: String? = null
        var bitRate: String? = null
        var location: String? = null
        var genre: String? = null
        var stationKey: String? = null
        var stationId: String? = null
        var reason: Int? = null
        var name: String? = null
        var ussi: String? = null
        var className: String? = null
        // Each of the 15 constructor arguments owns one bit, and all bits start set. Reading a key
        // clears its bit, so any bit still set at the end marks an argument the constructor must
        // fill with its default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    favouriteUssi = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("favouriteUssi", "favouriteUssi", reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    favouriteClass = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("favouriteClass", "favouriteClass", reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    timeStamp = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timeStamp", "timeStamp", reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    dateUpdated = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dateUpdated", "dateUpdated", reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    presetID = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("presetID", "presetID", reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    available = this.booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("available", "available", reader)
                    // Equal to 0x20.inv(): clears bit 5 for available.
                    mask0 = mask0 and 0xFFFFFFDf.toInt()
                }
                6 -> {
                    current = this.booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("current", "current", reader)
                    // Equal to 0x40.inv(): clears bit 6 for current.
                    mask0 = mask0 and 0xFFFFFFBf.toInt()
                }
                7 -> {
                    artist = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("artist", "artist", reader)
                    mask0 = mask0 and 0x80.inv()
                }
                8 -> {
                    artwork = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("artwork", "artwork", reader)
                    mask0 = mask0 and 0x100.inv()
                }
                9 -> {
                    bitRate = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bitRate", "bitRate", reader)
                    mask0 = mask0 and 0x200.inv()
                }
                10 -> {
                    location = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("location", "location", reader)
                    mask0 = mask0 and 0x400.inv()
                }
                11 -> {
                    genre = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("genre", "genre", reader)
                    mask0 = mask0 and 0x800.inv()
                }
                12 -> {
                    stationKey = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("stationKey", "stationKey", reader)
                    mask0 = mask0 and 0x1000.inv()
                }
                13 -> {
                    stationId = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("stationId", "stationId", reader)
                    mask0 = mask0 and 0x2000.inv()
                }
                14 -> {
                    // There is no null check because reason may be null. The bit is cleared even
                    // when the value read is null, so an explicit null overrides any default.
                    reason = this.nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4000.inv()
                }
                // These three keys own no mask bit because they are not constructor arguments;
                // they are applied to the object after it is built.
                15 -> name = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                16 -> ussi = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ussi", "ussi", reader)
                17 -> className = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("className", "class", reader)

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Clearing bits 0 to 14 of -1 gives 0xFFFF8000, which is -0x8000, so this branch runs only
        // when every argument was read and the casts below cannot fail. If only reason were
        // missing, bit 14 (0x4000) would stay set and mask0 would be -0x4000, taking the else
        // path.
        return if (mask0 == -0x8000) {
            Favourite(
                favouriteUssi = favouriteUssi as String,
                favouriteClass = favouriteClass as String,
                timeStamp = timeStamp as String,
                dateUpdated = dateUpdated as String,
                presetID = presetID,
                available = available,
                current = current,
                artist = artist as String,
                artwork = artwork as String,
                bitRate = bitRate as String,
                location = location as String,
                genre = genre as String,
                stationKey = stationKey as String,
                stationId = stationId as String,
                reason = reason
            ).apply {
                // When a key was absent, ?: keeps whatever value the new object already holds.
                this.name = name ?: this.name
                this.ussi = ussi ?: this.ussi
                this.className = className ?: this.className
            }
        } else {
            // Kotlin's defaults constructor takes the mask followed by a trailing marker argument,
            // which is passed as null.
            val defaultConstructorMarker: Any? = null
            // The parameter types mirror Favourite's constructor in order, followed by the int
            // mask and the marker class. If Favourite's constructor changes, this list must change
            // with it or the lookup fails.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<Favourite> = this.constructorRef ?: Favourite::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaObjectType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also {
                this.constructorRef = it
            }
            // Absent String arguments arrive here as null, but their mask bits are still set, so
            // the constructor uses its defaults instead. Absent primitives are passed as their
            // initial 0 or false for the same reason.
            localConstructor.newInstance(
                favouriteUssi,
                favouriteClass,
                timeStamp,
                dateUpdated,
                presetID,
                available,
                current,
                artist,
                artwork,
                bitRate,
                location,
                genre,
                stationKey,
                stationId,
                reason,
                mask0,
                defaultConstructorMarker
            ).apply {
                this.name = name ?: this.name
                this.ussi = ussi ?: this.ussi
                this.className = className ?: this.className
            }
        }
    }

    /**
     * A null value throws. Callers writing nullable favourites must wrap the adapter with
     * nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: Favourite?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Writes all 18 keys in the same order and spelling as the options list that fromJson
        // reads.
        writer.beginObject()
        writer.name("favouriteUssi")
        this.stringAdapter.toJson(writer, value_.favouriteUssi)
        writer.name("favouriteClass")
        this.stringAdapter.toJson(writer, value_.favouriteClass)
        writer.name("timeStamp")
        this.stringAdapter.toJson(writer, value_.timeStamp)
        writer.name("dateUpdated")
        this.stringAdapter.toJson(writer, value_.dateUpdated)
        writer.name("presetID")
        this.intAdapter.toJson(writer, value_.presetID)
        writer.name("available")
        this.booleanAdapter.toJson(writer, value_.available)
        writer.name("current")
        this.booleanAdapter.toJson(writer, value_.current)
        writer.name("artist")
        this.stringAdapter.toJson(writer, value_.artist)
        writer.name("artwork")
        this.stringAdapter.toJson(writer, value_.artwork)
        writer.name("bitRate")
        this.stringAdapter.toJson(writer, value_.bitRate)
        writer.name("location")
        this.stringAdapter.toJson(writer, value_.location)
        writer.name("genre")
        this.stringAdapter.toJson(writer, value_.genre)
        writer.name("stationKey")
        this.stringAdapter.toJson(writer, value_.stationKey)
        writer.name("stationId")
        this.stringAdapter.toJson(writer, value_.stationId)
        writer.name("reason")
        this.nullableIntAdapter.toJson(writer, value_.reason)
        writer.name("name")
        this.stringAdapter.toJson(writer, value_.name)
        writer.name("ussi")
        this.stringAdapter.toJson(writer, value_.ussi)
        writer.name("class")
        this.stringAdapter.toJson(writer, value_.className)

        writer.endObject()
    }
}
