/*
 * Converts an Input.QQMusic to and from a JSON object through Moshi. fromJson reads the known keys
 * with shared per-type adapters and tracks in mask0 which of the five constructor parameters were
 * present. It then picks the primary constructor or a defaults constructor cached in
 * constructorRef. cpu, version, changestamp, name, ussi and className are not constructor
 * parameters and are assigned to the result afterwards. toJson writes all eleven keys in a fixed
 * order with the same adapters.
 */
package com.ralbenor.leolib.data.model.inputs

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("MemberVisibilityCanBePrivate", "CascadeIf", "CanBeParameter", "SpellCheckingInspection", "FunctionName")
internal class Input_QQMusicJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Input.QQMusic>() {
    /**
     * selectName returns a name's index in this list, and the when branches in fromJson use those
     * indices, so the order must stay in step with them. "multiroomMaster" maps to
     * shouldShowMultiroom and "class" to className.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("disabled", "alias", "autoDim",
            "multiroomMaster", "selectable", "cpu", "version", "changestamp", "name", "ussi",
            "class")

    /**
     * Used for disabled, multiroomMaster and selectable, none of which may be null.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "disabled")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "alias")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            emptySet(), "autoDim")

    /**
     * Serves cpu and changestamp; a JSON null for either is rejected.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "cpu")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "version")

    @Volatile
    private var constructorRef: Constructor<Input.QQMusic>? = null

    override fun toString(): String = "GeneratedJsonAdapter(Input.QQMusic)"

    override fun fromJson(reader: JsonReader): Input.QQMusic {
        // Placeholder values for the non-null types; an absent key leaves its mask bit set, so the
        // constructor substitutes its own default.
        var disabled: Boolean? = false
        var alias: String? = null
        var autoDim: Boolean? = null
        var shouldShowMultiroom: Boolean? = false
        var selectable: Boolean? = false
        // Fields set after construction start null, so absence can be told apart from a value.
        var cpu: Int? = null
        var version: String? = null
        var changestamp: Int? = null
        var name: String? = null
        var ussi: String? = null
        var className: String? = null
        reader.beginObject()
        // Bit 0 is disabled, bit 1 alias, bit 2 autoDim, bit 3 multiroomMaster and bit 4
        // selectable; each bit is cleared when its key is read.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Skips both the unrecognised name and its entire value.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null throws rather than keeping the false placeholder; a repeated key
                    // overwrites the earlier value.
                    disabled = booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("disabled", "disabled", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    // A present null still counts as supplied and clears bit 1, overriding the
                    // constructor's default.
                    alias = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    autoDim = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    shouldShowMultiroom = booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("shouldShowMultiroom", "multiroomMaster",
                                    reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    selectable = booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("selectable", "selectable", reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    // Untracked by the mask because cpu is assigned after construction.
                    cpu = intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("cpu", "cpu", reader)
                }
                6 -> {
                    version = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version", "version", reader)
                }
                7 -> {
                    changestamp = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("changestamp",
                            "changestamp", reader)
                }
                8 -> {
                    name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                }
                9 -> {
                    ussi = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ussi", "ussi", reader)
                }
                10 -> {
                    className = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("className",
                            "class", reader)
                }
            }
        }
        reader.endObject()
        val localConstructor: Constructor<Input.QQMusic>? = constructorRef
        // All constructor parameters present: call the constructor directly, otherwise use the defaults constructor
        val result = if (mask0 == 0xffffffe0.toInt()) {
            // All five bits cleared gives 0xffffffe0, so every parameter came from JSON and the !!
            // casts hold.
            Input.QQMusic(
                    disabled = disabled!!,
                    alias = alias,
                    autoDim = autoDim,
                    shouldShowMultiroom = shouldShowMultiroom!!,
                    selectable = selectable!!
                 )
        } else {
            // Any bit left set routes here. For example, if only "selectable" is missing, mask0 is
            // 0xfffffff0 with bit 4 still set, so the defaults constructor uses the declared
            // default for selectable. The parameter types, including the trailing Int mask and
            // marker, must match that constructor exactly.
            val localConstructor1: Constructor<Input.QQMusic> =
                    localConstructor ?:
                    Input.QQMusic::class.java
                            .getDeclaredConstructor(
                                    Boolean::class.javaPrimitiveType,
                                    String::class.java,
                                    Boolean::class.javaObjectType,
                                    Boolean::class.javaPrimitiveType,
                                    Boolean::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType,
                                    Util.DEFAULT_CONSTRUCTOR_MARKER)
                            .apply {
                                this@Input_QQMusicJsonAdapter.constructorRef = this
                            }
            // The final null fills the marker parameter.
            localConstructor1.newInstance(
                    disabled,
                    alias,
                    autoDim,
                    shouldShowMultiroom,
                    selectable,
                    mask0,
                    null
            )
        }
        // Overwrites a field only when its key appeared; otherwise the value set by the
        // constructor stays.
        result.cpu = cpu ?: result.cpu
        result.version = version ?: result.version
        result.changestamp = changestamp ?: result.changestamp
        result.name = name ?: result.name
        result.ussi = ussi ?: result.ussi
        result.className = className ?: result.className
        return result
    }

    /**
     * All fields are written under the keys fromJson reads, so output read back yields the same
     * values.
     */
    override fun toJson(writer: JsonWriter, value_: Input.QQMusic?) {
        if (value_ == null) {
            // Null input is refused here; callers needing null support must wrap the adapter with
            // nullSafe().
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
