/*
 * Converts Input.Automation to and from JSON with Moshi over eleven known keys. Five of them
 * (disabled, alias, autoDim, multiroomMaster, selectable) are constructor parameters, and fromJson
 * tracks their presence in a bitmask. When all five were read, the constructor is called directly;
 * otherwise a reflected defaults-aware constructor, cached after the first lookup, fills the
 * missing ones. The other six keys are copied onto the instance afterwards, only when present, and
 * toJson emits all eleven every time.
 */
package com.ralbenor.leolib.data.model.inputs

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class Input_AutomationJsonAdapter(moshi: Moshi) : JsonAdapter<Input.Automation>() {

    /**
     * The index of each name here is the case number in fromJson's when, so this order and the
     * branches must change together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("disabled", "alias",
        "autoDim", "multiroomMaster", "selectable", "cpu", "version", "changestamp", "name",
        "ussi", "class")

    /**
     * Read by disabled, multiroomMaster and selectable; a JSON null for any of them ends in
     * Util.unexpectedNull.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
        emptySet(), "disabled")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "alias")

    /**
     * Boxed type so that autoDim alone may be read as null.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
        emptySet(), "autoDim")

    /**
     * Used for cpu and changestamp, neither of which accepts a null value.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
        "cpu")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "version")

    @Volatile
    private var constructorRef: Constructor<Input.Automation>? = null

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("Input.Automation").append(')')
    }

    override fun fromJson(reader: JsonReader): Input.Automation {
        // Placeholder only: if disabled is never read, its bit stays set and the constructor's
        // default replaces this false.
        var disabled: Boolean? = false

        // Bits 0x1 to 0x10 track the five constructor parameters in declaration order; a cleared
        // bit means the JSON supplied that value.
        var mask0 = -1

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

        reader.beginObject()

        while (reader.hasNext()) {

            when (reader.selectName(options)) {
                -1 -> {
                    // An unmatched name is skipped along with its value, so unknown keys do not
                    // stop parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    disabled = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("disabled", "disabled", reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    alias = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    autoDim = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    // The JSON key multiroomMaster feeds the shouldShowMultiroom parameter.
                    multiroomMaster = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("shouldShowMultiroom", "multiroomMaster", reader)
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    selectable = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("selectable", "selectable", reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    // Cases 5 to 10 clear no mask bit, since their values are assigned to
                    // properties after construction rather than passed in.
                    cpu = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("cpu", "cpu", reader)
                }
                6 -> {
                    version = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("version", "version", reader)
                }
                7 -> {
                    changestamp = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("changestamp", "changestamp", reader)
                }
                8 -> {
                    name = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("name", "name", reader)
                }
                9 -> {
                    ussi = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("ussi", "ussi", reader)
                }
                10 -> {
                    className = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("className", "class", reader)
                }
            }
        }

        reader.endObject()
        // All defaulted constructor parameters were present: call the constructor directly
        val localInstance = if (mask0 == 0xffffffe0.toInt()) {
            // Clearing bits 0x1 to 0x10 (0x1F) from -1 gives 0xFFFFFFE0, so this branch runs only
            // when all five parameter keys were read.
            Input.Automation(
                disabled = disabled as Boolean,
                alias = alias,
                autoDim = autoDim,
                shouldShowMultiroom = multiroomMaster as Boolean,
                selectable = selectable as Boolean
            )
        } else {
            // Five parameter types, then Int for the mask and the marker type; these must match
            // both the class's constructor and the newInstance arguments. Example: alias missing
            // leaves mask0 at 0xFFFFFFE2, so alias takes its default.
            val localConstructor: Constructor<Input.Automation> = constructorRef ?:
            Input.Automation::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType, String::class.java, Boolean::class.javaObjectType, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }

            // mask0 selects the defaulted parameters, and the trailing null fills the marker slot.
            localConstructor.newInstance(disabled, alias, autoDim, multiroomMaster, selectable,
                mask0, null)
        }

        // Only keys that appeared overwrite the instance's own values; absent ones keep what
        // construction gave them.
        cpu?.let {
            localInstance.cpu = it
        }
        version?.let {
            localInstance.version = it
        }
        changestamp?.let {
            localInstance.changestamp = it
        }
        name?.let {
            localInstance.name = it
        }
        ussi?.let {
            localInstance.ussi = it
        }
        className?.let {
            localInstance.className = it
        }

        return localInstance
    }

    override fun toJson(writer: JsonWriter, value_: Input.Automation?) {
        // Null input is rejected; writing null needs the nullSafe() wrapper named in the message.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All eleven keys go out on each call, with className under class and shouldShowMultiroom
        // under multiroomMaster, mirroring the names fromJson reads.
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
