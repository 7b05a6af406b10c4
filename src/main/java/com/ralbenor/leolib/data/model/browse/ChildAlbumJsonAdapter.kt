/*
 * Reads and writes ChildAlbum as JSON through Moshi, using one String adapter for the keys
 * artistName, artwork, name, ussi and class. fromJson gathers the values into local variables. It
 * then chooses the two-argument constructor or a cached reflective defaults constructor, depending
 * on which constructor keys appeared. After that it sets name, ussi and className on the result
 * only when they were present. toJson emits all five keys in a fixed order and rejects a null
 * value.
 */
package com.ralbenor.leolib.data.model.browse

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ChildAlbumJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ChildAlbum>() {
    /**
     * Indexes follow this order: 0 and 1 are the constructor arguments, and 2 to 4 are properties
     * assigned after construction.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("artistName",
            "artwork", "name", "ussi", "class")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "artistName")
    @Volatile
    private var constructorRef: Constructor<ChildAlbum>? = null

    /**
     * The capacity 32 matches the length of GeneratedJsonAdapter(ChildAlbum).
     */
    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("ChildAlbum").append(')')
    }

    override fun fromJson(reader: JsonReader): ChildAlbum {
        reader.beginObject()
        var artistName: String? = null
        var artwork: String? = null
        var name: String? = null
        var ussi: String? = null
        var className: String? = null
        // Bit 0 stays set while artistName is missing, and bit 1 stays set while artwork is
        // missing.
        var mask = -1
        while (reader.hasNext()) {
            // Unknown keys are skipped, both name and value, so extra fields do not make parsing
            // fail.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    artistName = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("artistName", "artistName", reader)
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    artwork = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("artwork",
                            "artwork", reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
                        "name", reader)
                3 -> ussi = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ussi",
                        "ussi", reader)
                4 -> className = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("className", "class",
                        reader)
            }
        }
        reader.endObject()
        // The direct call runs only when both bits are cleared, giving mask 0xfffffffc. With just
        // artwork present the mask is 0xfffffffe, and artistName falls back to its empty-string
        // default through the reflective constructor.
        val result = if (mask == 0xfffffffc.toInt()) {
            ChildAlbum(
                artistName!!,
                artwork!!
            )
        } else {
            // The cached constructor takes the two strings, the mask and a marker passed as null;
            // the instance found here is stored so later calls skip the reflective lookup.
            val localConstructor = constructorRef ?:
            ChildAlbum::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
            localConstructor.newInstance(
                    artistName, artwork, mask, null)
        }

        // name, ussi and className are assigned here rather than passed in because the ChildAlbum
        // constructor does not take them; keys that were missing keep the existing values.
        result.apply {
            this.name = name ?: this.name
            this.ussi = ussi ?: this.ussi
            this.className = className ?: this.className
        }
        return result
    }

    override fun toJson(writer: JsonWriter, value: ChildAlbum?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("artistName")
        stringAdapter.toJson(writer, value.artistName)
        writer.name("artwork")
        stringAdapter.toJson(writer, value.artwork)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("ussi")
        stringAdapter.toJson(writer, value.ussi)
        writer.name("class")
        stringAdapter.toJson(writer, value.className)
        writer.endObject()
    }
}
