/*
 * Reads and writes Input.DAB as a JSON object through Moshi, mapping JSON keys to Kotlin
 * properties, several under different names (for example "totalCount" to foundStationCount and
 * "class" to className). fromJson walks the object once, keeps each recognised value in a local,
 * and clears a bit in mask0 for each of the fifteen constructor parameters it sees. When all of
 * those keys are present, the primary constructor is called directly. Otherwise a cached
 * reflective constructor receives the mask so that Kotlin defaults fill the gaps. Six further
 * properties are assigned after construction, and toJson writes all twenty-one keys in the order
 * of the read options.
 */
package com.ralbenor.leolib.data.model.inputs

import com.ralbenor.leolib.data.model.ChildRoot
import com.ralbenor.leolib.data.model.enums.RadioState
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * One instance holds the delegate adapters taken from the given Moshi, plus the lazily found
 * default-arguments constructor, and is reused for every read and write.
 */
class Input_DABJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Input.DAB>() {
    /**
     * Key table for selectName: a name's position here is its case number in fromJson. For the
     * first fifteen it also fixes the mask bit (1 shl index), so inserting or reordering keys
     * means renumbering both.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("disabled",
            "alias", "autoDim", "multiroomMaster", "selectable", "state", "totalCount",
            "scanProgress", "stationName", "description", "genre", "signalStrength",
            "stereo", "current", "children", "cpu", "version", "changestamp", "name",
            "ussi", "class")

    /**
     * One primitive boolean adapter serves disabled, multiroomMaster, selectable and stereo, all
     * of which must be non-null.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
            emptySet(), "disabled")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "alias")

    /**
     * Uses the object type Boolean so that autoDim may be null both in JSON and in the model.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            emptySet(), "autoDim")

    private val radioStateAdapter: JsonAdapter<RadioState> = moshi.adapter(RadioState::class.java,
            emptySet(), "state")

    /**
     * Serves every Int key: totalCount, scanProgress, signalStrength, cpu and changestamp.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
            emptySet(), "foundStationCount")

    /**
     * Non-null strings: stationName, description, genre, current, version, name, ussi and class; a
     * JSON null for any of them makes fromJson throw.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "stationName")

    private val listOfChildRootAdapter: JsonAdapter<List<ChildRoot>> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
            ChildRoot::class.java), emptySet(),
            "foundStations")

    @Volatile
    private var constructorRef: Constructor<Input.DAB>? = null

    override fun toString(): String = "GeneratedJsonAdapter(Input.DAB)"

    /**
     * Keys may arrive in any order, and a repeated key keeps its last value. Unknown keys are
     * skipped. A JSON null for a non-nullable property throws through Util.unexpectedNull, which
     * names both the Kotlin property and the JSON key.
     */
    override fun fromJson(reader: JsonReader): Input.DAB {
        var disabled: Boolean? = false
        var alias: String? = null
        var autoDim: Boolean? = null
        var multiroomMaster: Boolean? = false
        var selectable: Boolean? = false
        var state: RadioState? = null
        var totalCount: Int? = 0
        var scanProgress: Int? = 0
        var stationName: String? = null
        var description: String? = null
        var genre: String? = null
        var signalStrength: Int? = 0
        var stereo: Boolean? = false
        var current: String? = null
        var children: List<ChildRoot>? = null
        var cpu: Int? = null
        var version: String? = null
        var changestamp: Int? = null
        var name: String? = null
        var ussi: String? = null
        var className: String? = null
        // Bits 0 to 14 track the fifteen constructor parameters. Starting from all ones, each key
        // read clears its bit, so a bit still set after the loop marks a parameter whose Kotlin
        // default must be used.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives the key's index in options, or -1 for a name not in the table.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipName consumes only the name, so the value must also be skipped or the
                    // next selectName would land on it.
                    reader.skipValue()
                }
                0 -> {
                    disabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("disabled",
                            "disabled", reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    // alias and autoDim store an explicit JSON null and still clear their bits, so
                    // a null present in the input overrides any default, while an absent key keeps
                    // it.
                    alias = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    autoDim = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    multiroomMaster = booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("shouldShowMultiroom", "multiroomMaster", reader)
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    selectable = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "selectable", "selectable", reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    state = radioStateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("state",
                            "state", reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    totalCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "foundStationCount", "totalCount", reader)
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    scanProgress = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "scanProgress", "scanProgress", reader)
                    mask0 = mask0 and 0x80.inv()
                }
                8 -> {
                    stationName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "stationName", "stationName", reader)
                    mask0 = mask0 and 0x100.inv()
                }
                9 -> {
                    description = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "stationDescription", "description", reader)
                    mask0 = mask0 and 0x200.inv()
                }
                10 -> {
                    genre = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("stationGenre",
                            "genre", reader)
                    mask0 = mask0 and 0x400.inv()
                }
                11 -> {
                    signalStrength = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "signalStrength", "signalStrength", reader)
                    mask0 = mask0 and 0x800.inv()
                }
                12 -> {
                    stereo = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("stereo",
                            "stereo", reader)
                    mask0 = mask0 and 0x1000.inv()
                }
                13 -> {
                    current = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "currentStationUssi", "current", reader)
                    mask0 = mask0 and 0x2000.inv()
                }
                14 -> {
                    children = listOfChildRootAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "foundStations", "children", reader)
                    mask0 = mask0 and 0x4000.inv()
                }
                15 -> {
                    // Keys 15 to 20 are properties outside the constructor: they clear no mask
                    // bit, and they stay null here when absent, which lets the code after
                    // construction tell absent from present.
                    cpu = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cpu", "cpu",
                            reader)
                }
                16 -> {
                    version = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version",
                            "version", reader)
                }
                17 -> {
                    changestamp = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "changestamp", "changestamp", reader)
                }
                18 -> {
                    name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
                            "name", reader)
                }
                19 -> {
                    ussi = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ussi",
                            "ussi", reader)
                }
                20 -> {
                    className = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("className",
                            "class", reader)
                }
            }
        }
        reader.endObject()
        val result: Input.DAB
        // With all fifteen low bits cleared, only bits 15 to 31 remain set, which is 0xffff8000 as
        // an Int, meaning every constructor key appeared. For example, with only "alias" missing
        // the mask is 0xffff8002, which fails this test and takes the reflective path.
        if (mask0 == 0xffff8000.toInt()) {
            // Each !! here is backed by a cleared bit, because every such key either stored a
            // value or threw; alias and autoDim may be null.
            result = Input.DAB(
                    disabled = disabled!!,
                    alias = alias,
                    autoDim = autoDim,
                    shouldShowMultiroom = multiroomMaster!!,
                    selectable = selectable!!,
                    state = state!!,
                    foundStationCount = totalCount!!,
                    scanProgress = scanProgress!!,
                    stationName = stationName!!,
                    stationDescription = description!!,
                    stationGenre = genre!!,
                    signalStrength = signalStrength!!,
                    stereo = stereo!!,
                    currentStationUssi = current!!,
                    foundStations = children!!
            )
        } else {
            // The lookup lists the fifteen parameter types, then Int for the mask and Moshi's
            // marker type. These must match the model's constructor exactly, or
            // getDeclaredConstructor throws NoSuchMethodException.
            val localConstructor: Constructor<Input.DAB> = this.constructorRef ?:
                    Input.DAB::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
                    String::class.java, Boolean::class.javaObjectType, Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType, RadioState::class.java, Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, String::class.java, String::class.java,
                    String::class.java, Int::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                    String::class.java, List::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            // Arguments follow parameter order. For each set mask bit the passed value is ignored
            // and the declared default is used instead, and the trailing null fills the marker
            // slot.
            result = localConstructor.newInstance(
                    disabled,
                    alias,
                    autoDim,
                    multiroomMaster,
                    selectable,
                    state,
                    totalCount,
                    scanProgress,
                    stationName,
                    description,
                    genre,
                    signalStrength,
                    stereo,
                    current,
                    children,
                    mask0,
                    null
            )
        }
        // For these six properties an absent key leaves whatever value construction gave them;
        // only keys that appeared overwrite it.
        result.cpu = cpu ?: result.cpu
        result.version = version ?: result.version
        result.changestamp = changestamp ?: result.changestamp
        result.name = name ?: result.name
        result.ussi = ussi ?: result.ussi
        result.className = className ?: result.className
        return result
    }

    /**
     * Writes every property under the same JSON names fromJson reads, including the renamed ones,
     * in options order.
     */
    override fun toJson(writer: JsonWriter, value: Input.DAB?) {
        // A null value is rejected outright instead of being written as JSON null.
        value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("disabled")
        booleanAdapter.toJson(writer, value.disabled)
        writer.name("alias")
        nullableStringAdapter.toJson(writer, value.alias)
        writer.name("autoDim")
        nullableBooleanAdapter.toJson(writer, value.autoDim)
        writer.name("multiroomMaster")
        booleanAdapter.toJson(writer, value.shouldShowMultiroom)
        writer.name("selectable")
        booleanAdapter.toJson(writer, value.selectable)
        writer.name("state")
        radioStateAdapter.toJson(writer, value.state)
        writer.name("totalCount")
        intAdapter.toJson(writer, value.foundStationCount)
        writer.name("scanProgress")
        intAdapter.toJson(writer, value.scanProgress)
        writer.name("stationName")
        stringAdapter.toJson(writer, value.stationName)
        writer.name("description")
        stringAdapter.toJson(writer, value.stationDescription)
        writer.name("genre")
        stringAdapter.toJson(writer, value.stationGenre)
        writer.name("signalStrength")
        intAdapter.toJson(writer, value.signalStrength)
        writer.name("stereo")
        booleanAdapter.toJson(writer, value.stereo)
        writer.name("current")
        stringAdapter.toJson(writer, value.currentStationUssi)
        writer.name("children")
        listOfChildRootAdapter.toJson(writer, value.foundStations)
        writer.name("cpu")
        intAdapter.toJson(writer, value.cpu)
        writer.name("version")
        stringAdapter.toJson(writer, value.version)
        writer.name("changestamp")
        intAdapter.toJson(writer, value.changestamp)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("ussi")
        stringAdapter.toJson(writer, value.ussi)
        writer.name("class")
        stringAdapter.toJson(writer, value.className)
        writer.endObject()
    }
}
