/*
 * Converts Stores to and from JSON with Moshi, in the same way as the Store adapter. fromJson
 * reads the count and the "children" array and clears one mask bit for each. It builds the object
 * with the plain constructor when both are present and otherwise with the default-argument
 * constructor, then fills in any Root fields that were sent. Each array element is handed to
 * whatever adapter Moshi supplies for Store. toJson writes all eight keys in a fixed order.
 */
package com.ralbenor.leolib.data.model.stores

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class StoresJsonAdapter(moshi: Moshi) : JsonAdapter<Stores>() {
    /**
     * The indices of this list are what selectName returns, so its order must match the when
     * branches below; any other key gives -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("totalConnectedStores", "children", "cpu", "version", "changestamp", "name", "ussi", "class")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
        emptySet(), "totalConnectedStores")

    /**
     * Built from a parameterized List<Store> type, so the list adapter parses each element with
     * Moshi's adapter for Store.
     */
    private val listOfStoreAdapter: JsonAdapter<List<Store>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Store::class.java),
            emptySet(), "stores")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "version")

    // Synthetic constructor taking the default-value bitmask, looked up lazily
    @Volatile
    private var constructorRef: Constructor<Stores>? = null

    override fun toString(): String = "GeneratedJsonAdapter(Stores)"

    override fun fromJson(reader: JsonReader): Stores {
        // The count starts at 0 because it reaches a primitive int parameter, which cannot receive
        // null.
        var totalConnectedStores: Int? = 0
        // The list may stay null because its reference parameter accepts null when its mask bit
        // selects the default.
        var stores: List<Store>? = null
        var cpu: Int? = null
        var version: String? = null
        var changestamp: Int? = null
        var name: String? = null
        var ussi: String? = null
        var className: String? = null
        // Bit 0 stands for totalConnectedStores and bit 1 for stores; a bit still set means the
        // declared default is used.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    totalConnectedStores = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("totalConnectedStores", "totalConnectedStores", reader)
                    mask0 = mask0 and 0x00000001.inv() // 0b1111_1110
                }
                1 -> {
                    stores = listOfStoreAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("stores", "children", reader)
                    mask0 = mask0 and 0x00000002.inv() // 0b1111_1101
                }
                // Root fields bypass the mask; if a key repeats, the last value wins.
                2 -> cpu = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cpu", "cpu", reader)
                3 -> version = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version", "version", reader)
                4 -> changestamp = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("changestamp", "changestamp", reader)
                5 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                6 -> ussi = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ussi", "ussi", reader)
                7 -> className = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("className", "class", reader)
                -1 -> {
                    // Unknown keys and their full values, arrays or objects included, are skipped.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val result: Stores
        // Both keys read turns -1 into 0xfffffffc.
        if (mask0 == 0xfffffffc.toInt()) {
            // All constructor parameters were present
            result = Stores(totalConnectedStores!!, stores as List<Store>)
        } else {
            // The constructor is found by its synthetic signature (int, List, int mask, marker) on
            // first use and then reused.
            val localConstructor: Constructor<Stores> = this.constructorRef
                ?: Stores::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
                    List::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Example: only "totalConnectedStores": 5 gives mask0 0xfffffffe; bit 1 stays set, so
            // stores becomes the empty list and the null passed is ignored.
            result = localConstructor.newInstance(totalConnectedStores, stores, mask0, null)
        }
        // An absent key leaves the Root property at the value it has after construction.
        result.cpu = cpu ?: result.cpu
        result.version = version ?: result.version
        result.changestamp = changestamp ?: result.changestamp
        result.name = name ?: result.name
        result.ussi = ussi ?: result.ussi
        result.className = className ?: result.className
        return result
    }

    /**
     * The eight keys are emitted in options order, so output read back through fromJson maps onto
     * the same fields.
     */
    override fun toJson(writer: JsonWriter, value: Stores?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("totalConnectedStores")
        intAdapter.toJson(writer, value.totalConnectedStores)
        writer.name("children")
        listOfStoreAdapter.toJson(writer, value.stores)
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
