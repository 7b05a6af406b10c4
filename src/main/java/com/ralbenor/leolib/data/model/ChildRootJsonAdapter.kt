/*
 * Reads and writes ChildRoot as JSON with Moshi, using a presence mask. fromJson records which of
 * name, ussi and class appeared. When all three are present it calls the ordinary constructor;
 * otherwise it calls the reflective defaults constructor, cached in constructorRef, so missing
 * strings get their declared defaults. toJson always writes all three keys.
 */
package com.ralbenor.leolib.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused")
class ChildRootJsonAdapter(moshi: Moshi) : JsonAdapter<ChildRoot>() {

    @Volatile
    private var constructorRef: Constructor<ChildRoot>? = null

    /**
     * The when branches below match these list positions, so the order is fixed.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "name",
        "ussi",
        "class"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")

    override fun fromJson(reader: JsonReader): ChildRoot {
        var name: String? = null
        var ussi: String? = null
        var className: String? = null
        // Reading name, ussi or class clears bit 1, 2 or 4; when all three are read the mask
        // becomes 0xfffffff8.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null for any of the three keys is rejected rather than replaced by
                    // the default.
                    name = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("name", "name", reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    ussi = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("ussi", "ussi", reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    className = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("className", "class", reader)
                    mask0 = mask0 and 4.inv()
                }
            }
        }
        reader.endObject()
        // For example, JSON with only name gives 0xfffffffe, so the defaults path fills in ussi
        // and class.
        if (mask0 == 0xfffffff8.toInt()) {
            return ChildRoot(
                name = name!!,
                ussi = ussi!!,
                className = className!!
            )
        } else {
            // The signature is three strings, an int mask of the parameters to default, and the
            // marker type.
            val localConstructor: Constructor<ChildRoot> = this.constructorRef ?:
                    ChildRoot::class.java.getDeclaredConstructor(
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it
                    }
            // A null for an absent string is ignored because its mask bit is set; the final null
            // fills the marker slot.
            return localConstructor.newInstance(
                name,
                ussi,
                className,
                mask0,
                null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: ChildRoot?) {
        if (value_ == null) {
            // A null object is rejected; nullSafe() is needed to write nulls.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("ussi")
        stringAdapter.toJson(writer, value_.ussi)
        writer.name("class")
        stringAdapter.toJson(writer, value_.className)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ChildRoot)"
}
