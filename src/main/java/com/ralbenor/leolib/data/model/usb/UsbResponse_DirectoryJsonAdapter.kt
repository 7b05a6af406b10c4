/*
 * Converts JSON objects to and from UsbResponse.Directory with Moshi. fromJson matches keys by
 * their index in options, reads each value through a delegate adapter and records which keys
 * appeared in a bitmask. When both keys appear it calls the constructor directly. Otherwise it
 * calls a reflected defaults constructor, cached in constructorRef, so that absent fields take
 * their Kotlin defaults. toJson always writes both fields under their JSON names.
 */
package com.ralbenor.leolib.data.model.usb

import com.ralbenor.leolib.data.model.ChildRoot
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UsbResponse_DirectoryJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UsbResponse.Directory>() {
    private val options: JsonReader.Options = JsonReader.Options.of("totalCount", "children")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "totalCount")

    private val listOfChildRootAdapter: JsonAdapter<List<ChildRoot>> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
            ChildRoot::class.java), emptySet(), "contents")

    @Volatile
    private var constructorRef: Constructor<UsbResponse.Directory>? = null

    override fun toString(): String = "GeneratedJsonAdapter(UsbResponse.Directory)"

    override fun fromJson(reader: JsonReader): UsbResponse.Directory {
        var totalCount = 0
        var contents: List<ChildRoot>? = null
        // All bits start set; reading a field clears its bit, so a set bit means that field was
        // absent.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null throws instead of falling back to the default.
                    totalCount = intAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("totalCount", "totalCount", reader)
                    // Clears bit 0, which marks totalCount as present.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    contents = listOfChildRootAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("contents", "children", reader)
                    // Clears bit 1, which marks contents as present.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                -1 -> {
                    // Unknown keys are skipped so that extra fields in the reply are tolerated.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Both low bits are cleared only if both keys were read. For example, with only "children"
        // present, mask0 is 0xfffffffd, and the reflective path supplies totalCount's default of
        // 0.
        return if (mask0 == 0xfffffffc.toInt()) {
            UsbResponse.Directory(
                totalCount = totalCount,
                contents = contents!!
            )
        } else {
            // The lookup result is cached; concurrent first calls may each repeat the lookup
            // before one of them stores it.
            val localConstructor: Constructor<UsbResponse.Directory> =
                this.constructorRef ?: UsbResponse.Directory::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType, List::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            // The mask tells the defaults constructor which arguments to replace with defaults;
            // the final marker argument is passed as null.
            localConstructor.newInstance(
                totalCount,
                contents,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: UsbResponse.Directory?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("totalCount")
        intAdapter.toJson(writer, value_.totalCount)
        // The property is contents, but it is written under the key "children" to match the reply
        // format.
        writer.name("children")
        listOfChildRootAdapter.toJson(writer, value_.contents)
        writer.endObject()
    }
}
