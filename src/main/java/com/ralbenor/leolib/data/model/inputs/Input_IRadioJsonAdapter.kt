/*
 * Converts between JSON objects and Input.IRadio with Moshi. fromJson walks the object once and
 * sends each key, by its index in options, to an adapter shared by every field of that Kotlin
 * type. It records in a bit mask which of the nine constructor parameters were present. It then
 * builds the object with the primary constructor, or, if any were absent, with the Kotlin defaults
 * constructor found by reflection and cached in constructorRef. Six further properties, cpu
 * through className, are assigned onto the built object afterwards, and toJson writes all fifteen
 * keys back under their JSON names.
 */
package com.ralbenor.leolib.data.model.inputs

import com.ralbenor.leolib.data.model.enums.RadioSourceType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Moshi JSON Adapter for Input.IRadio
 */
class Input_IRadioJsonAdapter(moshi: Moshi) : JsonAdapter<Input.IRadio>() {
    /**
     * Key order fixes the index selectName returns, so each position must match the branch number
     * in fromJson; for example "children" is position 8 and is read into stations, and "class" is
     * 14 and goes to className.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("disabled",
        "alias", "autoDim", "multiroomMaster", "selectable", "totalCount",
        "artwork", "source", "children", "cpu", "version", "changestamp",
        "name", "ussi", "class")

    /**
     * One adapter per Kotlin type serves every field of that type: this one reads disabled,
     * multiroomMaster and selectable, and the name argument labels the lookup rather than choosing
     * which fields it serves.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "disabled")

    /**
     * Nullable adapters let alias and autoDim hold JSON null, while each use of a non-null adapter
     * below is followed by a null check that throws.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "alias")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "autoDim")

    /**
     * Shared by totalCount, cpu and changestamp.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "totalCount")

    /**
     * Shared by artwork, version, name, ussi and className; a JSON null on any of them ends in a
     * thrown error.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "artwork")

    private val radioSourceTypeAdapter: JsonAdapter<RadioSourceType> = moshi.adapter(RadioSourceType::class.java, emptySet(), "source")

    /**
     * Reads the JSON "children" array into the stations property; the parameterized
     * List<IRadioChild> type lets Moshi resolve an adapter for the elements.
     */
    private val listOfIRadioChildAdapter: JsonAdapter<List<IRadioChild>> = moshi.adapter(Types.newParameterizedType(List::class.java, IRadioChild::class.java), emptySet(), "stations")

    @Volatile
    private var constructorRef: Constructor<Input.IRadio>? = null

    override fun toString(): String {
        // Capacity 34 is the length of the finished text: 21 for the prefix with its parenthesis,
        // 12 for Input.IRadio and 1 for the closing parenthesis.
        return buildString(34) {
            append("GeneratedJsonAdapter(").append("Input.IRadio").append(')')
        }
    }

    /**
     * Reads one JSON object and throws if a non-null field is given JSON null; keys not in options
     * are skipped.
     */
    override fun fromJson(reader: JsonReader): Input.IRadio {
        // Constructor locals start as placeholders, and a placeholder only reaches the object when
        // its mask bit is cleared; otherwise the declared default replaces it.
        var disabled: Boolean? = false
        var alias: String? = null
        var autoDim: Boolean? = null
        var shouldShowMultiroom: Boolean? = false
        var selectable: Boolean? = false
        var totalCount: Int? = 0
        var artwork: String? = null
        var source: RadioSourceType? = null
        var stations: List<IRadioChild>? = null
        var cpu: Int? = null
        var version: String? = null
        var changestamp: Int? = null
        var name: String? = null
        var ussi: String? = null
        var className: String? = null
        // Bit i, for i from 0 to 8, stays set while constructor parameter i is absent; all 32 bits
        // start set.
        var mask0 = 0xffffffff.toInt()

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    disabled = booleanAdapter.fromJson(reader)
                    if (disabled == null) {
                        throw Util.unexpectedNull("disabled", "disabled", reader)
                    }
                    // Clearing bit 0 marks disabled as present, so the constructor won't apply its
                    // default.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    alias = nullableStringAdapter.fromJson(reader)
                    // The bit is cleared even when the JSON value is null, so an explicit null
                    // wins over alias's declared default.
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
                    totalCount = intAdapter.fromJson(reader)
                    if (totalCount == null) {
                        throw Util.unexpectedNull("totalCount", "totalCount", reader)
                    }
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    artwork = stringAdapter.fromJson(reader)
                    if (artwork == null) {
                        throw Util.unexpectedNull("artwork", "artwork", reader)
                    }
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    source = radioSourceTypeAdapter.fromJson(reader)
                    if (source == null) {
                        throw Util.unexpectedNull("source", "source", reader)
                    }
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    stations = listOfIRadioChildAdapter.fromJson(reader)
                    if (stations == null) {
                        throw Util.unexpectedNull("stations", "children", reader)
                    }
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    // cpu and the five keys after it are not constructor parameters, so they touch
                    // no mask bit and are applied after construction.
                    cpu = intAdapter.fromJson(reader)
                    if (cpu == null) {
                        throw Util.unexpectedNull("cpu", "cpu", reader)
                    }
                }
                10 -> {
                    version = stringAdapter.fromJson(reader)
                    if (version == null) {
                        throw Util.unexpectedNull("version", "version", reader)
                    }
                }
                11 -> {
                    changestamp = intAdapter.fromJson(reader)
                    if (changestamp == null) {
                        throw Util.unexpectedNull("changestamp", "changestamp", reader)
                    }
                }
                12 -> {
                    name = stringAdapter.fromJson(reader)
                    if (name == null) {
                        throw Util.unexpectedNull("name", "name", reader)
                    }
                }
                13 -> {
                    ussi = stringAdapter.fromJson(reader)
                    if (ussi == null) {
                        throw Util.unexpectedNull("ussi", "ussi", reader)
                    }
                }
                14 -> {
                    className = stringAdapter.fromJson(reader)
                    if (className == null) {
                        throw Util.unexpectedNull("className", "class", reader)
                    }
                }
            }
        }

        reader.endObject()

        // 0xfffffe00 is the start value with bits 0 to 8 cleared, reached only when all nine
        // constructor keys appeared; with alias missing, bit 1 remains, mask0 is 0xfffffe02 and
        // the else branch runs.
        return if (mask0 == 0xfffffe00.toInt()) {
            // All nine constructor keys were read, so these assertions hold: each non-null key
            // would already have thrown on a null value.
            Input.IRadio(
                disabled = disabled!!,
                alias = alias,
                autoDim = autoDim,
                shouldShowMultiroom = shouldShowMultiroom!!,
                selectable = selectable!!,
                totalCount = totalCount!!,
                artwork = artwork!!,
                source = source!!,
                stations = stations!!).apply {
                    // The Elvis fallback keeps the value the object already holds when the key was
                    // absent, since a key that is present either sets its local or throws.
                    this.cpu = cpu ?: this.cpu
                    this.version = version ?: this.version
                    this.changestamp = changestamp ?: this.changestamp
                    this.name = name ?: this.name
                    this.ussi = ussi ?: this.ussi
                    this.className = className ?: this.className
            }
        } else {
            // Looks up the Kotlin defaults constructor: the nine parameter types, then an Int for
            // the mask, then the marker type.
            val localConstructor: Constructor<Input.IRadio> = this.constructorRef
                ?: Input.IRadio::class.java.getDeclaredConstructor(
                    Boolean::class.javaPrimitiveType,
                    String::class.java,
                    Boolean::class.javaObjectType,
                    Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    String::class.java,
                    RadioSourceType::class.java,
                    List::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }

            // The whole mask0 is passed; a set bit in positions 0 to 8 makes that parameter take
            // its declared default instead of the placeholder local, and the trailing null fills
            // the marker slot.
            localConstructor.newInstance(
                disabled,
                alias,
                autoDim,
                shouldShowMultiroom,
                selectable,
                totalCount,
                artwork,
                source,
                stations,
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
     * Writes every key on each call, including the six post-construction properties, in the same
     * order as options; a null input throws, so nullable use needs nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: Input.IRadio?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()

        writer.name("disabled")
        booleanAdapter.toJson(writer, value_.disabled)

        writer.name("alias")
        // A null alias is handed to the writer as null, which writes JSON null or drops the key,
        // depending on the writer's serializeNulls setting.
        nullableStringAdapter.toJson(writer, value_.alias)

        writer.name("autoDim")
        nullableBooleanAdapter.toJson(writer, value_.autoDim)

        writer.name("multiroomMaster")
        booleanAdapter.toJson(writer, value_.shouldShowMultiroom)

        writer.name("selectable")
        booleanAdapter.toJson(writer, value_.selectable)

        writer.name("totalCount")
        intAdapter.toJson(writer, value_.totalCount)

        writer.name("artwork")
        stringAdapter.toJson(writer, value_.artwork)

        writer.name("source")
        radioSourceTypeAdapter.toJson(writer, value_.source)

        writer.name("children")
        // The stations property goes out under the key children, the name fromJson reads it from.
        listOfIRadioChildAdapter.toJson(writer, value_.stations)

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
        // className is written under the key class, matching index 14 in options.
        stringAdapter.toJson(writer, value_.className)

        writer.endObject()
    }
}
