/*
 * Converts between JSON objects and Input.CD values in both directions. fromJson reads each known
 * key into a local, tracks in a bitmask which of the ten constructor arguments were present, and
 * builds the object. It uses the plain constructor when all ten were read and the defaults-filling
 * constructor otherwise. Six further keys are applied as property assignments after construction.
 * toJson writes the same sixteen keys in a fixed order, sometimes under JSON names that differ
 * from the property names, such as "multiroomMaster" for shouldShowMultiroom.
 */
package com.ralbenor.leolib.data.model.inputs

import com.ralbenor.leolib.data.model.enums.CDInsertAction
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class Input_CDJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Input.CD>() {
    /**
     * The index of each name here is the value selectName returns, so the branch numbers in
     * fromJson depend on this order; inserting or reordering a name means renumbering those
     * branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("disabled",
        "alias",
        "autoDim",
        "multiroomMaster",
        "selectable",
        "state",
        "totalCount",
        "current",
        "device",
        "action",
        "cpu",
        "version",
        "changestamp",
        "name",
        "ussi",
        "class")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java,
        emptySet(), "disabled")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
        emptySet(), "alias")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter<Boolean?>(Boolean::class.javaObjectType,
        emptySet(), "autoDim")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
        emptySet(), "state")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java,
        emptySet(), "trackCount")

    private val nullableCDInsertActionAdapter: JsonAdapter<CDInsertAction?>
            = moshi.adapter<CDInsertAction?>(CDInsertAction::class.java,
        emptySet(), "insertAction")

    /**
     * Cached on first use of the defaults-filling constructor; volatile so other threads see the
     * stored reference, and a race only costs a repeated reflective lookup.
     */
    @Volatile
    private var constructorRef: Constructor<Input.CD>? = null

    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("Input.CD").append(')') 
    }
    /**
     * Keys that do not match an option are skipped, and a repeated key simply overwrites the
     * earlier value. Non-nullable adapters that yield null raise an error naming both the property
     * and the JSON key.
     */
    override fun fromJson(reader: JsonReader): Input.CD {
        // Bit n is cleared once constructor parameter n has been read from the JSON
        var _mask0 =   -1
        var disabled: Boolean? = false
        var alias: String? = null
        var autoDim: Boolean? = null
        var multiroomMaster: Boolean? = false
        var selectable: Boolean? = false
        var state: String? = null
        var totalCount: Int? = 0
        var current: String? = null
        var device: String? = null
        var action: CDInsertAction? = null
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
                    reader.skipName() 
                    reader.skipValue() 
                }
                0 -> {
                    disabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("disabled",
                        "disabled", reader)
                    _mask0 = _mask0 and 0x00000001.inv()
                }
                1 -> {
                    // An explicit JSON null still clears the bit, so null overrides the
                    // constructor default for alias instead of falling back to it.
                    alias = nullableStringAdapter.fromJson(reader)
                    _mask0 = _mask0 and 0x00000002.inv() 
                }
                2 -> {
                    autoDim = nullableBooleanAdapter.fromJson(reader)
                    _mask0 = _mask0 and 0x00000004.inv()
                }
                3 -> {
                    // The error reports the property name shouldShowMultiroom because this JSON
                    // key feeds that property.
                    multiroomMaster = booleanAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("shouldShowMultiroom",
                        "multiroomMaster", reader)
                    _mask0 = _mask0 and 0x00000008.inv() 
                }
                4 -> {
                    selectable = booleanAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("selectable", "selectable", reader)
                    _mask0 = _mask0 and 0x00000010.inv()
                }
                5 -> {
                    state = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("state",
                        "state", reader)
                    _mask0 = _mask0 and 0x00000020.inv()
                }
                6 -> {
                    totalCount = intAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("trackCount", "totalCount", reader)
                    _mask0 = _mask0 and 0x00000040.inv()
                }
                7 -> {
                    current = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("currentTrackUssi",
                        "current", reader)
                    _mask0 = _mask0 and 0x00000080.inv() 
                }
                8 -> {
                    device = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceUssi",
                        "device", reader) 
                    _mask0 = _mask0 and 0x00000100.inv()
                }
                9 -> {
                    action = nullableCDInsertActionAdapter.fromJson(reader)
                    _mask0 = _mask0 and 0x00000200.inv() 
                }
                // Keys 10 to 15 are not constructor arguments, so they touch no mask bit and are
                // stored only for assignment after construction.
                10 -> {
                    cpu = intAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("cpu", "cpu", reader)
                }
                11 -> {
                    version = stringAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("version", "version", reader)
                }
                12 -> {
                    changestamp = intAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("changestamp", "changestamp", reader)
                }
                13 -> {
                    name = stringAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("name", "name", reader)
                }
                14 -> {
                    ussi = stringAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("ussi", "ussi", reader)
                }
                15 -> {
                    className = stringAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("className", "class", reader)
                }
            }
        }
        reader.endObject() 
        // Clearing bits 0 to 9 of an all-ones mask leaves 0xFFFFFC00, which is -1024. That value
        // means every constructor argument was present, so the casts and !! below cannot fail. If
        // "state" were absent, bit 5 (0x20) stays set, the mask is -992, and the other branch
        // runs.
        val localResult = if (_mask0 ==   -1024) {
            Input.CD(
                disabled!!,
                alias,
                autoDim,
                multiroomMaster!!,
                selectable!!,
                state as String,
                totalCount!!,
                current as String,
                device as String,
                insertAction = action
            )
        } else {
            // This constructor takes the ten arguments plus the mask and a marker. Each parameter
            // whose bit is still set gets its Kotlin default instead of the passed value. The
            // parameter type list must match Input.CD's constructor exactly, or the lookup fails
            // at runtime.
            val localConstructorRef = constructorRef
                ?: Input.CD::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
                        String::class.java, Boolean::class.javaObjectType, Boolean::class.javaPrimitiveType,
                        Boolean::class.javaPrimitiveType, String::class.java,
                        Int::class.javaPrimitiveType, String::class.java, String::class.java,
                        CDInsertAction::class.java,
                        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            localConstructorRef.newInstance(disabled,
                alias,
                autoDim,
                multiroomMaster,
                selectable,
                state,
                totalCount,
                current,
                device,
                action,
                _mask0,
                null)
        }
        // A key absent from the JSON leaves its local null, so the property keeps whatever value
        // construction gave it. The same holds for the five assignments below.
        localResult.cpu = cpu ?: localResult.cpu
        localResult.version = version ?: localResult.version
        localResult.changestamp = changestamp ?: localResult.changestamp
        localResult.name = name ?: localResult.name
        localResult.ussi = ussi ?: localResult.ussi
        localResult.className = className ?: localResult.className
        return localResult
    }

    /**
     * Throws on a null value; a nullable adapter must wrap this one with nullSafe. Keys are
     * written in the same order as the read options.
     */
    override fun toJson(writer: JsonWriter, value_: Input.CD?) {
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
        writer.name("state") 
        stringAdapter.toJson(writer, value_.state)
        writer.name("totalCount") 
        intAdapter.toJson(writer, value_.trackCount)
        writer.name("current") 
        stringAdapter.toJson(writer, value_.currentTrackUssi)
        writer.name("device") 
        stringAdapter.toJson(writer, value_.deviceUssi)
        writer.name("action") 
        nullableCDInsertActionAdapter.toJson(writer, value_.insertAction)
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
