/*
 * Converts BackupMusicStore objects to and from JSON for Moshi. fromJson makes one pass over the
 * object's keys. It matches each key against options by index and decodes it with one of four
 * delegate adapters. For the fifteen constructor values, it records arrival by clearing a bit in
 * mask0. It then builds the object either directly or through the Kotlin default-argument
 * constructor, which is found by reflection and cached in constructorRef. Afterwards it copies in
 * six values that are set as properties rather than passed to the constructor. toJson writes all
 * twenty-one keys in the same order as options.
 */
package com.ralbenor.leolib.data.model.backup

import com.ralbenor.leolib.data.model.enums.BackupState
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * The delegate adapters are looked up from moshi in the property initializers. A Moshi that cannot
 * supply one of them therefore fails when this adapter is built, not on the first parse.
 */
class BackupMusicStoreJsonAdapter(moshi: Moshi) : JsonAdapter<BackupMusicStore>() {
    @Volatile
    private var constructorRef: Constructor<BackupMusicStore>? = null

    /**
     * Each name's position here is the index selectName returns, so the when branches in fromJson
     * must keep the same order. The JSON keys lastBuSuccessTime and class map to the properties
     * lastSuccessTime and className.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("lastBuSuccessTime",
            "statusCode", "connected", "state", "filesToAdd", "filesToChange", "filesToDelete",
            "blocksToAdd", "blocksToDelete", "thruput", "progress", "filesProcessed",
            "filesTotal", "blocksProcessed", "blocksTotal", "cpu", "version", "changestamp",
            "name", "ussi", "class")

    /**
     * This single Int adapter serves every Int key. The name passed here is only the first
     * property that uses it.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType,
            emptySet(), "lastSuccessTime")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.javaPrimitiveType,
            emptySet(), "connected")

    private val backupStateAdapter: JsonAdapter<BackupState> = moshi.adapter<BackupState>(BackupState::class.java,
            emptySet(), "state")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "version")

    /**
     * The capacity 38 is the exact length of the result: "GeneratedJsonAdapter(" is 21 characters,
     * "BackupMusicStore" is 16 and ")" is 1.
     */
    override fun toString(): String = StringBuilder(38).apply {
        append("GeneratedJsonAdapter(").append("BackupMusicStore").append(')')
    }.toString()

    /**
     * Expects the reader to be positioned at a JSON object and returns a non-null result. Keys may
     * come in any order, and unknown keys are ignored. An explicit null for any known key throws.
     */
    override fun fromJson(reader: JsonReader): BackupMusicStore? {
        reader.beginObject()
        // These initial values are placeholders. For the fifteen constructor values, a placeholder
        // is passed only while its mask bit is still set, and the constructor then substitutes its
        // own default. For cpu onward, null means the key never appeared.
        var lastSuccessTime: Int? = 0
        var statusCode: Int? = 0
        var connected: Boolean? = false
        var state: BackupState? = null
        var filesToAdd: Int? = 0
        var filesToChange: Int? = 0
        var filesToDelete: Int? = 0
        var blocksToAdd: Int? = 0
        var blocksToDelete: Int? = 0
        var thruput: Int? = 0
        var progress: Int? = 0
        var filesProcessed: Int? = 0
        var filesTotal: Int? = 0
        var blocksProcessed: Int? = 0
        var blocksTotal: Int? = 0
        var cpu: Int? = null
        var version: String? = null
        var changestamp: Int? = null
        var name: String? = null
        var ussi: String? = null
        var className: String? = null
        // Starting at -1 sets all 32 bits. Reading constructor value n, where n is its options
        // index from 0 to 14, clears bit n. Bits 15 to 31 are never touched, so a complete read
        // leaves 0xffff8000.
        var mask0 = -1
        while (reader.hasNext()) {
            // selectName returns the matched index into options, or -1 for a name not in the list.
            when (reader.selectName(options)) {
                -1 -> {
                    // Both the name and its whole value, including any nested object or array, are
                    // consumed, so the loop resumes at the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    lastSuccessTime = intAdapter.fromJson(reader)
                    // An explicit JSON null is rejected here with a JsonDataException naming both
                    // the property and the JSON key. After the loop, a local is therefore null
                    // only if its key was absent.
                    if (lastSuccessTime == null) {
                        throw Util.unexpectedNull("lastSuccessTime", "lastBuSuccessTime",
                                reader)
                    }

                    // Clears bit 0 to mark lastSuccessTime as supplied. Each later branch clears
                    // the bit for its own index; for example, thruput at index 9 clears 0x200.
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    statusCode = intAdapter.fromJson(reader)
                    if (statusCode == null) {
                        throw Util.unexpectedNull("statusCode", "statusCode", reader)
                    }

                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    connected = booleanAdapter.fromJson(reader)
                    if (connected == null) {
                        throw Util.unexpectedNull("connected", "connected", reader)
                    }

                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    state = backupStateAdapter.fromJson(reader)
                    if (state == null) {
                        throw Util.unexpectedNull("state", "state", reader)
                    }

                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    filesToAdd = intAdapter.fromJson(reader)
                    if (filesToAdd == null) {
                        throw Util.unexpectedNull("filesToAdd", "filesToAdd", reader)
                    }

                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    filesToChange = intAdapter.fromJson(reader)
                    if (filesToChange == null) {
                        throw Util.unexpectedNull("filesToChange", "filesToChange", reader)
                    }

                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    filesToDelete = intAdapter.fromJson(reader)
                    if (filesToDelete == null) {
                        throw Util.unexpectedNull("filesToDelete", "filesToDelete", reader)
                    }

                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    blocksToAdd = intAdapter.fromJson(reader)
                    if (blocksToAdd == null) {
                        throw Util.unexpectedNull("blocksToAdd", "blocksToAdd", reader)
                    }

                    mask0 = mask0 and 0x80.inv()
                }
                8 -> {
                    blocksToDelete = intAdapter.fromJson(reader)
                    if (blocksToDelete == null) {
                        throw Util.unexpectedNull("blocksToDelete", "blocksToDelete",
                                reader)
                    }

                    mask0 = mask0 and 0x100.inv()
                }
                9 -> {
                    thruput = intAdapter.fromJson(reader)
                    if (thruput == null) {
                        throw Util.unexpectedNull("thruput", "thruput", reader)
                    }

                    mask0 = mask0 and 0x200.inv()
                }
                10 -> {
                    progress = intAdapter.fromJson(reader)
                    if (progress == null) {
                        throw Util.unexpectedNull("progress", "progress", reader)
                    }

                    mask0 = mask0 and 0x400.inv()
                }
                11 -> {
                    filesProcessed = intAdapter.fromJson(reader)
                    if (filesProcessed == null) {
                        throw Util.unexpectedNull("filesProcessed", "filesProcessed",
                                reader)
                    }

                    mask0 = mask0 and 0x800.inv()
                }
                12 -> {
                    filesTotal = intAdapter.fromJson(reader)
                    if (filesTotal == null) {
                        throw Util.unexpectedNull("filesTotal", "filesTotal", reader)
                    }

                    mask0 = mask0 and 0x1000.inv()
                }
                13 -> {
                    blocksProcessed = intAdapter.fromJson(reader)
                    if (blocksProcessed == null) {
                        throw Util.unexpectedNull("blocksProcessed", "blocksProcessed",
                                reader)
                    }

                    mask0 = mask0 and 0x2000.inv()
                }
                14 -> {
                    blocksTotal = intAdapter.fromJson(reader)
                    if (blocksTotal == null) {
                        throw Util.unexpectedNull("blocksTotal", "blocksTotal",
                                reader)
                    }

                    mask0 = mask0 and 0x4000.inv()
                }
                // Indices 15 to 20 clear no mask bit because these six values are not constructor
                // parameters. They are applied to the built object after construction.
                15 -> {
                    cpu = intAdapter.fromJson(reader)
                    if (cpu == null) {
                        throw Util.unexpectedNull("cpu", "cpu", reader)
                    }
                }
                16 -> {
                    version = stringAdapter.fromJson(reader)
                    if (version == null) {
                        throw Util.unexpectedNull("version", "version", reader)
                    }
                }
                17 -> {
                    changestamp = intAdapter.fromJson(reader)
                    if (changestamp == null) {
                        throw Util.unexpectedNull("changestamp", "changestamp", reader)
                    }
                }
                18 -> {
                    name = stringAdapter.fromJson(reader)
                    if (name == null) {
                        throw Util.unexpectedNull("name", "name", reader)
                    }
                }
                19 -> {
                    ussi = stringAdapter.fromJson(reader)
                    if (ussi == null) {
                        throw Util.unexpectedNull("ussi", "ussi", reader)
                    }
                }
                20 -> {
                    className = stringAdapter.fromJson(reader)
                    if (className == null) {
                        throw Util.unexpectedNull("className", "class", reader)
                    }
                }
            }
        }
        reader.endObject()
        val result: BackupMusicStore
        // All fifteen constructor properties were present, so no defaults are needed
        if (mask0 == 0xffff8000.toInt()) {
            // On this path, every local was given a non-null value in the loop. A bit is cleared
            // only after its null check, so these assertions and the cast cannot fail.
            result = BackupMusicStore(
                    lastSuccessTime!!,
                    statusCode!!,
                    connected!!,
                    state as BackupState,
                    filesToAdd!!,
                    filesToChange!!,
                    filesToDelete!!,
                    blocksToAdd!!,
                    blocksToDelete!!,
                    thruput!!,
                    progress!!,
                    filesProcessed!!,
                    filesTotal!!,
                    blocksProcessed!!,
                    blocksTotal!!
            )
        } else {
            // Reached when any constructor key was missing. For example, JSON with only
            // lastBuSuccessTime and statusCode leaves mask0 at 0xfffffffc. Bits 2 to 14 are then
            // set, so the constructor uses its own defaults for connected through blocksTotal and
            // ignores the placeholders passed for them.
            @Suppress("UNCHECKED_CAST")
            var localConstructor = this.constructorRef
            // The default-argument constructor takes the fifteen values, then an Int mask, then a
            // marker parameter. This signature must list the parameters in exactly the
            // constructor's order. Changing BackupMusicStore's constructor means updating this
            // list, the newInstance arguments and the mask bits together.
            if (localConstructor == null) {
                localConstructor =
                        BackupMusicStore::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Boolean::class.javaPrimitiveType, BackupState::class.java,
                                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                                Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                            // Stored so that later parses with missing keys skip the reflective
                            // lookup.
                            this.constructorRef = it
                        }
            }

            // The mask tells the constructor which arguments to replace with defaults, and the
            // trailing null fills the marker parameter. state is null here only when its mask bit
            // is set.
            result = localConstructor.newInstance(
                    lastSuccessTime,
                    statusCode,
                    connected,
                    state,
                    filesToAdd,
                    filesToChange,
                    filesToDelete,
                    blocksToAdd,
                    blocksToDelete,
                    thruput,
                    progress,
                    filesProcessed,
                    filesTotal,
                    blocksProcessed,
                    blocksTotal,
                    mask0,
                    null);
        }

        // A value present in the JSON replaces the property. An absent key leaves whatever value
        // the object was constructed with.
        val leoDate_cpu = cpu
        result.cpu = leoDate_cpu ?: result.cpu

        val leoDate_version = version
        result.version = leoDate_version ?: result.version

        val leoDate_changestamp = changestamp
        result.changestamp = leoDate_changestamp ?: result.changestamp

        val leoDate_name = name
        result.name = leoDate_name ?: result.name

        val leoDate_ussi = ussi
        result.ussi = leoDate_ussi ?: result.ussi

        val leoDate_className = className
        result.className = leoDate_className ?: result.className
        return result
    }

    /**
     * Writes all fifteen constructor values and the six post-construction properties under the
     * same key names that fromJson matches.
     */
    override fun toJson(writer: JsonWriter, value_: BackupMusicStore?) {
        // A null object is rejected rather than written as JSON null. Per the message, wrapping
        // the adapter with nullSafe() handles nullable values.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // The key is lastBuSuccessTime, not the property name, to match options. Likewise,
        // className is written under class below.
        writer.name("lastBuSuccessTime")
        intAdapter.toJson(writer, value_.lastSuccessTime)
        writer.name("statusCode")
        intAdapter.toJson(writer, value_.statusCode)
        writer.name("connected")
        booleanAdapter.toJson(writer, value_.connected)
        writer.name("state")
        backupStateAdapter.toJson(writer, value_.state)
        writer.name("filesToAdd")
        intAdapter.toJson(writer, value_.filesToAdd)
        writer.name("filesToChange")
        intAdapter.toJson(writer, value_.filesToChange)
        writer.name("filesToDelete")
        intAdapter.toJson(writer, value_.filesToDelete)
        writer.name("blocksToAdd")
        intAdapter.toJson(writer, value_.blocksToAdd)
        writer.name("blocksToDelete")
        intAdapter.toJson(writer, value_.blocksToDelete)
        writer.name("thruput")
        intAdapter.toJson(writer, value_.thruput)
        writer.name("progress")
        intAdapter.toJson(writer, value_.progress)
        writer.name("filesProcessed")
        intAdapter.toJson(writer, value_.filesProcessed)
        writer.name("filesTotal")
        intAdapter.toJson(writer, value_.filesTotal)
        writer.name("blocksProcessed")
        intAdapter.toJson(writer, value_.blocksProcessed)
        writer.name("blocksTotal")
        intAdapter.toJson(writer, value_.blocksTotal)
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
