/*
 * Converts between JSON objects and Input.Multiroom with Moshi, in the same scheme as the IRadio
 * adapter but with six constructor parameters. fromJson sends each key, by its index in options,
 * to a shared per-type adapter and clears mask bit i when constructor parameter i is read. It uses
 * the primary constructor when bits 0 to 5 are all cleared, or else the reflected defaults
 * constructor cached in constructorRef. cpu, version, changestamp, name, ussi and className are
 * set on the built object afterwards and keep their existing value when absent, and toJson writes
 * all twelve keys, sending availableMultiroomDevices out as children and className as class.
 */
package com.ralbenor.leolib.data.model.inputs

import com.ralbenor.leolib.data.model.ChildRoot
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Its only mutable state is the cached constructor, so one instance can serve repeated reads and
 * writes.
 */
class Input_MultiroomJsonAdapter(moshi: Moshi) : JsonAdapter<Input.Multiroom>() {
    /**
     * Positions 0 to 5 are the constructor parameters in declaration order and match bits 0 to 5
     * of the mask; children, at index 5, fills availableMultiroomDevices.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("disabled",
        "alias", "autoDim", "multiroomMaster", "selectable", "children",
        "cpu", "version", "changestamp", "name", "ussi", "class")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "disabled")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "alias")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "autoDim")

    /**
     * Reads children as a list of ChildRoot elements; a JSON null for the list throws rather than
     * giving an empty list.
     */
    private val listOfChildRootAdapter: JsonAdapter<List<ChildRoot>> = moshi.adapter(Types.newParameterizedType(List::class.java, ChildRoot::class.java), emptySet(), "availableMultiroomDevices")

    /**
     * Shared by cpu and changestamp.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "cpu")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "version")

    @Volatile
    private var constructorRef: Constructor<Input.Multiroom>? = null

    override fun toString(): String {
        // 37 is 21 for the prefix and its parenthesis, plus 15 for Input.Multiroom, plus 1 for the
        // closing parenthesis.
        return buildString(37) {
            append("GeneratedJsonAdapter(").append("Input.Multiroom").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): Input.Multiroom {
        var disabled: Boolean? = false
        var alias: String? = null
        var autoDim: Boolean? = null
        var shouldShowMultiroom: Boolean? = false
        var selectable: Boolean? = false
        var availableMultiroomDevices: List<ChildRoot>? = null
        var cpu: Int? = null
        var version: String? = null
        var changestamp: Int? = null
        var name: String? = null
        var ussi: String? = null
        var className: String? = null
        // Starts with every bit set; bits 0 to 5 are cleared as the six constructor keys appear,
        // and higher bits never change.
        var mask0 = 0xffffffff.toInt()

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown keys are discarded together with their values.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    disabled = booleanAdapter.fromJson(reader)
                    if (disabled == null) {
                        throw Util.unexpectedNull("disabled", "disabled", reader)
                    }
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    // Reading the key clears its bit even for JSON null, so a null that is present
                    // replaces the default.
                    alias = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    autoDim = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    shouldShowMultiroom = booleanAdapter.fromJson(reader)
                    if (shouldShowMultiroom == null) {
                        throw Util.unexpectedNull("shouldShowMultiroom", "multiroomMaster", reader)
                    }
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    selectable = booleanAdapter.fromJson(reader)
                    if (selectable == null) {
                        throw Util.unexpectedNull("selectable", "selectable", reader)
                    }
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    availableMultiroomDevices = listOfChildRootAdapter.fromJson(reader)
                    if (availableMultiroomDevices == null) {
                        throw Util.unexpectedNull("availableMultiroomDevices", "children", reader)
                    }
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    // Keys 6 to 11 leave mask0 alone because they are not constructor parameters.
                    cpu = intAdapter.fromJson(reader)
                    if (cpu == null) {
                        throw Util.unexpectedNull("cpu", "cpu", reader)
                    }
                }
                7 -> {
                    version = stringAdapter.fromJson(reader)
                    if (version == null) {
                        throw Util.unexpectedNull("version", "version", reader)
                    }
                }
                8 -> {
                    changestamp = intAdapter.fromJson(reader)
                    if (changestamp == null) {
                        throw Util.unexpectedNull("changestamp", "changestamp", reader)
                    }
                }
                9 -> {
                    name = stringAdapter.fromJson(reader)
                    if (name == null) {
                        throw Util.unexpectedNull("name", "name", reader)
                    }
                }
                10 -> {
                    ussi = stringAdapter.fromJson(reader)
                    if (ussi == null) {
                        throw Util.unexpectedNull("ussi", "ussi", reader)
                    }
                }
                11 -> {
                    className = stringAdapter.fromJson(reader)
                    if (className == null) {
                        throw Util.unexpectedNull("className", "class", reader)
                    }
                }
            }
        }

        reader.endObject()

        // 0xffffffc0 is all bits set except bits 0 to 5; if only autoDim (bit 2) is missing, the
        // mask is 0xffffffc4 and the defaults constructor is used instead.
        return if (mask0 == 0xffffffc0.toInt()) {
            Input.Multiroom(
                disabled = disabled!!,
                alias = alias,
                autoDim = autoDim,
                shouldShowMultiroom = shouldShowMultiroom!!,
                selectable = selectable!!,
                availableMultiroomDevices = availableMultiroomDevices!!).apply {
                // An absent key leaves the object's own initial value, since each key that is
                // present either set its local or threw.
                this.cpu = cpu ?: this.cpu
                this.version = version ?: this.version
                this.changestamp = changestamp ?: this.changestamp
                this.name = name ?: this.name
                this.ussi = ussi ?: this.ussi
                this.className = className ?: this.className
            }
        } else {
            // The parameter types are the six constructor types, an Int for the mask and the
            // marker type; if they don't match a declared constructor, getDeclaredConstructor
            // throws NoSuchMethodException.
            val localConstructor: Constructor<Input.Multiroom> = this.constructorRef
                ?: Input.Multiroom::class.java.getDeclaredConstructor(
                    Boolean::class.javaPrimitiveType,
                    String::class.java,
                    Boolean::class.javaObjectType,
                    Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    List::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // Unread parameters get placeholders (false or null) here, but their set bits make the
            // constructor substitute the declared defaults; the final null fills the marker slot.
            localConstructor.newInstance(
                disabled,
                alias,
                autoDim,
                shouldShowMultiroom,
                selectable,
                availableMultiroomDevices,
                mask0,
                null
            ).apply {
                this.cpu = cpu ?: this.cpu
                this.version = version ?: this.version
                this.changestamp = changestamp ?: this.changestamp
                this.name = name ?: this.name
                this.ussi = ussi ?: this.ussi
                this.className = className ?: this.className
            }
        }
    }

    /**
     * All twelve keys are written on every call, and a null value_ throws, so nullable writes need
     * nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: Input.Multiroom?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()

        writer.name("disabled")
        booleanAdapter.toJson(writer, value_.disabled)

        writer.name("alias")
        // alias and autoDim may be null; whether the key then appears with a null value depends on
        // the writer's serializeNulls setting.
        nullableStringAdapter.toJson(writer, value_.alias)

        writer.name("autoDim")
        nullableBooleanAdapter.toJson(writer, value_.autoDim)

        writer.name("multiroomMaster")
        booleanAdapter.toJson(writer, value_.shouldShowMultiroom)

        writer.name("selectable")
        booleanAdapter.toJson(writer, value_.selectable)

        // Written under children, the same key fromJson reads availableMultiroomDevices from, so
        // the two directions use one name.
        writer.name("children")
        listOfChildRootAdapter.toJson(writer, value_.availableMultiroomDevices)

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

        // className goes out as class, the reverse of index 11 in options.
        writer.name("class")
        stringAdapter.toJson(writer, value_.className)

        writer.endObject()
    }
}
