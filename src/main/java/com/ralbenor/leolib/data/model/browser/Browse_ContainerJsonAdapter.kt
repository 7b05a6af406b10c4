/*
 * Converts a Browse.Container to and from a JSON object through Moshi, handing each field's value
 * to a Boolean, String, Int or List<Browse> adapter obtained from the Moshi instance when the
 * adapter is built. Reading collects values into locals and records in a bit mask which of the
 * eleven constructor parameters appeared. It then builds the object with the plain constructor
 * when all eleven appeared, or otherwise with the reflective default-argument constructor. Six
 * further keys are applied afterwards to mutable properties, and each keeps the object's own value
 * when its key is absent. Writing emits all seventeen keys in a fixed order, using "children" for
 * contents and "class" for className.
 */
package com.ralbenor.leolib.data.model.browser

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class Browse_ContainerJsonAdapter(
        moshi: Moshi
) : JsonAdapter<Browse.Container>() {
    /**
     * The position of each name is the index that selectName returns, so the when branches in
     * fromJson depend on this order; inserting a name shifts every later index.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("browsable",
            "playable", "artwork", "mediaUssi", "mediaClass", "metadata", "details", "children",
            "offset", "limit", "totalCount", "cpu", "version", "changestamp", "name", "ussi",
            "class")

    /**
     * Resolved once per adapter instance and reused for both browsable and playable, in both
     * directions.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
            emptySet(), "browsable")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "artwork")

    /**
     * Decodes and encodes the "children" array; each element goes through whatever adapter Moshi
     * supplies for Browse.
     */
    private val listOfBrowseAdapter: JsonAdapter<List<Browse>> = moshi.adapter(Types.newParameterizedType(List::class.java,
            Browse::class.java), emptySet(), "contents")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
            emptySet(), "offset")

    @Volatile
    private var constructorRef: Constructor<Browse.Container>? = null

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("Browse.Container").append(')')
    }

    override fun fromJson(reader: JsonReader): Browse.Container? {
        // Primitive-typed parameters start at false or 0 because reflective newInstance cannot
        // unbox null into a primitive slot; when their mask bit stays set, the constructor
        // discards this value and applies its own default.
        var browsable: Boolean? = false
        var playable: Boolean? = false
        var artwork: String? = null
        var mediaUssi: String? = null
        var mediaClass: String? = null
        var metadata: String? = null
        var details: String? = null
        var contents: List<Browse>? = null
        var listOffset: Int? = 0
        var limit: Int? = 0
        var totalCount: Int? = 0
        // Properties outside the constructor start null so that an absent key leaves the
        // constructed object's value untouched.
        var cpu: Int? = null
        var version: String? = null
        var changestamp: Int? = null
        var name: String? = null
        var ussi: String? = null
        var className: String? = null
        // A bit is cleared for each constructor parameter read; bits left set take their defaults
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Names not in options are skipped together with their value, so extra keys
                    // are ignored rather than rejected.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null for any present key throws through Util.unexpectedNull, even
                    // though the local itself is nullable.
                    browsable = this.booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("browsable",
                            "browsable", reader)
                    // -2 is all ones except bit 0, so this clears the browsable bit; each later
                    // branch clears the next bit (-3 bit 1, -5 bit 2, up to -1025 bit 10).
                    mask0 = mask0 and -2
                }
                1 -> {
                    playable = this.booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("playable",
                            "playable", reader)
                    mask0 = mask0 and -3
                }
                2 -> {
                    artwork = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("artwork",
                            "artwork", reader)
                    mask0 = mask0 and -5
                }
                3 -> {
                    mediaUssi = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mediaUssi",
                            "mediaUssi", reader)
                    mask0 = mask0 and -9
                }
                4 -> {
                    mediaClass = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mediaClass",
                            "mediaClass", reader)
                    mask0 = mask0 and -17
                }
                5 -> {
                    metadata = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("metadata",
                            "metadata", reader)
                    mask0 = mask0 and -33
                }
                6 -> {
                    details = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("details",
                            "details", reader)
                    mask0 = mask0 and -65
                }
                7 -> {
                    contents = this.listOfBrowseAdapter.fromJson(reader) ?: throw Util.unexpectedNull("contents",
                            "children", reader)
                    mask0 = mask0 and -129
                }
                8 -> {
                    listOffset = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("offset",
                            "offset", reader)
                    mask0 = mask0 and -257
                }
                9 -> {
                    limit = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("limit", "limit",
                            reader)
                    mask0 = mask0 and -513
                }
                10 -> {
                    totalCount = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("totalCount",
                            "totalCount", reader)
                    mask0 = mask0 and -1025
                }
                // Keys from index 11 on leave mask0 alone, since they are not constructor
                // parameters.
                11 -> cpu = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cpu", "cpu",
                        reader)
                12 -> version = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version",
                        "version", reader)
                13 -> changestamp = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("changestamp",
                        "changestamp", reader)
                14 -> name = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
                        "name", reader)
                15 -> ussi = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ussi",
                        "ussi", reader)
                16 -> className = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("className",
                        "class", reader)
            }
        }
        reader.endObject()
        // -2048 has bits 0–10 clear and every higher bit set, which is exactly what -1 becomes
        // after all eleven parameter branches ran; then every local is non-null and the !!
        // operators cannot fail. If only "offset" is missing, bit 8 stays set, mask0 is -1792, and
        // the reflective path runs.
        val _result = if (mask0 == -2048) {
            Browse.Container(
                    browsable = browsable!!,
                    playable = playable!!,
                    artwork = artwork!!,
                    mediaUssi = mediaUssi!!,
                    mediaClass = mediaClass!!,
                    metadata = metadata!!,
                    details = details!!,
                    contents = contents!!,
                    offset = listOffset!!,
                    limit = limit!!,
                    totalCount = totalCount!!
            )
        } else {
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<Browse.Container> = this.constructorRef ?: Browse.Container::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, List::class.java,
                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            // mask0 tells the constructor which parameters to replace with defaults, and the final
            // null fills the marker parameter.
            localConstructor.newInstance(browsable,
                    playable,
                    artwork,
                    mediaUssi,
                    mediaClass,
                    metadata,
                    details, contents,
                    listOffset,
                    limit,
                    totalCount,
                    mask0,
                    null
            )
        }
        // The Elvis operator keeps whatever the constructor set when the key was absent; each line
        // touches a separate property, so their order does not matter.
        _result.cpu = cpu ?: _result.cpu
        _result.version = version ?: _result.version
        _result.changestamp = changestamp ?: _result.changestamp
        _result.name = name ?: _result.name
        _result.ussi = ussi ?: _result.ussi
        _result.className = className ?: _result.className
        return _result
    }

    /**
     * Null is rejected outright, so callers needing null output must wrap the adapter with
     * nullSafe(), as the message says.
     */
    override fun toJson(writer: JsonWriter, value_: Browse.Container?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Every key is written each time, including the properties set after construction, so
        // output always carries all seventeen names.
        writer.name("browsable")
        this.booleanAdapter.toJson(writer, value_.browsable)
        writer.name("playable")
        this.booleanAdapter.toJson(writer, value_.playable)
        writer.name("artwork")
        this.stringAdapter.toJson(writer, value_.artwork)
        writer.name("mediaUssi")
        this.stringAdapter.toJson(writer, value_.mediaUssi)
        writer.name("mediaClass")
        this.stringAdapter.toJson(writer, value_.mediaClass)
        writer.name("metadata")
        this.stringAdapter.toJson(writer, value_.metadata)
        writer.name("details")
        this.stringAdapter.toJson(writer, value_.details)
        // Written under "children", the same key fromJson reads into contents, so a round trip
        // keeps it; "class" plays the same role for className below.
        writer.name("children")
        this.listOfBrowseAdapter.toJson(writer, value_.contents)
        writer.name("offset")
        this.intAdapter.toJson(writer, value_.offset)
        writer.name("limit")
        this.intAdapter.toJson(writer, value_.limit)
        writer.name("totalCount")
        this.intAdapter.toJson(writer, value_.totalCount)
        writer.name("cpu")
        this.intAdapter.toJson(writer, value_.cpu)
        writer.name("version")
        this.stringAdapter.toJson(writer, value_.version)
        writer.name("changestamp")
        this.intAdapter.toJson(writer, value_.changestamp)
        writer.name("name")
        this.stringAdapter.toJson(writer, value_.name)
        writer.name("ussi")
        this.stringAdapter.toJson(writer, value_.ussi)
        writer.name("class")
        this.stringAdapter.toJson(writer, value_.className)
        writer.endObject()
    }
}
