/*
 * Converts Backup objects to and from JSON through Moshi. fromJson matches each key against
 * options, reads its value with the adapter for that type, and clears one bit of mask0 for each of
 * the nine constructor arguments it finds. With all nine present, Backup is built directly;
 * otherwise a constructor that fills Kotlin parameter defaults is looked up by reflection, cached
 * in constructorRef, and called. The six remaining fields are set on the result afterwards. toJson
 * writes all fifteen keys in a fixed order under the same JSON names that fromJson reads.
 */
package com.ralbenor.leolib.data.model.backup

import com.ralbenor.leolib.data.model.ChildRoot
import com.ralbenor.leolib.data.model.enums.BackupOperationType
import com.ralbenor.leolib.data.model.enums.BackupState
import com.ralbenor.leolib.data.model.enums.BackupStatusCode
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * [JsonAdapter] for [Backup].
 */
class BackupJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Backup>() {

    /**
     * The position of each name here is the index selectName returns, so the when branches in
     * fromJson depend on this order: "state" is 0 and "class" is 14. Several JSON names differ
     * from the properties they fill, such as "bsName" for backupStoreName and "children" for
     * backupStores.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("state",
        "ident",
        "statusCode",
        "buOpType",
        "bsName",
        "bupmsName",
        "filesToChange",
        "filesProcessed",
        "children",
        "cpu",
        "version",
        "changestamp",
        "name",
        "ussi",
        "class")

    private val backupStateAdapter: JsonAdapter<BackupState> = moshi.adapter(BackupState::class.java,
        emptySet(),
        "state")

    /**
     * One String adapter serves ident, both store names, version, name, ussi and className.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(),
        "ident")

    private val backupStatusCodeAdapter: JsonAdapter<BackupStatusCode> = moshi.adapter(BackupStatusCode::class.java,
        emptySet(),
        "statusCode")

    private val backupOperationTypeAdapter: JsonAdapter<BackupOperationType> = moshi.adapter(BackupOperationType::class.java,
        emptySet(),
        "lastOperationType")

    /**
     * Int::class.javaPrimitiveType requests the adapter for primitive int, which is shared by
     * filesToChange, filesProcessed, cpu and changestamp.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(),
        "filesToChange")

    private val listOfChildRootAdapter: JsonAdapter<List<ChildRoot>> = moshi.adapter(Types.newParameterizedType(List::class.java,
        ChildRoot::class.java),
        emptySet(),
        "backupStores")

    @Volatile
    private var constructorRef: Constructor<Backup>? = null

    /**
     * Capacity 28 matches the exact length of "GeneratedJsonAdapter(Backup)".
     */
    override fun toString(): String = buildString(28) {
        append("GeneratedJsonAdapter(").append("Backup").append(')')
    }

    @Suppress("USELESS_CAST")
    override fun fromJson(reader: JsonReader): Backup {
        // Each local starts out nullable so that a missing key can be told apart from one that was
        // read; the null checks below reject keys whose JSON value is null.
        var state: BackupState? = null
        var ident: String? = null
        var statusCode: BackupStatusCode? = null
        var lastOperationType: BackupOperationType? = null
        var backupStoreName: String? = null
        var musicStoreName: String? = null
        // These two start at 0 instead of null, but whether they were read is tracked by mask0,
        // not by this value.
        var filesToChange: Int? = 0
        var filesProcessed: Int? = 0
        var backupStores: List<ChildRoot>? = null
        var cpu: Int? = null
        var version: String? = null
        var changestamp: Int? = null
        var name: String? = null
        var ussi: String? = null
        var className: String? = null
        // All bits start set. Bits 0 through 8 stand for the nine constructor arguments in order,
        // from state to backupStores, and a bit is cleared once its key has been read.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    state = backupStateAdapter.fromJson(reader)
                    if (state == null) {
                        throw Util.unexpectedNull("state",
                            "state",
                            reader)
                    }
                    // For example, reading "state" turns mask0 from -1 (0xFFFFFFFF) into
                    // 0xFFFFFFFE.
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    ident = stringAdapter.fromJson(reader)
                    if (ident == null) {
                        throw Util.unexpectedNull("ident",
                            "ident",
                            reader)
                    }
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    statusCode = backupStatusCodeAdapter.fromJson(reader)
                    if (statusCode == null) {
                        throw Util.unexpectedNull("statusCode",
                            "statusCode",
                            reader)
                    }
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    lastOperationType = backupOperationTypeAdapter.fromJson(reader)
                    if (lastOperationType == null) {
                        throw Util.unexpectedNull("lastOperationType",
                            "buOpType",
                            reader)
                    }
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    backupStoreName = stringAdapter.fromJson(reader)
                    if (backupStoreName == null) {
                        throw Util.unexpectedNull("backupStoreName",
                            "bsName",
                            reader)
                    }
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    musicStoreName = stringAdapter.fromJson(reader)
                    if (musicStoreName == null) {
                        throw Util.unexpectedNull("musicStoreName",
                            "bupmsName",
                            reader)
                    }
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    filesToChange = intAdapter.fromJson(reader)
                    if (filesToChange == null) {
                        throw Util.unexpectedNull("filesToChange",
                            "filesToChange",
                            reader)
                    }
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    filesProcessed = intAdapter.fromJson(reader)
                    if (filesProcessed == null) {
                        throw Util.unexpectedNull("filesProcessed",
                            "filesProcessed",
                            reader)
                    }
                    mask0 = mask0 and 0x80.inv()
                }
                8 -> {
                    backupStores = listOfChildRootAdapter.fromJson(reader)
                    if (backupStores == null) {
                        throw Util.unexpectedNull("backupStores",
                            "children",
                            reader)
                    }
                    mask0 = mask0 and 0x100.inv()
                }
                9 -> {
                    // cpu and the fields after it are not constructor arguments, so they touch no
                    // mask bit and are assigned to the result after construction.
                    cpu = intAdapter.fromJson(reader)
                    if (cpu == null) {
                        throw Util.unexpectedNull("cpu",
                            "cpu",
                            reader)
                    }
                }
                10 -> {
                    version = stringAdapter.fromJson(reader)
                    if (version == null) {
                        throw Util.unexpectedNull("version",
                            "version",
                            reader)
                    }
                }
                11 -> {
                    changestamp = intAdapter.fromJson(reader)
                    if (changestamp == null) {
                        throw Util.unexpectedNull("changestamp",
                            "changestamp",
                            reader)
                    }
                }
                12 -> {
                    name = stringAdapter.fromJson(reader)
                    if (name == null) {
                        throw Util.unexpectedNull("name",
                            "name",
                            reader)
                    }
                }
                13 -> {
                    ussi = stringAdapter.fromJson(reader)
                    if (ussi == null) {
                        throw Util.unexpectedNull("ussi",
                            "ussi",
                            reader)
                    }
                }
                14 -> {
                    className = stringAdapter.fromJson(reader)
                    if (className == null) {
                        throw Util.unexpectedNull("className",
                            "class",
                            reader)
                    }
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipName followed by skipValue drops the unknown key together with its whole
                    // value, including any nested object or array.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val localConstructor: Constructor<Backup>? = constructorRef
        // 0x000001ff.inv() is the mask with only bits 0 through 8 cleared, meaning every
        // constructor field was read. If "children" were missing, bit 8 would remain set and the
        // reflective path below would run.
        val result = if (mask0 == 0x000001ff.inv()) {
            Backup(
                state = state as BackupState,
                ident = ident as String,
                statusCode = statusCode as BackupStatusCode,
                lastOperationType = lastOperationType as BackupOperationType,
                backupStoreName = backupStoreName as String,
                musicStoreName = musicStoreName as String,
                filesToChange = filesToChange as Int,
                filesProcessed = filesProcessed as Int,
                backupStores = backupStores as List<ChildRoot>
            )
        } else {
            // The parameter list repeats the nine constructor types, followed by an int bitmask
            // and the default-constructor marker, which is the signature of the constructor that
            // applies Kotlin default values.
            val constructor = localConstructor ?: Backup::class.java.getDeclaredConstructor(BackupState::class.java,
                String::class.java,
                BackupStatusCode::class.java,
                BackupOperationType::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                List::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
            // mask0 tells the constructor which arguments to replace with their defaults. A
            // missing field is passed as null, or as 0 for the two counters, and null fills the
            // marker slot.
            constructor.newInstance(state,
                ident,
                statusCode,
                lastOperationType,
                backupStoreName,
                musicStoreName,
                filesToChange,
                filesProcessed,
                backupStores,
                mask0,
                null)
        }
        // When a key was absent, the value the constructor already set is kept in place of the
        // null local.
        result.cpu = cpu ?: result.cpu
        result.version = version ?: result.version
        result.changestamp = changestamp ?: result.changestamp
        result.name = name ?: result.name
        result.ussi = ussi ?: result.ussi
        result.className = className ?: result.className
        return result
    }

    override fun toJson(writer: JsonWriter, value_: Backup?) {
        // This adapter does not accept null itself; nullable values must go through nullSafe(), as
        // the message says.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every field is written on every call, including the six mutable ones, so a Backup
        // serialized here and read back by fromJson takes the direct constructor path.
        writer.beginObject()
        writer.name("state")
        backupStateAdapter.toJson(writer, value_.state)
        writer.name("ident")
        stringAdapter.toJson(writer, value_.ident)
        writer.name("statusCode")
        backupStatusCodeAdapter.toJson(writer, value_.statusCode)
        writer.name("buOpType")
        backupOperationTypeAdapter.toJson(writer, value_.lastOperationType)
        writer.name("bsName")
        stringAdapter.toJson(writer, value_.backupStoreName)
        writer.name("bupmsName")
        stringAdapter.toJson(writer, value_.musicStoreName)
        writer.name("filesToChange")
        intAdapter.toJson(writer, value_.filesToChange)
        writer.name("filesProcessed")
        intAdapter.toJson(writer, value_.filesProcessed)
        // The list is written under "children", the same name that fromJson maps back to
        // backupStores.
        writer.name("children")
        listOfChildRootAdapter.toJson(writer, value_.backupStores)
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
        // className is written as "class", the key at index 14 in options.
        writer.name("class")
        stringAdapter.toJson(writer, value_.className)
        writer.endObject()
    }
}
