/*
 * Converts Input.Airplay to and from a JSON object. fromJson reads thirteen known keys into locals
 * and tracks in mask0 which of the seven constructor parameters appeared. It builds the object
 * with either the full constructor or the default-argument one, then assigns cpu, version,
 * changestamp, name, ussi and class as properties. The JSON key multiroomMaster is bound to the
 * property shouldShowMultiroom in both directions. toJson writes every key, including the nullable
 * alias and autoDim.
 */
package com.ralbenor.leolib.data.model.inputs

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class Input_AirplayJsonAdapter(moshi: Moshi) : JsonAdapter<Input.Airplay>() {
    /**
     * selectName returns positions in this list: 0 to 6 feed the constructor and carry mask bits
     * 0x1 to 0x40, while 7 to 12 are plain properties.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("disabled", "alias", "autoDim",
            "multiroomMaster", "selectable", "build", "release", "cpu", "version", "changestamp",
            "name", "ussi", "class")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "disabled")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "alias")

    /**
     * javaObjectType gives the boxed Boolean so a JSON null can be read; the same boxed type
     * appears for autoDim in the constructor lookup below.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            emptySet(), "autoDim")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "build")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "cpu")

    @Volatile
    private var constructorRef: Constructor<Input.Airplay>? = null

    override fun fromJson(reader: JsonReader): Input.Airplay? {
        // Non-null constructor values start at false, but for missing keys the mask replaces them
        // with the declared defaults.
        var disabled: Boolean? = false
        var alias: String? = null
        var autoDim: Boolean? = null
        var multiroomMaster: Boolean? = false
        var selectable: Boolean? = false
        var build: String? = null
        var release: String? = null
        var cpu: Int? = null
        var version: String? = null
        var changestamp: Int? = null
        var name: String? = null
        var ussi: String? = null
        var className: String? = null

        var mask0 = -1

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    disabled = booleanAdapter.fromJson(reader)
                    if (disabled == null) {
                        throw Util.unexpectedNull("disabled", "disabled", reader)
                    }
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    // Nullable field: a JSON null is stored and still clears the bit, so an
                    // explicit null overrides the declared default while a missing key does not.
                    alias = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    autoDim = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    multiroomMaster = booleanAdapter.fromJson(reader)
                    if (multiroomMaster == null) {
                        // The error uses the property name shouldShowMultiroom with the JSON key
                        // multiroomMaster.
                        throw Util.unexpectedNull("shouldShowMultiroom", "multiroomMaster", reader)
                    }
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    selectable = booleanAdapter.fromJson(reader)
                    if (selectable == null) {
                        throw Util.unexpectedNull("selectable", "selectable", reader)
                    }
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    build = stringAdapter.fromJson(reader)
                    if (build == null) {
                        throw Util.unexpectedNull("build", "build", reader)
                    }
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    release = stringAdapter.fromJson(reader)
                    if (release == null) {
                        throw Util.unexpectedNull("release", "release", reader)
                    }
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    // cpu, version and changestamp are read with non-null adapters and reject
                    // null, but they set no mask bit because they are assigned after construction.
                    cpu = intAdapter.fromJson(reader)
                    if (cpu == null) {
                        throw Util.unexpectedNull("cpu", "cpu", reader)
                    }
                }
                8 -> {
                    version = stringAdapter.fromJson(reader)
                    if (version == null) {
                        throw Util.unexpectedNull("version", "version", reader)
                    }
                }
                9 -> {
                    changestamp = intAdapter.fromJson(reader)
                    if (changestamp == null) {
                        throw Util.unexpectedNull("changestamp", "changestamp", reader)
                    }
                }
                10 -> {
                    name = stringAdapter.fromJson(reader)
                    if (name == null) {
                        throw Util.unexpectedNull("name", "name", reader)
                    }
                }
                11 -> {
                    ussi = stringAdapter.fromJson(reader)
                    if (ussi == null) {
                        throw Util.unexpectedNull("ussi", "ussi", reader)
                    }
                }
                12 -> {
                    className = stringAdapter.fromJson(reader)
                    if (className == null) {
                        throw Util.unexpectedNull("className", "class", reader)
                    }
                }
            }
        }
        reader.endObject()

        // Equal to -0x80 only when bits 0x1 to 0x40 are all cleared. Example: a body with just
        // disabled and build gives -1 & ~0x1 & ~0x20 = -34, so the else branch runs.
        val result = if (mask0 == -0x80) {
            Input.Airplay(disabled!!, alias, autoDim, multiroomMaster!!, selectable!!,
                    build!!, release!!)
        } else {
            // The parameter list mirrors the constructor: seven field types, an Int for the mask
            // and the marker type. The boxed Boolean for autoDim must match its nullable
            // parameter, or getDeclaredConstructor throws NoSuchMethodException.
            val constructorRef = this.constructorRef ?:
                Input.Airplay::class.java.getDeclaredConstructor(Boolean::class.java,
                            String::class.java, Boolean::class.javaObjectType, Boolean::class.java,
                            Boolean::class.java, String::class.java, String::class.java,
                            Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also {
                        this.constructorRef = it
                    }
            // With mask -34, alias, autoDim, multiroomMaster, selectable and release take their
            // defaults, while disabled and build keep the parsed values.
            constructorRef.newInstance(disabled, alias, autoDim, multiroomMaster, selectable,
                    build, release, mask0, null)
        }
        // Keys absent from the body leave these locals null, and the elvis keeps the values the
        // new object already holds.
        result.cpu = cpu ?: result.cpu
        result.version = version ?: result.version
        result.changestamp = changestamp ?: result.changestamp
        result.name = name ?: result.name
        result.ussi = ussi ?: result.ussi
        result.className = className ?: result.className
        return result
    }

    override fun toJson(writer: JsonWriter, value_: Input.Airplay?) {
        // A null object is rejected here; wrap the adapter with nullSafe to write null.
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
        // The value is read from shouldShowMultiroom but written under multiroomMaster, matching
        // the key fromJson expects.
        booleanAdapter.toJson(writer, value_.shouldShowMultiroom)
        writer.name("selectable")
        booleanAdapter.toJson(writer, value_.selectable)
        writer.name("build")
        stringAdapter.toJson(writer, value_.build)
        writer.name("release")
        stringAdapter.toJson(writer, value_.release)
        // cpu, version and changestamp are written even though the constructor never takes them;
        // fromJson restores them through its assignments after construction.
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

    override fun toString(): String {
        return "GeneratedJsonAdapter(Input.Airplay)"
    }
}
