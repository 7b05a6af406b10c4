/*
 * Converts About to and from JSON with Moshi. It covers the six constructor properties and six
 * more fields that are set after construction (cpu, version, changestamp, name, ussi and class).
 * fromJson collects each known key into a local, builds About from the constructor values with
 * their defaults, then assigns the rest onto the new instance. toJson writes all twelve keys back.
 * The delegate adapters are looked up once per adapter instance from the Moshi that is passed in.
 */
package com.ralbenor.leolib.data.model

import com.ralbenor.leolib.data.model.enums.AboutImageFormat
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AboutJsonAdapter(moshi: Moshi) : JsonAdapter<About>() {
    /**
     * The position of each name is the index that selectName returns, so when branches 0 to 11
     * depend on this exact order; inserting or moving a name shifts every later branch. The
     * "class" key fills className.
     */
    private val options = JsonReader.Options.of(
        "tags1",
        "tags2",
        "tags3",
        "tags4",
        "roomImageUrl",
        "roomImageFormat",
        "cpu",
        "version",
        "changestamp",
        "name",
        "ussi",
        "class"
    )

    /**
     * One String adapter serves every string key; the field name passed here only labels errors
     * raised while Moshi looks up the adapter.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "tags1"
    )

    private val aboutImageFormatAdapter: JsonAdapter<AboutImageFormat> = moshi.adapter(
        AboutImageFormat::class.java,
        emptySet(),
        "imageFormat"
    )

    /**
     * Shared by cpu and changestamp, so both keys must hold numbers that read as Int.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java,
        emptySet(),
        "cpu"
    )

    override fun toString(): String {
        return String.format("GeneratedJsonAdapter(%s)", "About")
    }

    /**
     * Keys may arrive in any order. If a key repeats, its last value wins. An absent key leaves
     * its local null, which later selects a default. A key that is present but holds JSON null
     * throws through Util.unexpectedNull, which names both the Kotlin property and the JSON key.
     */
    override fun fromJson(reader: JsonReader): About {
        reader.beginObject()
        var tags1: String? = null
        var tags2: String? = null
        var tags3: String? = null
        var tags4: String? = null
        var imageUrl: String? = null
        var imageFormat: AboutImageFormat? = null
        var cpu: Int? = null
        var version: String? = null
        var changestamp: Int? = null
        var name: String? = null
        var ussi: String? = null
        var className: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // Example: {"tags1": null} throws here, while leaving tags1 out gives an About
                // whose tags1 is "".
                0 -> tags1 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "tags1",
                    "tags1",
                    reader
                )
                1 -> tags2 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "tags2",
                    "tags2",
                    reader
                )
                2 -> tags3 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "tags3",
                    "tags3",
                    reader
                )
                3 -> tags4 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "tags4",
                    "tags4",
                    reader
                )
                4 -> {
                    imageUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "imageUrl",
                        "roomImageUrl",
                        reader
                    )
                }
                5 -> imageFormat = aboutImageFormatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "imageFormat",
                    "roomImageFormat",
                    reader
                )
                6 -> cpu = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "cpu",
                    "cpu",
                    reader
                )
                7 -> version = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "version",
                    "version",
                    reader
                )
                8 -> changestamp = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "changestamp",
                    "changestamp",
                    reader
                )
                9 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "name",
                    "name",
                    reader
                )
                10 -> ussi = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "ussi",
                    "ussi",
                    reader
                )
                11 -> className = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "className",
                    "class",
                    reader
                )
            }
        }
        reader.endObject()
        // Constructor properties fall back to the same defaults About declares, so an empty object
        // {} yields the values of About().
        val result = About(
            tags1 ?: "",
            tags2 ?: "",
            tags3 ?: "",
            tags4 ?: "",
            imageUrl ?: "",
            imageFormat ?: AboutImageFormat.Unknown
        )
        // These fields are not constructor parameters, so they are assigned after construction. A
        // missing key keeps whatever the new instance already holds rather than overwriting it
        // with null.
        result.apply {
            this.cpu = cpu ?: this.cpu
            this.version = version ?: this.version
            this.changestamp = changestamp ?: this.changestamp
            this.name = name ?: this.name
            this.ussi = ussi ?: this.ussi
            this.className = className ?: this.className
        }
        return result
    }

    override fun toJson(writer: JsonWriter, value_: About?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every call writes all twelve keys in the same order as options, including keys whose
        // values are still at their defaults.
        writer.beginObject()
        writer.name("tags1")
        stringAdapter.toJson(writer, value_.tags1)
        writer.name("tags2")
        stringAdapter.toJson(writer, value_.tags2)
        writer.name("tags3")
        stringAdapter.toJson(writer, value_.tags3)
        writer.name("tags4")
        stringAdapter.toJson(writer, value_.tags4)
        writer.name("roomImageUrl")
        stringAdapter.toJson(writer, value_.imageUrl)
        writer.name("roomImageFormat")
        aboutImageFormatAdapter.toJson(writer, value_.imageFormat)
        writer.name("cpu")
        intAdapter.toJson(writer, value_.cpu)
        writer.name("version")
        stringAdapter.toJson(writer, value_.version)
        writer.name("changestamp")
        intAdapter.toJson(writer, value_.changestamp)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("ussi")
        stringAdapter.toJson(writer, value_.ussi)
        writer.name("class")
        stringAdapter.toJson(writer, value_.className)
        writer.endObject()
    }
}
