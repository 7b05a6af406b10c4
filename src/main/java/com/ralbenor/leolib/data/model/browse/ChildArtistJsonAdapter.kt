/*
 * Maps ChildArtist to and from JSON with Moshi. Parsing reads artwork for the constructor, and
 * reads name, ussi and class into locals that are applied to the built object afterwards. A single
 * mask bit records whether artwork was seen, which decides between the direct constructor and a
 * cached reflective one that fills in the default. Writing emits all four keys in order.
 */
package com.ralbenor.leolib.data.model.browse

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ChildArtistJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ChildArtist>() {
    /**
     * Only artwork is a constructor argument; indexes 1 to 3 are properties set after
     * construction.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("artwork", "name", "ussi",
            "class")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "artwork")
    @Volatile
    private var constructorRef: Constructor<ChildArtist>? = null

    /**
     * The capacity 33 is the length of GeneratedJsonAdapter(ChildArtist).
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("ChildArtist").append(')')
    }

    override fun fromJson(reader: JsonReader): ChildArtist {
        reader.beginObject()
        var artwork: String? = null
        var name: String? = null
        var ussi: String? = null
        var className: String? = null
        // Bit 0 tracks artwork, and no other bit is ever cleared.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null for artwork throws rather than falling back to the empty
                    // default; only an absent key gets the default.
                    artwork = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("artwork",
                            "artwork", reader)
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
                        "name", reader)
                2 -> ussi = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ussi",
                        "ussi", reader)
                3 -> className = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("className", "class",
                        reader)
            }
        }
        reader.endObject()
        // The comparison here is with 0xfffffffe, since with a single argument only bit 0 matters.
        // If artwork is absent the mask stays -1, and the reflective path supplies the empty
        // string.
        val result = if (mask == 0xfffffffe.toInt()) {
            ChildArtist(
                artwork!!)
        } else {
            // The signature is String, int mask and marker, and passing null for the marker is
            // expected.
            val localConstructor = constructorRef ?: ChildArtist::class.java.getDeclaredConstructor(
                    String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                constructorRef = it
            }
            localConstructor.newInstance(
                artwork, mask, null)
        }
        // Keys that were absent leave name, ussi and className as they were constructed.
        result.apply {
            this.name = name ?: this.name
            this.ussi= ussi ?: this.ussi
            this.className = className ?: this.className
        }
        return result
    }

    /**
     * Throws on null; wrap the adapter with nullSafe() to write a JSON null.
     */
    override fun toJson(writer: JsonWriter, value: ChildArtist?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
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
