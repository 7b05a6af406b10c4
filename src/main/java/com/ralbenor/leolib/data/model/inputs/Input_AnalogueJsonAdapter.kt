/*
 * Reads and writes the JSON form of Input.Analogue with Moshi, mapping sixteen known keys onto
 * constructor parameters and mutable properties. fromJson reads each value into a local and
 * records in a bitmask which defaulted constructor parameters were seen. It then builds the object
 * with a plain constructor call when all of them were present. Otherwise it uses Kotlin's
 * defaults-aware constructor, found by reflection and cached. The six keys cpu, version,
 * changestamp, name, ussi and class are not constructor parameters and are assigned to the new
 * object afterwards, only when present. toJson writes all sixteen keys in a fixed order through
 * the same delegate adapters.
 */
package com.ralbenor.leolib.data.model.inputs

import com.ralbenor.leolib.data.model.enums.Gain
import com.ralbenor.leolib.data.model.enums.Sensitivity
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class Input_AnalogueJsonAdapter(moshi: Moshi) : JsonAdapter<Input.Analogue>() {

    /**
     * The position of each name is the index selectName returns, so the when branches in fromJson
     * depend on this exact order; inserting a name shifts every later case.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("disabled",
        "alias", "autoDim", "multiroomMaster", "selectable", "sensitivity", "gain",
        "unityGain", "delay", "trim", "cpu", "version", "changestamp", "name", "ussi", "class")

    /**
     * One delegate per value type, shared by every field of that type, so this one also reads
     * multiroomMaster and selectable; the third argument is only the field name Moshi reports for
     * this lookup.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
        emptySet(), "disabled")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "alias")

    /**
     * Boxed Boolean type, so a JSON null reads as null for autoDim and unityGain, where
     * booleanAdapter fields throw instead.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
        emptySet(), "autoDim")

    private val nullableSensitivityAdapter: JsonAdapter<Sensitivity?> = moshi.adapter(Sensitivity::class.java,
        emptySet(), "sensitivity")

    private val nullableGainAdapter: JsonAdapter<Gain?> = moshi.adapter(Gain::class.java,
        emptySet(), "gain")

    /**
     * Shared by delay, trim, cpu and changestamp; a null result for any of them throws.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
        "delay")

    /**
     * Non-null String delegate for version, name, ussi and class, while alias goes through
     * nullableStringAdapter and may be null.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "version")

    @Volatile
    private var constructorRef: Constructor<Input.Analogue>? = null

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("Input.Analogue").append(')')
    }

    override fun fromJson(reader: JsonReader): Input.Analogue {
        // Locals start at placeholder values; when a key is absent its mask bit stays set and
        // Kotlin applies the parameter's default in place of the value passed.
        var disabled: Boolean? = false

        // Bit i stands for constructor parameter i; all 32 bits start set and a case clears its
        // bit once its key is read, so the bits still set mark parameters that take their
        // defaults.
        var mask0 = -1

        var alias: String? = null
        var autoDim: Boolean? = null
        var multiroomMaster: Boolean? = false
        var selectable: Boolean? = false

        var sensitivity: Sensitivity? = null
        var gain: Gain? = null

        var unityGain: Boolean? = null
        var delay: Int? = 0
        var trim: Int? = 0
        var cpu: Int? = null
        var version: String? = null
        var changestamp: Int? = null
        var name: String? = null
        var ussi: String? = null
        var className: String? = null

        reader.beginObject()

        while (reader.hasNext()) {

            // A repeated key overwrites its local, so the last occurrence wins; clearing a bit
            // that is already clear changes nothing.
            when (reader.selectName(options)) {
                -1 -> {
                    // Names outside options are dropped together with their values so the loop can
                    // move to the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null yields null here and throws the exception from
                    // Util.unexpectedNull, naming both the property and the JSON key.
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
                    // The JSON key multiroomMaster fills the shouldShowMultiroom parameter, which
                    // is why the error names differ.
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
                    // Cases 5 and 6 leave mask0 untouched, so bits 0x20 and 0x40 stay set on every
                    // run.
                    sensitivity = nullableSensitivityAdapter.fromJson(reader)
                }
                6 -> {
                    gain = nullableGainAdapter.fromJson(reader)
                }
                7 -> {
                    unityGain = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80.inv()
                }
                8 -> {
                    delay = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("delay", "delay", reader)
                    mask0 = mask0 and 0x100.inv()
                }
                9 -> {
                    trim = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("trim", "trim", reader)
                    mask0 = mask0 and 0x200.inv()
                }
                10 -> {
                    // cpu and the five cases after it clear no mask bit, because they are applied
                    // to the built instance after construction.
                    cpu = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("cpu", "cpu", reader)
                }
                11 -> {
                    version = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("version", "version", reader)
                }
                12 -> {
                    changestamp = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("changestamp", "changestamp", reader)
                }
                13 -> {
                    name = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("name", "name", reader)
                }
                14 -> {
                    ussi = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("ussi", "ussi", reader)
                }
                15 -> {
                    className = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("className", "class", reader)
                }
            }
        }

        reader.endObject()
        // All defaulted constructor parameters were present: call the constructor directly
        val localInstance = if (mask0 == 0xfffffc60.toInt()) {
            // Reached when the eight keys that clear bits (together 0x39F) were all present: -1
            // with those bits cleared is 0xFFFFFC60, which keeps 0x20 and 0x40 set. Each cast
            // local then holds a value read from JSON.
            Input.Analogue(
                disabled = disabled as Boolean,
                alias = alias,
                autoDim = autoDim,
                shouldShowMultiroom = multiroomMaster as Boolean,
                selectable = selectable as Boolean,
                sensitivity = sensitivity,
                gain = gain,
                unityGain = unityGain,
                delay = delay as Int,
                trim = trim as Int
            )
        } else {
            // The types list the ten constructor parameters followed by Int for the mask and the
            // marker type, matching the arguments given to newInstance; a change to the
            // constructor's parameters must change both. Example: only disabled missing gives
            // mask0 0xFFFFFC61, so disabled takes its default and the rest come from the locals.
            val localConstructor: Constructor<Input.Analogue> = constructorRef ?:
            Input.Analogue::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType, String::class.java, Boolean::class.javaObjectType, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Sensitivity::class.java, Gain::class.java, Boolean::class.javaObjectType,
                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { constructorRef = it }

            // The trailing null fills the marker slot.
            localConstructor.newInstance(disabled, alias, autoDim,
                multiroomMaster, selectable, sensitivity, gain, unityGain, delay, trim, mask0,
                null)
        }

        // These run after construction, and only for keys that were present, so an absent key
        // leaves the value the new instance already holds.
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

    override fun toJson(writer: JsonWriter, value_: Input.Analogue?) {
        // This adapter cannot write null; as the message says, callers wrap it with nullSafe() to
        // handle that.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written on each call, in the order of options; alias, autoDim, sensitivity,
        // gain and unityGain may go out as JSON null, and className is written under the key
        // class.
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
        writer.name("sensitivity")
        nullableSensitivityAdapter.toJson(writer, value_.sensitivity)
        writer.name("gain")
        nullableGainAdapter.toJson(writer, value_.gain)
        writer.name("unityGain")
        nullableBooleanAdapter.toJson(writer, value_.unityGain)
        writer.name("delay")
        intAdapter.toJson(writer, value_.delay)
        writer.name("trim")
        intAdapter.toJson(writer, value_.trim)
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
