/*
 * Converts the Artists model to and from JSON with Moshi, reading and writing the keys totalCount,
 * children, cpu, version, changestamp, name, ussi and class. fromJson collects each known key into
 * a local variable. It then builds the object, either through its primary constructor or, when a
 * constructor argument is missing, through a reflective defaults constructor cached in
 * constructorRef. Finally it copies the remaining values onto the mutable properties. Child
 * entries go through the adapter Moshi supplies for List<ChildArtist>, and toJson writes every key
 * in a fixed order.
 */
package com.ralbenor.leolib.data.model.browse

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ArtistsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Artists>() {
    /**
     * Key order here fixes the index that selectName returns, and the when branches in fromJson
     * depend on it, so reordering or inserting a name shifts every later branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("totalCount",
            "children", "cpu", "version", "changestamp", "name", "ussi", "class")
    /**
     * A single Int adapter serves totalCount, cpu and changestamp.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType,
            emptySet(), "totalCount")
    /**
     * The JSON key children is read into the artists property, and each element goes through the
     * ChildArtist adapter that Moshi resolves.
     */
    private val listOfChildArtistAdapter: JsonAdapter<List<ChildArtist>> =
            moshi.adapter<List<ChildArtist>>(Types.newParameterizedType(MutableList::class.java,
            ChildArtist::class.java), emptySet(), "artists")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "version")
    @Volatile
    private var constructorRef: Constructor<Artists>? = null

    /**
     * The capacity 29 is the exact length of GeneratedJsonAdapter(Artists).
     */
    override fun toString(): String = buildString(29) {
        append("GeneratedJsonAdapter(").append("Artists").append(')')
    }

    override fun fromJson(reader: JsonReader): Artists {
        reader.beginObject()
        var totalCount: Int? = 0
        var artists: List<ChildArtist>? = null
        var cpu: Int? = null
        var version: String? = null
        var changestamp: Int? = null
        var name: String? = null
        var ussi: String? = null
        var className: String? = null
        // Each bit that is still set marks a constructor argument not yet found in the JSON: bit 0
        // is totalCount and bit 1 is artists, and starting at -1 sets every bit.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null throws through Util.unexpectedNull instead of being
                    // stored, because the property is non-null.
                    totalCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("totalCount",
                            "totalCount", reader)
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    artists = listOfChildArtistAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("artists", "children", reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                // cpu, version, changestamp, name, ussi and class are not constructor arguments,
                // so they clear no mask bit and are applied after construction.
                2 -> cpu = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cpu", "cpu",
                        reader)
                3 -> version = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version",
                        "version", reader)
                4 -> changestamp = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("changestamp", "changestamp",
                        reader)
                5 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
                        "name", reader)
                6 -> ussi = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ussi",
                        "ussi", reader)
                7 -> className = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("className", "class",
                        reader)
            }
        }
        reader.endObject()
        // 0xfffffffc is -1 with bits 0 and 1 cleared, so the primary constructor runs only when
        // both totalCount and children were present. For example, a body with only children leaves
        // mask at 0xfffffffd, which takes the reflective branch and gives totalCount its declared
        // default.
        val result = if (mask == 0xfffffffc.toInt()) {
            Artists(
                totalCount!!,
                artists!!
            )
        } else {
            // Looks up the constructor that takes both arguments plus an int mask and a marker,
            // which substitutes the declared default for each argument whose bit is still set; the
            // null passed for the marker is what it expects.
            val localConstructor = constructorRef ?: Artists::class.java.getDeclaredConstructor(
                    Int::class.javaPrimitiveType, List::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
            localConstructor.newInstance(
                totalCount,
                artists,
                mask, null)
        }

        // A key absent from the JSON leaves its local null, so the property keeps whatever value
        // the constructor gave it.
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

    override fun toJson(writer: JsonWriter, value: Artists?) {
        // Only non-null values are accepted; callers that want null output wrap the adapter with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written, including those fromJson treats as optional, so an object written
        // here reads back through the primary-constructor branch.
        writer.beginObject()
        writer.name("totalCount")
        intAdapter.toJson(writer, value.totalCount)
        writer.name("children")
        listOfChildArtistAdapter.toJson(writer, value.artists)
        writer.name("cpu")
        intAdapter.toJson(writer, value.cpu)
        writer.name("version")
        stringAdapter.toJson(writer, value.version)
        writer.name("changestamp")
        intAdapter.toJson(writer, value.changestamp)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("ussi")
        stringAdapter.toJson(writer, value.ussi)
        writer.name("class")
        stringAdapter.toJson(writer, value.className)
        writer.endObject()
    }
}
