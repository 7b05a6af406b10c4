/*
 * Reads and writes TidalList JSON for one element type supplied at construction. fromJson goes
 * through the object's names and parses each known field, using a shared Int adapter or a List
 * adapter built for that element type. It records in a bitmask which defaulted fields were
 * present. When all three paging fields appeared it calls the normal constructor; otherwise it
 * calls the Kotlin defaults constructor by reflection, passing the mask so absent fields take
 * their defaults.
 */
package com.ralbenor.tidallib.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.lang.reflect.Type

@Suppress("unused")
class TidalListJsonAdapter<T : TidalListItem>(moshi: Moshi, types: Array<Type>) : JsonAdapter<TidalList<T>>() {
    init {
        // The caller must pass exactly one Type for T; types[0] is what the items adapter is built
        // from.
        require(types.size == 1) {
            "TypeVariable mismatch: Expecting 1 type for generic type variables [T], but received ${types.size}"
        }
    }

    private val options = JsonReader.Options.of("limit", "offset", "totalNumberOfItems", "items")

    /**
     * This one Int adapter serves limit, offset and totalNumberOfItems.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "limit")

    private val listOfTTidalListItemAdapter =
        moshi.adapter<List<T>>(Types.newParameterizedType(List::class.java, types[0]), emptySet(), "items")

    /**
     * Caches the reflected defaults constructor after its first lookup, so later partial objects
     * skip getDeclaredConstructor.
     */
    @Volatile
    private var constructorRef: Constructor<TidalList<T>>? = null

    override fun fromJson(reader: JsonReader): TidalList<T> {
        var limit: Int? = 0
        var offset: Int? = 0
        var totalNumberOfItems: Int? = 0
        var items: List<T>? = null
        // Starts with all bits set; bits 0, 1 and 2 are cleared as limit, offset and
        // totalNumberOfItems are read. items has no default, so it has no bit.
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    limit = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("limit", "limit", reader)

                    mask = mask and 1.inv()
                }
                1 -> {
                    offset = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("offset", "offset", reader)

                    mask = mask and 2.inv()
                }
                2 -> {
                    totalNumberOfItems = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("totalNumberOfItems", "totalNumberOfItems", reader)

                    mask = mask and 4.inv()
                }
                3 -> {
                    items = listOfTTidalListItemAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("items", "items", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffff8 is -1 with the low three bits cleared. Example: JSON holding only limit and
        // items leaves mask at 0xfffffffe, so the reflective branch runs and offset and
        // totalNumberOfItems take their defaults.
        if (mask == 0xfffffff8.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return TidalList(
                limit = limit!!,
                offset = offset!!,
                totalNumberOfItems = totalNumberOfItems!!,
                items = items ?: throw Util.missingProperty("items", "items", reader)
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<TidalList<T>> = this.constructorRef ?:
            (TidalList::class.java.getDeclaredConstructor(
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                List::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ) as Constructor<TidalList<T>>).also { this.constructorRef = it }
            // The arguments follow the signature looked up above: the four fields, the mask whose
            // still-set bits pick the defaults, and a null marker. A missing items throws here as
            // in the direct branch.
            return localConstructor.newInstance(
                limit,
                offset,
                totalNumberOfItems,
                items ?: throw Util.missingProperty("items", "items", reader),
                mask,
                /* DefaultConstructorMarker */ null
            )
        }
    }

    /**
     * Defaults are written like other values, so the output always contains all four names.
     */
    override fun toJson(writer: JsonWriter, value_: TidalList<T>?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("limit")
        intAdapter.toJson(writer, value_.limit)
        writer.name("offset")
        intAdapter.toJson(writer, value_.offset)
        writer.name("totalNumberOfItems")
        intAdapter.toJson(writer, value_.totalNumberOfItems)
        writer.name("items")
        listOfTTidalListItemAdapter.toJson(writer, value_.items)
        writer.endObject()
    }

    /**
     * Capacity 31 equals the length of the appended text.
     */
    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter").append("(").append("TidalList").append(")")
    }
}
