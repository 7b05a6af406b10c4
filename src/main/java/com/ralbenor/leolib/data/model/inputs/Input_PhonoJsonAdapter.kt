/*
 * Converts between a JSON object and Input.Phono with Moshi, using sub-adapters looked up once
 * from the given Moshi instance. fromJson reads keys in any order into locals and records in a
 * bitmask which of the six constructor parameters appeared. If all six appeared, it calls the
 * constructor directly; otherwise a defaults constructor, found by reflection, lets the class
 * supply values for the missing ones. cpu, version, changestamp, name, ussi and className are
 * assigned after construction and keep their prior values when absent. toJson writes all twelve
 * keys in a fixed order.
 */
package com.ralbenor.leolib.data.model.inputs

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class Input_PhonoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Input.Phono>() {
    /**
     * selectName returns a key's position in this list, and the when branches in fromJson are
     * numbered by that position, so reordering keys remaps fields; "multiroomMaster" feeds
     * shouldShowMultiroom and "class" feeds className.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("disabled", "alias", "autoDim",
            "multiroomMaster", "selectable", "trim", "cpu", "version", "changestamp", "name", "ussi",
            "class")

    private val booleanAdapter: JsonAdapter<Boolean> =
            moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "disabled")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "alias")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
            moshi.adapter(Boolean::class.javaObjectType, emptySet(), "autoDim")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
            "trim")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "version")

    @Volatile
    private var constructorRef: Constructor<Input.Phono>? = null

    /**
     * Capacity 33 is the exact output length: 21 characters of prefix, 11 of the class name and
     * the closing parenthesis.
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("Input.Phono").append(')') }

    override fun fromJson(reader: JsonReader): Input.Phono {
        var disabled_ = false
        var alias_: String? = null
        var autoDim_: Boolean? = null
        var shouldShowMultiroom_ = false
        var selectable_ = false
        var trim_ = 0
        // Bits 1, 2, 4, 8, 16 and 32 stand for the six constructor parameters in order; -1 starts
        // them all as absent, and each read clears its bit, even when alias or autoDim is an
        // explicit null.
        var localMask0_ = -1
            var cpu_: Int? = null
            var version_: String? = null
            var changestamp_: Int? = null
            var name_: String? = null
            var ussi_: String? = null
            var className_: String? = null


        reader.beginObject()
        while (reader.hasNext()) {
            // A key repeated in the JSON is not an error; the later value overwrites the earlier
            // one.
            when (reader.selectName(this.options)) {
                 -1 -> { // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                 0 -> { disabled_ = booleanAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("disabled", "disabled", reader)
                    localMask0_ = localMask0_ and 1.inv()
                }
                 1 -> { alias_ = nullableStringAdapter.fromJson(reader)
                    localMask0_ = localMask0_ and 2.inv()
                }
                 2 -> { autoDim_ = nullableBooleanAdapter.fromJson(reader)
                    localMask0_ = localMask0_ and 4.inv()
                }
                 3 -> { shouldShowMultiroom_ = booleanAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("shouldShowMultiroom", "multiroomMaster", reader)
                    localMask0_ = localMask0_ and 8.inv()
                }
                 4 -> { selectable_ = booleanAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("selectable", "selectable", reader)
                    localMask0_ = localMask0_ and 16.inv()
                }
                 5 -> { trim_ = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("trim", "trim",
                        reader)
                    localMask0_ = localMask0_ and 32.inv()
                }
                 // This key and those after it clear no mask bit, so they never affect which
                 // constructor is chosen.
                 6 -> { cpu_ = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cpu", "cpu",
                        reader)
                }
                 7 -> { version_ = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("version", "version", reader)
                }
                 8 -> { changestamp_ = intAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("changestamp", "changestamp", reader)
                }
                 9 -> { name_ = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
                        "name", reader)
                }
                 10 -> { ussi_ = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ussi",
                        "ussi", reader)
                }
                 11 -> { className_ = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("className", "class", reader)
                }
                else -> {
                }
            }
        }
        reader.endObject()
        // -64 is -1 with the low six bits cleared, so every constructor key was present. With only
        // disabled and trim present the mask is -1 & ~1 & ~32 = -34, so the else branch runs and
        // class defaults fill alias, autoDim, shouldShowMultiroom and selectable.
        val _result: Input.Phono = if (localMask0_ == -64) {
            Input.Phono(
                disabled = disabled_,
                alias = alias_,
                autoDim = autoDim_,
                shouldShowMultiroom = shouldShowMultiroom_,
                selectable = selectable_,
                trim = trim_
            )
        } else {
            // The signature is the six parameter types plus an Int mask and the marker class,
            // matching the Kotlin defaults constructor that substitutes a default for each
            // parameter whose bit is set.
            val localConstructor: Constructor<Input.Phono> = this.constructorRef ?:
                    Input.Phono::class.java.getDeclaredConstructor(Boolean::class.java, String::class.java,
                    Boolean::class.javaObjectType, Boolean::class.java, Boolean::class.java, Int::class.java,
                    Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Arguments follow that signature; the final null fills the marker slot.
            localConstructor.newInstance(
                disabled_,
                alias_,
                autoDim_,
                shouldShowMultiroom_,
                selectable_,
                trim_,
                localMask0_,
                null
            )
        }
        // Elvis keeps the constructed object's own value for any of these keys missing from the
        // JSON.
        _result.apply{
            this.cpu = cpu_ ?: this.cpu
            this.version = version_ ?: this.version
            this.changestamp = changestamp_ ?: this.changestamp
            this.name = name_ ?: this.name
            this.ussi = ussi_ ?: this.ussi
            this.className = className_ ?: this.className
        }
        return _result
    }

    /**
     * A null value is rejected instead of written as JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: Input.Phono?) {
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
