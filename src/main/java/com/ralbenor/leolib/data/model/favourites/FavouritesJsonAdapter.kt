/*
 * Converts Favourites objects to and from JSON with Moshi. fromJson reads totalCount and the
 * "children" list as constructor arguments and tracks them in a two-bit mask. It reads cpu,
 * version, changestamp, name, ussi and class as values assigned after construction. When either
 * constructor argument is missing, it calls the reflected defaults constructor, cached in
 * constructorRef, so the declared defaults fill the gap. toJson writes all eight keys in one fixed
 * order.
 */
package com.ralbenor.leolib.data.model.favourites

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Moshi adapter for [Favourites] that also reads and writes the cpu, version, changestamp,
 * name, ussi and class properties.
 */
class FavouritesJsonAdapter(moshi: Moshi) : JsonAdapter<Favourites>() {

    @Volatile
    private var constructorRef: Constructor<Favourites>? = null

    /**
     * Positions in this list are the branch numbers in fromJson. Only the first two keys are
     * constructor arguments.
     */
    private val options = JsonReader.Options.of(
        "totalCount",
        "children",
        "cpu",
        "version",
        "changestamp",
        "name",
        "ussi",
        "class",
    )

    /**
     * Reused for totalCount, cpu and changestamp; the label only names lookup errors.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType,
        emptySet(),
        "totalCount"
    )

    /**
     * Reads the JSON array under "children", using an adapter built from the parameterized type
     * List<Favourite>.
     */
    private val listOfFavouriteAdapter: JsonAdapter<List<Favourite>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, Favourite::class.java),
        emptySet(),
        "favourites"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "version"
    )

    /**
     * 32 is the length of the built text: 21 characters of "GeneratedJsonAdapter(", 10 of
     * "Favourites" and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("Favourites").append(')')
    }

    override fun fromJson(reader: JsonReader): Favourites {
        var totalCount = 0
        var favourites: List<Favourite>? = null
        var cpu: Int? = null
        var version: String? = null
        var changestamp: Int? = null
        var name: String? = null
        var ussi: String? = null
        var className: String? = null
        // Bit 0 tracks totalCount and bit 1 tracks children. Any bit still set at the end marks an
        // argument the constructor must default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    totalCount = this.intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("totalCount", "totalCount", reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    favourites = this.listOfFavouriteAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("favourites", "children", reader)
                    mask0 = mask0 and 2.inv()
                }
                // The remaining keys own no mask bit. They stay null when absent, so the later ?:
                // keeps the object's own value.
                2 -> {
                    cpu = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("cpu", "cpu", reader)
                }
                3 -> {
                    version = this.stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("version", "version", reader)
                }
                4 -> {
                    changestamp = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("changestamp", "changestamp", reader)
                }
                5 -> {
                    name = this.stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("name", "name", reader)
                }
                6 -> {
                    ussi = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("ussi", "ussi", reader)
                }
                7 -> {
                    className = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("className", "class", reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Clearing bits 0 and 1 of -1 gives -4, meaning both arguments were read. If children is
        // missing, only bit 0 is cleared, so mask0 is -2 and the else path applies the declared
        // default emptyList().
        return if (mask0 == -4) {
            @Suppress("UNCHECKED_CAST")
            Favourites(
                totalCount = totalCount,
                favourites = favourites as List<Favourite>,
            ).apply {
                this.cpu = cpu ?: this.cpu
                this.version = version ?: this.version
                this.changestamp = changestamp ?: this.changestamp
                this.name = name ?: this.name
                this.ussi = ussi ?: this.ussi
                this.className = className ?: this.className
            }
        } else {
            val defaultConstructorMarker: Any? = null
            // The parameter types are totalCount, favourites, the int mask and the marker class,
            // in that order. They must match Favourites' constructor.
            val localConstructor: Constructor<Favourites> = this.constructorRef ?: Favourites::class.java.getDeclaredConstructor(
                Int::class.javaPrimitiveType,
                List::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
            // favourites may be null here, but when bit 1 is set the defaults constructor replaces
            // it with emptyList(). Likewise, totalCount falls back to its declared 0 when bit 0 is
            // set.
            localConstructor.newInstance(
                totalCount,
                favourites,
                mask0,
                defaultConstructorMarker
            ).apply {
                this.cpu = cpu ?: this.cpu
                this.version = version ?: this.version
                this.changestamp = changestamp ?: this.changestamp
                this.name = name ?: this.name
                this.ussi = ussi ?: this.ussi
                this.className = className ?: this.className
            }
        }
    }

    /**
     * A null value throws; wrap the adapter with nullSafe() to allow nulls.
     */
    override fun toJson(writer: JsonWriter, value_: Favourites?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Writes the keys in the same order and spelling as options, with favourites under
        // "children" and className under "class".
        writer.beginObject()
        writer.name("totalCount")
        intAdapter.toJson(writer, value_.totalCount)
        writer.name("children")
        listOfFavouriteAdapter.toJson(writer, value_.favourites)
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
