/*
 * Converts between JSON objects and Input.Bluetooth using Moshi. It reads by matching each key
 * against a fixed option table and decoding it with one of the per-type adapters. A bit mask
 * records which of the twelve constructor-backed keys were seen. The object is built through the
 * primary constructor when all twelve were present, and otherwise through Kotlin's defaults
 * constructor, which is found by reflection and cached. Six further keys (cpu through class) are
 * assigned as properties after construction, and toJson writes all eighteen keys back in the same
 * order as the option table.
 */
package com.ralbenor.leolib.data.model.inputs

import com.ralbenor.leolib.data.model.enums.BluetoothConnectionState
import com.ralbenor.leolib.data.model.enums.BluetoothModuleType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * The Moshi instance is used only during construction to resolve the delegate adapters, so each
 * adapter is looked up once per instance of this class rather than once per call.
 */
class Input_BluetoothJsonAdapter(moshi: Moshi) : JsonAdapter<Input.Bluetooth>() {
    /**
     * The position of each name here is the index that selectName returns in fromJson, so
     * inserting or reordering an entry shifts every branch index and every mask bit after it.
     */
    private val options = JsonReader.Options.of("disabled",
            "alias",
            "autoDim",
            "multiroomMaster",
            "selectable",
            "open",
            "address",
            "btConnectState",
            "btList",
            "moduleType",
            "btName",
            "btVolume",
            "cpu",
            "version",
            "changestamp",
            "name",
            "ussi",
            "class")

    /**
     * Because this adapter is for a primitive Boolean, it never returns null for a present value,
     * and a JSON null becomes an error through the elvis throws in fromJson; the last argument
     * only names the property in error messages.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(),
            "disabled")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "alias")

    /**
     * Uses the boxed Boolean type so that autoDim can hold an explicit JSON null without raising
     * an error.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            emptySet(), "autoDim")

    /**
     * One non-null String adapter is shared by address, btList, btName, version, name, ussi and
     * class.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "address")

    private val bluetoothConnectionStateAdapter: JsonAdapter<BluetoothConnectionState> = moshi.adapter(BluetoothConnectionState::class.java,
            emptySet(), "connectionState")

    private val bluetoothModuleTypeAdapter: JsonAdapter<BluetoothModuleType> = moshi.adapter(BluetoothModuleType::class.java,
            emptySet(), "moduleType")

    /**
     * Shared by btVolume, cpu and changestamp.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "volume")

    @Volatile
    private var constructorRef: Constructor<Input.Bluetooth>? = null
    override fun toString(): String {
        return buildString(37) {
            append("GeneratedJsonAdapter(")
            append("Input.Bluetooth")
            append(')')
        }
    }
    /**
     * If a key appears more than once, the last value wins. A JSON null for a required key throws
     * through Util.unexpectedNull, while unknown keys are skipped.
     */
    override fun fromJson(reader: JsonReader): Input.Bluetooth {
        // These starting values matter only when their mask bit stays set, and in that case the
        // defaults constructor ignores them and applies the declared default.
        var disabled: Boolean? = false
        var alias: String? = null
        var autoDim: Boolean? = null
        var shouldShowMultiroom: Boolean? = false
        var selectable: Boolean? = false
        var automaticPairingEnabled: Boolean? = false
        var address: String? = null
        var connectionState: BluetoothConnectionState? = null
        var previousDevices: String? = null
        var moduleType: BluetoothModuleType? = null
        var btName: String? = null
        var volume: Int? = 0
        // Bit i (for i from 0 to 11) is cleared when the key at option index i is read, so a set
        // bit means the JSON lacked that key and the constructor default should be used.
        var mask0 = -1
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
                    // Unknown name, skip it.
                    reader.skipName()
                    // The value must be skipped as well as the name, or the reader would still be
                    // positioned on the value when it reads the next key.
                    reader.skipValue()
                }
                0 -> {
                    disabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("disabled",
                            "disabled", reader)

                    mask0 = mask0 and (1.inv())
                }
                1 -> {
                    // A JSON null here is accepted and still clears bit 1, so an explicit null
                    // overrides any constructor default for alias.
                    alias = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (2.inv())
                }
                2 -> {
                    autoDim = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and (4.inv())
                }
                3 -> {
                    shouldShowMultiroom = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "shouldShowMultiroom", "multiroomMaster", reader)

                    mask0 = mask0 and (8.inv())
                }
                4 -> {
                    selectable = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("selectable",
                            "selectable", reader)

                    mask0 = mask0 and (16.inv())
                }
                5 -> {
                    automaticPairingEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "automaticPairingEnabled", "open", reader)

                    mask0 = mask0 and (32.inv())
                }
                6 -> {
                    address = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("address",
                            "address", reader)

                    mask0 = mask0 and (64.inv())
                }
                7 -> {
                    connectionState = bluetoothConnectionStateAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("connectionState", "btConnectState", reader)

                    mask0 = mask0 and (128.inv())
                }
                8 -> {
                    previousDevices = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("previousDevices",
                            "btList", reader)

                    mask0 = mask0 and (256.inv())
                }
                9 -> {
                    moduleType = bluetoothModuleTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("moduleType",
                            "moduleType", reader)

                    mask0 = mask0 and (512.inv())
                }
                10 -> {
                    btName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("btName", "btName",
                            reader)

                    mask0 = mask0 and (1024.inv())
                }
                11 -> {
                    volume = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("volume", "btVolume",
                            reader)

                    mask0 = mask0 and (2048.inv())
                }
                12 -> {
                    // Keys 12 to 17 have no mask bit because they are not constructor parameters
                    // and are applied after construction.
                    cpu = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cpu", "cpu", reader)
                }
                13 -> {
                    version = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version",
                            "version", reader)
                }
                14 -> {
                    changestamp = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("changestamp",
                            "changestamp", reader)
                }
                15 -> {
                    name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
                            reader)
                }
                16 -> {
                    ussi = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ussi", "ussi",
                            reader)
                }
                17 -> {
                    className = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("className",
                            "class", reader)
                }
            }
        }
        reader.endObject()
        // -4096 is -1 with its low twelve bits cleared, which means every constructor-backed key
        // was read and the non-null assertions below cannot fail.
        val result = if (mask0 == -4096) {
            Input.Bluetooth(
                    disabled = disabled!!,
                    alias = alias,
                    autoDim = autoDim,
                    shouldShowMultiroom = shouldShowMultiroom!!,
                    selectable = selectable!!,
                    automaticPairingEnabled = automaticPairingEnabled!!,
                    address = address!!,
                    connectionState = connectionState!!,
                    previousDevices = previousDevices!!,
                    moduleType = moduleType!!,
                    btName = btName!!,
                    volume = volume!!
            )
        } else {
            // The parameter list is the twelve constructor types, followed by an Int for the mask
            // and the marker type that Kotlin's defaults constructor requires; the order and types
            // must match the primary constructor exactly, or getDeclaredConstructor throws
            // NoSuchMethodException.
            val localConstructor = constructorRef ?: Input.Bluetooth::class.java.getDeclaredConstructor(
                    Boolean::class.javaPrimitiveType,
                    String::class.java,
                    Boolean::class.javaObjectType,
                    Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    String::class.java,
                    BluetoothConnectionState::class.java,
                    String::class.java,
                    BluetoothModuleType::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
            // For example, if JSON lacks only alias and btVolume, mask0 is -4096 with bits 2 and
            // 2048 set, giving -2046; the constructor then uses the defaults for those two, and
            // the null passed last fills the marker slot.
            localConstructor.newInstance(
                    disabled,
                    alias,
                    autoDim,
                    shouldShowMultiroom,
                    selectable,
                    automaticPairingEnabled,
                    address,
                    connectionState,
                    previousDevices,
                    moduleType,
                    btName,
                    volume,
                    mask0,
                    null
            )
        }
        // Any key absent from the JSON keeps whatever value the constructed object already holds,
        // so absence never clears a property set by the constructor or an initializer.
        result.cpu = cpu ?: result.cpu
        result.version = version ?: result.version
        result.changestamp = changestamp ?: result.changestamp
        result.name = name ?: result.name
        result.ussi = ussi ?: result.ussi
        result.className = className ?: result.className
        return result
    }

    /**
     * Writes every property unconditionally, so the output always carries all eighteen names from
     * the option table, in the same order.
     */
    override fun toJson(writer: JsonWriter, value_: Input.Bluetooth?) {
        if (value_ == null) {
            // This adapter rejects a null top-level value, and callers that need null support must
            // wrap it with nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Each JSON name written here must match the one read in the option table for the same
        // property, so that output from toJson can be read back by fromJson.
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

        writer.name("open")
        booleanAdapter.toJson(writer, value_.automaticPairingEnabled)

        writer.name("address")
        stringAdapter.toJson(writer, value_.address)

        writer.name("btConnectState")
        bluetoothConnectionStateAdapter.toJson(writer, value_.connectionState)

        writer.name("btList")
        stringAdapter.toJson(writer, value_.previousDevices)

        writer.name("moduleType")
        bluetoothModuleTypeAdapter.toJson(writer, value_.moduleType)

        writer.name("btName")
        stringAdapter.toJson(writer, value_.btName)

        writer.name("btVolume")
        intAdapter.toJson(writer, value_.volume)

        // cpu, version, changestamp, name, ussi and class are written with the non-null adapters,
        // matching how fromJson reads them.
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
