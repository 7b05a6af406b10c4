/*
 * Converts Input.UPnP objects to and from JSON objects through Moshi, following the same scheme as
 * the Tidal input adapter but with only five constructor parameters. fromJson records in a bitmask
 * which of disabled, alias, autoDim, multiroomMaster and selectable were present. When all five
 * were present it builds the object directly; otherwise it goes through the cached Kotlin defaults
 * constructor. Afterwards it assigns cpu, version, changestamp, name, ussi and className from any
 * of those keys that were read, and toJson writes all eleven properties in options order.
 */
package com.ralbenor.leolib.data.model.inputs

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class Input_UPnPJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Input.UPnP>() {
    @Volatile
    private var constructorRef: Constructor<Input.UPnP>? = null

    /**
     * Positions here are the indices selectName yields in fromJson (cpu is 5, class is 10), so the
     * order must match the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "disabled",
        "alias",
        "autoDim",
        "multiroomMaster",
        "selectable",
        "cpu",
        "version",
        "changestamp",
        "name",
        "ussi",
        "class",
    )

    /**
     * A single adapter serves all non-null Boolean properties, even though it is requested under
     * disabled.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(
            Boolean::class.javaPrimitiveType!!,
            emptySet(),
            "disabled",
        )

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "alias")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "autoDim")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "cpu")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "version")

    /**
     * The capacity of 32 equals the length of the string built here.
     */
    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("Input.UPnP").append(')') 
    }

    override fun fromJson(reader: JsonReader): Input.UPnP {
        var disabled = false
        var alias: String? = null
        var autoDim: Boolean? = null
        var multiroomMaster: Boolean? = false
        var selectable: Boolean? = false
        var cpu: Int? = null
        var version: String? = null
        var changestamp: Int? = null
        var name: String? = null
        var ussi: String? = null
        var className: String? = null
        // One bit per constructor parameter, from disabled at bit 0 to selectable at bit 4, starts
        // set and is cleared as its key is read. A bit left set tells the defaults constructor to
        // use the declared default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    disabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "disabled",
                        "disabled",
                        reader,
                    )

                    mask0 = mask0 and 0x00000001.inv()
                }
                1 -> {
                    alias = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000002.inv()
                }
                2 -> {
                    autoDim = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000004.inv()
                }
                3 -> {
                    multiroomMaster = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "shouldShowMultiroom",
                        "multiroomMaster",
                        reader,
                    )

                    mask0 = mask0 and 0x00000008.inv()
                }
                4 -> {
                    selectable =
                        booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("selectable", "selectable", reader)

                    mask0 = mask0 and 0x00000010.inv()
                }
                // These six properties are set after construction and have no mask bit. They
                // reject explicit JSON null, so a null local means the key never appeared.
                5 -> cpu = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cpu", "cpu", reader)
                6 -> version = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version", "version", reader)
                7 -> changestamp = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("changestamp", "changestamp", reader)
                8 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                9 -> ussi = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ussi", "ussi", reader)
                10 -> className = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "className",
                    "class",
                    reader,
                )
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace so the reader is left just past this object.
        reader.endObject()
        // 0xffffffe0 is -1 with bits 0 to 4 cleared, meaning all five constructor keys were read.
        // The !! on multiroomMaster and selectable therefore cannot throw, since each of those
        // locals was checked non-null before its bit was cleared.
        val result: Input.UPnP = if (mask0 == 0xffffffe0.toInt()) {
            // Every defaulted parameter was read, so call the constructor directly.
            Input.UPnP(
                disabled = disabled,
                alias = alias,
                autoDim = autoDim,
                shouldShowMultiroom = multiroomMaster!!,
                selectable = selectable!!,
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor.
            val localConstructor: Constructor<Input.UPnP> = this.constructorRef ?: Input.UPnP::class.java.getDeclaredConstructor(
                Boolean::class.javaPrimitiveType!!,
                String::class.java,
                Boolean::class.javaObjectType,
                Boolean::class.javaPrimitiveType!!,
                Boolean::class.javaPrimitiveType!!,
                Int::class.javaPrimitiveType!!, // mask
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { this.constructorRef = it }
            // A set bit makes the defaults constructor ignore the passed placeholder and use the
            // default. For example, JSON holding only selectable gives mask0 -1 and not 0x10,
            // which is 0xffffffef, so the first four parameters take defaults while selectable
            // keeps the value read.
            localConstructor.newInstance(
                disabled, // disabled
                alias, // alias
                autoDim, // autoDim
                multiroomMaster, // multiroomMaster
                selectable, // selectable
                mask0,
                null,
            )
        }.apply { 
            // Applies to either branch: a value read from JSON replaces the property, and
            // otherwise the value the constructor left stays in place.
            this.cpu = cpu ?: this.cpu 
            this.version = version ?: this.version 
            this.changestamp = changestamp ?: this.changestamp 
            this.name = name ?: this.name 
            this.ussi = ussi ?: this.ussi 
            this.className = className ?: this.className 
        }
        return result
    }

    /**
     * Each property goes out under its JSON key, with className written as class and
     * shouldShowMultiroom as multiroomMaster, so fromJson maps them back to the same properties.
     */
    override fun toJson(writer: JsonWriter, value_: Input.UPnP?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("disabled")
        booleanAdapter.toJson(writer, value_.disabled)
        writer.name("alias")
        nullableStringAdapter.toJson(writer, value_.alias)
        writer.name("autoDim")
        nullableBooleanAdapter.toJson(writer, value_.autoDim)
        writer.name("multiroomMaster")
        booleanAdapter.toJson(writer, value_.shouldShowMultiroom)
        writer.name("selectable")
        booleanAdapter.toJson(writer, value_.selectable)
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
