/*
 * Converts between JSON objects and Artist for Moshi. fromJson reads the object in one pass and
 * maps each known key by its index in options. It tracks the four constructor fields in mask0, one
 * bit each. When all four are present, the plain constructor builds the object; otherwise a cached
 * reflective defaults constructor fills the gaps from the class defaults. The inherited mutable
 * properties are then set from any values read. toJson writes all ten keys in a fixed order.
 */
package com.ralbenor.leolib.data.model.browse

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ArtistJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Artist>() {
    /**
     * Positions in this list are the branch numbers of the when in fromJson, so the names and the
     * branches must stay in step.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("artwork", "biography",
        "descriptors", "children", "cpu", "version", "changestamp", "name", "ussi", "class")

    /**
     * Shared by artwork, biography, version, name, ussi and className.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "artwork")

    private val listOfDescriptorAdapter: JsonAdapter<List<Descriptor>> =
        moshi.adapter(Types.newParameterizedType(MutableList::class.java, Descriptor::class.java),
            emptySet(), "descriptors")

    private val listOfChildAlbumAdapter: JsonAdapter<List<ChildAlbum>> =
        moshi.adapter(Types.newParameterizedType(MutableList::class.java, ChildAlbum::class.java),
            emptySet(), "albums")

    /**
     * Shared by cpu and changestamp.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "cpu")

    /**
     * Filled lazily by fromJson on the first payload missing a constructor key. Racing first calls
     * may each do the lookup, and either stored value works.
     */
    @Volatile
    private var constructorRef: Constructor<Artist>? = null

    override fun toString(): String {
        // A capacity of 28 is the exact length of "GeneratedJsonAdapter(Artist)".
        return buildString(28) {
            append("GeneratedJsonAdapter").append('(').append("Artist").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): Artist {
        // These four start null and may reach the defaults constructor as null. Their parameters
        // are reference types, and any argument whose mask bit is set is ignored there.
        var artwork: String? = null
        var biography: String? = null
        var descriptors: List<Descriptor>? = null
        var albums: List<ChildAlbum>? = null
        var cpu: Int? = null
        var version: String? = null
        var changestamp: Int? = null
        var name: String? = null
        var ussi: String? = null
        var className: String? = null
        // Bits 0 to 3 stand for artwork, biography, descriptors and children, in that order. Each
        // bit is cleared when its key is read.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> { reader.skipName(); reader.skipValue() }
                0 -> {
                    artwork = this.stringAdapter.fromJson(reader)
                    if (artwork == null) {
                        throw Util.unexpectedNull("artwork", "artwork", reader)
                    }
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    biography = this.stringAdapter.fromJson(reader)
                    if (biography == null) {
                        throw Util.unexpectedNull("biography", "biography", reader)
                    }
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    descriptors = this.listOfDescriptorAdapter.fromJson(reader)
                    if (descriptors == null) {
                        throw Util.unexpectedNull("descriptors", "descriptors", reader)
                    }
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    albums = this.listOfChildAlbumAdapter.fromJson(reader)
                    if (albums == null) {
                        throw Util.unexpectedNull("albums", "children", reader)
                    }
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                // Keys from here on are not constructor arguments and leave the mask alone. They
                // are applied after construction. An explicit JSON null still throws.
                4 -> {
                    cpu = this.intAdapter.fromJson(reader)
                    if (cpu == null) {
                        throw Util.unexpectedNull("cpu", "cpu", reader)
                    }
                }
                5 -> {
                    version = this.stringAdapter.fromJson(reader)
                    if (version == null) {
                        throw Util.unexpectedNull("version", "version", reader)
                    }
                }
                6 -> {
                    changestamp = this.intAdapter.fromJson(reader)
                    if (changestamp == null) {
                        throw Util.unexpectedNull("changestamp", "changestamp", reader)
                    }
                }
                7 -> {
                    name = this.stringAdapter.fromJson(reader)
                    if (name == null) {
                        throw Util.unexpectedNull("name", "name", reader)
                    }
                }
                8 -> {
                    ussi = this.stringAdapter.fromJson(reader)
                    if (ussi == null) {
                        throw Util.unexpectedNull("ussi", "ussi", reader)
                    }
                }
                9 -> {
                    className = this.stringAdapter.fromJson(reader)
                    if (className == null) {
                        throw Util.unexpectedNull("className", "class", reader)
                    }
                }
            }
        }
        reader.endObject()
        // 0xfffffff0 is -1 with the low four bits cleared, meaning every constructor key was seen
        // and the !! below cannot fail.
        if (mask0 == 0xfffffff0.toInt()) {
            return Artist(
                artwork!!,
                biography!!,
                descriptors!!,
                albums!!
            ).apply {
                // The elvis leaves a property at its constructed value when its key was absent
                // from the JSON.
                this.cpu = cpu ?: this.cpu
                this.version = version ?: this.version
                this.changestamp = changestamp ?: this.changestamp
                this.name = name ?: this.name
                this.ussi = ussi ?: this.ussi
                this.className = className ?: this.className
            }
        } else {
            var localConstructor = this.constructorRef
            if (localConstructor == null) {
                // The signature is the four fields, then the int mask, then the marker type of
                // Kotlin's synthetic defaults constructor.
                localConstructor =
                    Artist::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                        List::class.java, List::class.java, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructorRef = localConstructor
            }

            // Example: a payload lacking "biography" and "descriptors" leaves bits 1 and 2 set,
            // giving mask0 0xfffffff6. Those two fields take their declared defaults, an empty
            // string and an empty list, while artwork and albums come from the JSON.
            return localConstructor.newInstance(artwork, biography, descriptors,
                albums, mask0, null).apply {
                this.cpu = cpu ?: this.cpu
                this.version = version ?: this.version
                this.changestamp = changestamp ?: this.changestamp
                this.name = name ?: this.name
                this.ussi = ussi ?: this.ussi
                this.className = className ?: this.className
            }
        }
    }

    override fun toJson(writer: JsonWriter, value: Artist?) {
        // A null top-level value throws instead of being written as JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All ten keys are always written in options order, with albums under "children" and
        // className under "class".
        writer.beginObject()
        writer.name("artwork")
        this.stringAdapter.toJson(writer, value.artwork)
        writer.name("biography")
        this.stringAdapter.toJson(writer, value.biography)
        writer.name("descriptors")
        this.listOfDescriptorAdapter.toJson(writer, value.descriptors)
        writer.name("children")
        this.listOfChildAlbumAdapter.toJson(writer, value.albums)
        writer.name("cpu")
        this.intAdapter.toJson(writer, value.cpu)
        writer.name("version")
        this.stringAdapter.toJson(writer, value.version)
        writer.name("changestamp")
        this.intAdapter.toJson(writer, value.changestamp)
        writer.name("name")
        this.stringAdapter.toJson(writer, value.name)
        writer.name("ussi")
        this.stringAdapter.toJson(writer, value.ussi)
        writer.name("class")
        this.stringAdapter.toJson(writer, value.className)
        writer.endObject()
    }
}
