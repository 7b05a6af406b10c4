/*
 * Reads and writes IRadioChild as a JSON object, with nested station lists parsed recursively
 * through a list adapter from the same Moshi instance. fromJson collects each recognised key into
 * a local and records in mask0 which of the seven constructor fields appeared. It then builds the
 * object directly or through the default-argument constructor, and finally copies name, ussi and
 * class onto the result. The options list, the mask bits and the when branches share one index
 * order, so a new field must be added to all three together.
 */
package com.ralbenor.leolib.data.model.inputs

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class IRadioChildJsonAdapter(moshi: Moshi) : JsonAdapter<IRadioChild>() {
    /**
     * selectName returns the position in this list, so the branches below must follow this order:
     * 0 to 6 are constructor parameters and 7 to 9 are properties set after construction.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("artwork", "totalCount",
            "bitRate", "genre", "location", "stationKey", "children", "name", "ussi", "class")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "artwork")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
            "totalCount")

    /**
     * The element type is IRadioChild itself, so children of children are parsed to any depth by
     * this same class.
     */
    private val listOfIRadioChildAdapter: JsonAdapter<List<IRadioChild>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, IRadioChild::class.java),
            emptySet(), "stations")

    /**
     * Looked up on the first object that lacks a field and reused by every later call.
     */
    @Volatile
    private var constructorRef: Constructor<IRadioChild>? = null

    override fun fromJson(reader: JsonReader): IRadioChild? {
        var artwork: String? = null
        // Starts at 0, but when the key is absent its mask bit stays set and the declared default
        // is used instead.
        var totalCount: Int? = 0
        var bitRate: Int? = 0
        var genre: String? = null
        var location: String? = null
        var stationKey: String? = null
        var stations: List<IRadioChild>? = null
        var name: String? = null
        var ussi: String? = null
        var className: String? = null

        // All bits set; each constructor field that is found clears its own bit, from 0x1 for
        // artwork up to 0x40 for stations.
        var mask0 = -1

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys and their values, of any shape, are skipped, so extra fields
                    // never fail the parse.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    artwork = stringAdapter.fromJson(reader)
                    // An explicit JSON null for a non-null field throws, naming both the property
                    // and the key, while a missing key falls back to the default. If a key
                    // repeats, the last value wins.
                    if (artwork == null) {
                        throw Util.unexpectedNull("artwork", "artwork", reader)
                    }
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    totalCount = intAdapter.fromJson(reader)
                    if (totalCount == null) {
                        throw Util.unexpectedNull("totalCount", "totalCount", reader)
                    }
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    bitRate = intAdapter.fromJson(reader)
                    if (bitRate == null) {
                        throw Util.unexpectedNull("bitRate", "bitRate", reader)
                    }
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    genre = stringAdapter.fromJson(reader)
                    if (genre == null) {
                        throw Util.unexpectedNull("genre", "genre", reader)
                    }
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    location = stringAdapter.fromJson(reader)
                    if (location == null) {
                        throw Util.unexpectedNull("location", "location", reader)
                    }
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    stationKey = stringAdapter.fromJson(reader)
                    if (stationKey == null) {
                        throw Util.unexpectedNull("stationKey", "stationKey", reader)
                    }
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    stations = listOfIRadioChildAdapter.fromJson(reader)
                    if (stations == null) {
                        throw Util.unexpectedNull("stations", "children", reader)
                    }
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    // No mask bit is cleared here, because name, ussi and class are not
                    // constructor parameters.
                    name = stringAdapter.fromJson(reader)
                    if (name == null) {
                        throw Util.unexpectedNull("name", "name", reader)
                    }
                }
                8 -> {
                    ussi = stringAdapter.fromJson(reader)
                    if (ussi == null) {
                        throw Util.unexpectedNull("ussi", "ussi", reader)
                    }
                }
                9 -> {
                    className = stringAdapter.fromJson(reader)
                    if (className == null) {
                        throw Util.unexpectedNull("className", "class", reader)
                    }
                }
            }
        }
        reader.endObject()

        // -0x80 means exactly the low seven bits are clear, so every constructor field was
        // present. Example: only artwork and genre give -1 & ~0x1 & ~0x8 = -10, which takes the
        // else branch.
        val result = if (mask0 == -0x80) {
            IRadioChild(artwork!!, totalCount!!, bitRate!!, genre!!, location!!, stationKey!!, stations!!)
        } else {
            val constructorRef = this.constructorRef ?:
                IRadioChild::class.java.getDeclaredConstructor(String::class.java, Int::class.java, Int::class.java,
                        String::class.java, String::class.java, String::class.java, List::class.java,
                        Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER)
                        .also {
                            this.constructorRef = it
                        }
            // In the -10 example, totalCount, bitRate, location, stationKey and stations take
            // their defaults, while artwork and genre keep the parsed values; the trailing null
            // fills the marker parameter.
            constructorRef.newInstance(artwork, totalCount, bitRate, genre, location, stationKey, stations, mask0, null)
        }
        // Absent keys leave these locals null, so the elvis keeps the value the new object already
        // holds.
        result.name = name ?: result.name
        result.ussi = ussi ?: result.ussi
        result.className = className ?: result.className
        return result
    }

    override fun toJson(writer: JsonWriter, value_: IRadioChild?) {
        // A null object is rejected; callers that want null output wrap this adapter with
        // nullSafe.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("artwork")
        stringAdapter.toJson(writer, value_.artwork)
        writer.name("totalCount")
        intAdapter.toJson(writer, value_.totalCount)
        writer.name("bitRate")
        intAdapter.toJson(writer, value_.bitRate)
        writer.name("genre")
        stringAdapter.toJson(writer, value_.genre)
        writer.name("location")
        stringAdapter.toJson(writer, value_.location)
        writer.name("stationKey")
        stringAdapter.toJson(writer, value_.stationKey)
        writer.name("children")
        listOfIRadioChildAdapter.toJson(writer, value_.stations)
        // name, ussi and class are written as well, so fromJson can restore them through its
        // assignments after construction.
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("ussi")
        stringAdapter.toJson(writer, value_.ussi)
        writer.name("class")
        stringAdapter.toJson(writer, value_.className)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(IRadioChild)"
    }
}
