/*
 * Converts between JSON objects and Albums for Moshi. fromJson reads the object in one pass. It
 * matches each key to an index in options, keeps each parsed value in a local, and clears a bit in
 * mask0 whenever a constructor argument is found. After the loop, the mask decides between calling
 * the plain constructor and reflectively calling the defaults constructor, which is cached in
 * constructorRef. The remaining mutable properties are then copied onto the new object. toJson
 * writes every key in a fixed order through the same three delegate adapters.
 */
package com.ralbenor.leolib.data.model.browse

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AlbumsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Albums>() {
    /**
     * Order matters here: selectName returns the position of a key in this list, and each position
     * is one branch of the when in fromJson. Reordering these names means renumbering those
     * branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("totalCount",
        "children", "cpu", "version", "changestamp", "name", "ussi", "class")

    /**
     * Shared by totalCount, cpu and changestamp, so all three are read and written as plain ints.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
        "totalCount")

    private val listOfChildAlbumAdapter: JsonAdapter<List<ChildAlbum>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ChildAlbum::class.java),
            emptySet(), "albums")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "version")

    /**
     * The defaults constructor is looked up on first need and kept for later calls. Concurrent
     * first calls may each do the lookup, and either result serves.
     */
    @Volatile
    private var constructorRef: Constructor<Albums>? = null

    override fun toString(): String {
        // A capacity of 28 is the exact length of "GeneratedJsonAdapter(Albums)".
        return buildString(28) {
            append("GeneratedJsonAdapter").append('(').append("Albums").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): Albums {
        // Starts at 0 rather than null because, when the key is absent, it is still passed to the
        // defaults constructor, whose int parameter cannot take null. That 0 is ignored there
        // because its mask bit stays set.
        var totalCount: Int? = 0
        var album: List<ChildAlbum>? = null
        var cpu: Int? = null
        var version: String? = null
        var changestamp: Int? = null
        var name: String? = null
        var ussi: String? = null
        var className: String? = null
        // All bits start set. Bit 0 stands for totalCount and bit 1 for children, and each is
        // cleared when its key is read. Bits still set tell the defaults constructor which
        // arguments to default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> { reader.skipName(); reader.skipValue() }
                0 -> {
                    totalCount = this.intAdapter.fromJson(reader)
                    if (totalCount == null) {
                        throw Util.unexpectedNull("totalCount", "totalCount", reader)
                    }
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    album = this.listOfChildAlbumAdapter.fromJson(reader)
                    if (album == null) {
                        throw Util.unexpectedNull("albums", "children", reader)
                    }
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                // The keys from here on change no mask bit, because they are not constructor
                // arguments and are set after construction. An explicit JSON null for any key
                // throws instead of being skipped.
                2 -> {
                    cpu = this.intAdapter.fromJson(reader)
                    if (cpu == null) {
                        throw Util.unexpectedNull("cpu", "cpu", reader)
                    }
                }
                3 -> {
                    version = this.stringAdapter.fromJson(reader)
                    if (version == null) {
                        throw Util.unexpectedNull("version", "version", reader)
                    }
                }
                4 -> {
                    changestamp = this.intAdapter.fromJson(reader)
                    if (changestamp == null) {
                        throw Util.unexpectedNull("changestamp", "changestamp", reader)
                    }
                }
                5 -> {
                    name = this.stringAdapter.fromJson(reader)
                    if (name == null) {
                        throw Util.unexpectedNull("name", "name", reader)
                    }
                }
                6 -> {
                    ussi = this.stringAdapter.fromJson(reader)
                    if (ussi == null) {
                        throw Util.unexpectedNull("ussi", "ussi", reader)
                    }
                }
                7 -> {
                    className = this.stringAdapter.fromJson(reader)
                    if (className == null) {
                        throw Util.unexpectedNull("className", "class", reader)
                    }
                }
            }
        }
        reader.endObject()
        // Both keys were seen: -1 with bits 0 and 1 cleared is 0xfffffffc, so the plain
        // constructor gets real values and the !! cannot fail.
        if (mask0 == 0xfffffffc.toInt()) {
            return Albums(
                totalCount!!,
                album!!
            ).apply {
                // When a key was absent, the elvis keeps whatever the new object already holds.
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
                // The signature is the two constructor fields, then the int mask, then Kotlin's
                // marker type for its synthetic defaults constructor.
                localConstructor =
                    Albums::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
                        List::class.java, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructorRef = localConstructor
            }

            // Example: if only "children" is present, mask0 is 0xfffffffd. Bit 0 is still set, so
            // totalCount takes the class default, the 0 passed here is ignored, and album is used.
            // With neither key, mask0 stays 0xffffffff and both take defaults, so the null album
            // is never used.
            return localConstructor.newInstance(totalCount, album, mask0, null).apply {
                this.cpu = cpu ?: this.cpu
                this.version = version ?: this.version
                this.changestamp = changestamp ?: this.changestamp
                this.name = name ?: this.name
                this.ussi = ussi ?: this.ussi
                this.className = className ?: this.className
            }
        }
    }

    override fun toJson(writer: JsonWriter, value: Albums?) {
        // A null top-level value throws instead of being written as JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All eight keys are always written in options order, with the JSON names "children" and
        // "class" standing for albums and className.
        writer.beginObject()
        writer.name("totalCount")
        this.intAdapter.toJson(writer, value.totalCount)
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
