/*
 * Reads and writes Browse.Favourite JSON objects through Moshi, using shared adapters for Boolean,
 * String, Int and List<Browse> values. Only the first seven keys are constructor parameters
 * tracked in a bit mask. "children" and the five keys after it are assigned to properties once the
 * object exists, keeping the object's own value when missing. The object is built straight through
 * the constructor when all seven parameters were read, and otherwise through the reflective
 * default-argument constructor cached in constructorRef. toJson writes all fourteen keys in a
 * fixed order.
 */
package com.ralbenor.leolib.data.model.browser

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class Browse_FavouriteJsonAdapter(
        moshi: Moshi
) : JsonAdapter<Browse.Favourite>() {
    /**
     * Index order defines the when branches below; "children" sits at index 7, between the
     * constructor keys and the post-construction keys.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("browsable", "playable",
            "artwork", "mediaUssi", "mediaClass", "metadata", "details", "children", "cpu",
            "version", "changestamp", "name", "ussi", "class")

    private val booleanAdapter: JsonAdapter<Boolean> =
            moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "browsable")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "artwork")

    private val listOfBrowseAdapter: JsonAdapter<List<Browse>> = moshi.adapter(Types.newParameterizedType(List::class.java,
            Browse::class.java), emptySet(), "contents")

    /**
     * Used only for cpu and changestamp, since no constructor parameter in this type is an Int.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
            emptySet(), "cpu")

    @Volatile
    private var constructorRef: Constructor<Browse.Favourite>? = null

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("Browse.Favourite").append(')')
    }

    override fun fromJson(reader: JsonReader): Browse.Favourite? {
        // The false placeholders for the two Boolean parameters keep newInstance from receiving
        // null for a primitive slot; the mask makes the constructor ignore them when the key was
        // absent.
        var browsable: Boolean? = false
        var playable: Boolean? = false
        var artwork: String? = null
        var mediaUssi: String? = null
        var mediaClass: String? = null
        var metadata: String? = null
        var details: String? = null
        // contents is applied only after construction, and only when present, so it starts null
        // like the other post-construction values.
        var contents: List<Browse>? = null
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
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    browsable = this.booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("browsable",
                            "browsable", reader)
                    // Clears bit 0; the following branches clear bits 1 to 6 with -3, -5, -9, -17,
                    // -33 and -65.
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
                // Not a constructor parameter, so no mask bit is cleared; a JSON null still
                // throws.
                7 -> contents = this.listOfBrowseAdapter.fromJson(reader) ?: throw Util.unexpectedNull("contents",
                        "children", reader)
                8 -> cpu = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cpu", "cpu",
                        reader)
                9 -> version = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version",
                        "version", reader)
                10 -> changestamp = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("changestamp",
                        "changestamp", reader)
                11 -> name = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
                        "name", reader)
                12 -> ussi = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ussi",
                        "ussi", reader)
                13 -> className = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("className",
                        "class", reader)
            }
        }
        reader.endObject()
        // -128 means bits 0–6 are all cleared, so all seven constructor keys were read. An object
        // lacking "details" leaves bit 6 set, so mask0 is -64 and the reflective branch supplies
        // the default.
        val _result = if (mask0 == -128) {
            Browse.Favourite(
                    browsable = browsable!!,
                    playable = playable!!,
                    artwork = artwork!!,
                    mediaUssi = mediaUssi!!,
                    mediaClass = mediaClass!!,
                    metadata = metadata!!,
                    details = details!!
            )
        } else {
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<Browse.Favourite> = this.constructorRef ?: Browse.Favourite::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            // mask0 selects which parameters take defaults, and the final null goes in the marker
            // parameter position.
            localConstructor.newInstance(browsable,
                    playable,
                    artwork,
                    mediaUssi,
                    mediaClass,
                    metadata,
                    details,
                    mask0,
                    null
            )
        }
        // Each assignment runs after construction; an absent key leaves the value the constructor
        // produced.
        _result.contents = contents ?: _result.contents
        _result.cpu = cpu ?: _result.cpu
        _result.version = version ?: _result.version
        _result.changestamp = changestamp ?: _result.changestamp
        _result.name = name ?: _result.name
        _result.ussi = ussi ?: _result.ussi
        _result.className = className ?: _result.className
        return _result
    }

    /**
     * A null value throws NullPointerException instead of writing JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: Browse.Favourite?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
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
        // contents goes out under "children", and className goes out under "class" further down,
        // matching the names fromJson reads.
        writer.name("children")
        this.listOfBrowseAdapter.toJson(writer, value_.contents)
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
