/*
 * Converts Tracks objects to and from JSON with Moshi. fromJson matches each key by its position
 * in options, skips unknown keys and rejects explicit nulls. It also records in a bit mask which
 * of the two constructor arguments, totalCount and children, were present. If either is missing,
 * the class's default-argument constructor is found reflectively, cached, and fills it. The other
 * six values are mutable properties, assigned after construction only when present. toJson writes
 * all eight keys back out.
 */
package com.ralbenor.leolib.data.model.browse

import com.ralbenor.leolib.data.model.ChildRoot
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Moshi JSON adapter for [Tracks].
 */
class TracksJsonAdapter(moshi: Moshi) : JsonAdapter<Tracks>() {
    /**
     * Cached lookup of the default-argument constructor; if two threads race, each may do the
     * lookup, but both store the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<Tracks>? = null
    /**
     * The index of each name here is the branch number matched in fromJson, so reordering this
     * list requires renumbering those branches to match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("totalCount",
            "children", "cpu", "version", "changestamp", "name", "ussi", "class")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
            emptySet(), "totalCount")
    /**
     * The JSON key is "children", but "tracks" is the property name Moshi reports in errors for
     * this field.
     */
    private val listOfChildRootAdapter: JsonAdapter<List<ChildRoot>> = moshi.adapter(Types.newParameterizedType(List::class.java, ChildRoot::class.java), emptySet(),
            "tracks")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "version")

    override fun toString(): String = "GeneratedJsonAdapter(" + "Tracks)"

    override fun fromJson(reader: JsonReader): Tracks {
        // Starts at 0 rather than null so that a value can still be passed to the primitive int
        // parameter when the key is absent; the mask then tells the constructor to use its default
        // instead.
        var totalCount: Int? = 0
        var tracks: List<ChildRoot>? = null
        var cpu: Int? = null
        var version: String? = null
        var changestamp: Int? = null
        var name: String? = null
        var ussi: String? = null
        var className: String? = null
        // All bits start set; bit 0 is cleared when totalCount is read and bit 1 when children is
        // read.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both the name and its value must be consumed so the reader stays positioned
                    // on the next key.
                    reader.skipValue()
                }
                0 -> {
                    totalCount = intAdapter.fromJson(reader)
                    if (totalCount == null) {
                        throw Util.unexpectedNull("totalCount",
                                "totalCount", reader)
                    }
                    // Clearing bit 0 marks totalCount as supplied, for example 0xffffffff becomes
                    // 0xfffffffe.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    tracks = listOfChildRootAdapter.fromJson(reader)
                    if (tracks == null) {
                        throw Util.unexpectedNull("tracks",
                                "children", reader)
                    }
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    cpu = intAdapter.fromJson(reader)
                    // cpu and the following keys are not tracked in the mask because they are set
                    // as properties after construction.
                    if (cpu == null) {
                        throw Util.unexpectedNull("cpu",
                                "cpu", reader)
                    }
                }
                3 -> {
                    version = stringAdapter.fromJson(reader)
                    if (version == null) {
                        throw Util.unexpectedNull("version",
                                "version", reader)
                    }
                }
                4 -> {
                    changestamp = intAdapter.fromJson(reader)
                    if (changestamp == null) {
                        throw Util.unexpectedNull("changestamp",
                                "changestamp", reader)
                    }
                }
                5 -> {
                    name = stringAdapter.fromJson(reader)
                    if (name == null) {
                        throw Util.unexpectedNull("name",
                                "name", reader)
                    }
                }
                6 -> {
                    ussi = stringAdapter.fromJson(reader)
                    if (ussi == null) {
                        throw Util.unexpectedNull("ussi",
                                "ussi", reader)
                    }
                }
                7 -> {
                    className = stringAdapter.fromJson(reader)
                    if (className == null) {
                        throw Util.unexpectedNull("className",
                                "class", reader)
                    }
                }
            }
        }
        reader.endObject()
        val result: Tracks
        // Equal only when both bits 0 and 1 are cleared, meaning both totalCount and children were
        // read, so the plain constructor can be used with no defaults.
        if (mask0 == 0xfffffffc.toInt()) {
            result = Tracks(
                    totalCount = totalCount!!,
                    tracks = tracks!!
            )
        } else {
            // Looks up the constructor that takes the two arguments, the mask and a marker, and
            // stores it so later calls skip the reflection.
            val localConstructor: Constructor<Tracks>? = this.constructorRef
                    ?: Tracks::class.java.getDeclaredConstructor(
                    Int::class.javaPrimitiveType,
                    List::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // With only children present, the mask is 0xfffffffd; bit 0 is still set, so the
            // placeholder 0 is replaced by totalCount's default.
            result = localConstructor!!.newInstance(
                    totalCount,
                    tracks,
                    mask0,
                    null
            )
        }
        // Absent keys leave whatever value Tracks itself initializes these properties to.
        cpu?.let { result.cpu = it }
        version?.let { result.version = it }
        changestamp?.let { result.changestamp = it }
        name?.let { result.name = it }
        ussi?.let { result.ussi = it }
        className?.let { result.className = it }
        return result
    }

    override fun toJson(writer: JsonWriter, value_: Tracks?) {
        if (value_ == null) {
            // A null value is rejected here instead of being written as JSON null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written in a fixed order whatever the values are, using "children" for
        // tracks and "class" for className, which matches the names fromJson reads.
        writer.beginObject()
        writer.name("totalCount")
        intAdapter.toJson(writer, value_.totalCount)
        writer.name("children")
        listOfChildRootAdapter.toJson(writer, value_.tracks)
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
