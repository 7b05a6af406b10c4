/*
 * Converts between JSON objects and MusicImport using Moshi, reading fields by their position in a
 * fixed name table and writing them back under the same names. fromJson reads each value into a
 * local variable and uses a bitmask to track which of the first nine fields, the constructor
 * parameters, were seen. It then builds the object either directly or through a defaults-aware
 * constructor that is found by reflection and cached. The six remaining fields are set on the
 * built object afterwards and keep their initial values when absent. toJson always emits all
 * fifteen keys in one fixed order.
 */
package com.ralbenor.leolib.data.model

import com.ralbenor.leolib.data.model.enums.ImportState
import com.ralbenor.leolib.data.model.enums.ImportStatus
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MusicImportJsonAdapter(moshi: Moshi) : JsonAdapter<MusicImport>() {

    /**
     * The order of names here is the index that selectName returns, and each when branch in
     * fromJson depends on it. Inserting or reordering a name shifts every later branch. The JSON
     * key "class" is read into className.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "state",
        "ident",
        "statusCode",
        "source",
        "path",
        "filesProcessed",
        "filesTotal",
        "foldersProcessed",
        "foldersTotal",
        "cpu",
        "version",
        "changestamp",
        "name",
        "ussi",
        "class"
    )

    private val importStateAdapter: JsonAdapter<ImportState> =
        moshi.adapter(ImportState::class.java, emptySet(), "state")

    /**
     * One adapter is shared by every string field, and intAdapter below is shared by every integer
     * field. The third argument is the name passed to Moshi's adapter lookup.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "ident")

    private val importStatusAdapter: JsonAdapter<ImportStatus> =
        moshi.adapter(ImportStatus::class.java, emptySet(), "statusCode")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "filesProcessed")

    /**
     * Holds the reflective constructor, looked up on the first decode that misses a parameter.
     * Volatile makes the stored reference visible across threads, and if two threads race, both
     * simply perform the same lookup.
     */
    @Volatile
    private var constructorRef: Constructor<MusicImport>? = null

    /**
     * The capacity 33 equals the length of the appended text.
     */
    override fun toString(): String = buildString(33) { append("GeneratedJsonAdapter(MusicImport)") }

    override fun fromJson(reader: JsonReader): MusicImport {
        var state: ImportState? = null
        var ident: String? = null
        var statusCode: ImportStatus? = null
        var source: String? = null
        var path: String? = null
        // The four counters start at 0 rather than null because they are passed to primitive int
        // constructor parameters. When a counter is absent, its mask bit stays set and the
        // constructor applies its own default instead of this 0.
        var filesProcessed: Int? = 0
        var filesTotal: Int? = 0
        var foldersProcessed: Int? = 0
        var foldersTotal: Int? = 0
        // The six fields from cpu onward are not constructor parameters, so they have no mask bit.
        // A null here means the key was absent.
        var cpu: Int? = null
        var version: String? = null
        var changestamp: Int? = null
        var name: String? = null
        var ussi: String? = null
        var className: String? = null
        // Each constructor parameter that was read clears its bit
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys give -1 and are skipped together with their values. A JSON null for any
            // known key throws instead of being stored.
            when (reader.selectName(options)) {
                0 -> {
                    state = importStateAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("state", "state", reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    ident = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("ident", "ident", reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    statusCode = importStatusAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("statusCode", "statusCode", reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    source = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("source", "source", reader)
                    mask = mask and 0x8.inv()
                }
                4 -> {
                    path = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("path", "path", reader)
                    mask = mask and 0x10.inv()
                }
                5 -> {
                    filesProcessed = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("filesProcessed", "filesProcessed", reader)
                    mask = mask and 0x20.inv()
                }
                6 -> {
                    filesTotal = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("filesTotal", "filesTotal", reader)
                    mask = mask and 0x40.inv()
                }
                7 -> {
                    foldersProcessed = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("foldersProcessed", "foldersProcessed", reader)
                    mask = mask and 0x80.inv()
                }
                8 -> {
                    foldersTotal = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("foldersTotal", "foldersTotal", reader)
                    mask = mask and 0x100.inv()
                }
                9 -> cpu = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("cpu", "cpu", reader)
                10 -> version = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("version", "version", reader)
                11 -> changestamp = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("changestamp", "changestamp", reader)
                12 -> name = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("name", "name", reader)
                13 -> ussi = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("ussi", "ussi", reader)
                14 -> className = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("className", "class", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val result: MusicImport
        // -512 is -1 with its low nine bits (0x1FF) cleared, so this holds only when all nine
        // parameter keys were read. For example, missing only filesTotal leaves bit 0x40 set,
        // giving -448, which takes the else branch. The casts below cannot fail because every
        // branch that clears a bit has already rejected null.
        if (mask == -512) {
            // All nine constructor parameters were present
            result = MusicImport(
                state = state as ImportState,
                ident = ident as String,
                statusCode = statusCode as ImportStatus,
                source = source as String,
                path = path as String,
                filesProcessed = filesProcessed as Int,
                filesTotal = filesTotal as Int,
                foldersProcessed = foldersProcessed as Int,
                foldersTotal = foldersTotal as Int
            )
        } else {
            // Missing parameters take their defaults through the synthetic constructor
            val localConstructor: Constructor<MusicImport> = this.constructorRef
                ?: MusicImport::class.java.getDeclaredConstructor(
                    ImportState::class.java,
                    String::class.java,
                    ImportStatus::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // The arguments are the nine parameters, then the mask telling the constructor which
            // ones to replace with defaults, then null for the marker parameter. The lookup above
            // lists five primitive ints because the mask is the fifth.
            result = localConstructor.newInstance(
                state,
                ident,
                statusCode,
                source,
                path,
                filesProcessed,
                filesTotal,
                foldersProcessed,
                foldersTotal,
                mask,
                null
            )
        }
        // These run after construction, so a missing key keeps whatever value MusicImport
        // initialised, and a present key overwrites it.
        result.cpu = cpu ?: result.cpu
        result.version = version ?: result.version
        result.changestamp = changestamp ?: result.changestamp
        result.name = name ?: result.name
        result.ussi = ussi ?: result.ussi
        result.className = className ?: result.className
        return result
    }

    /**
     * Writes all fifteen keys in the same order as the options table, including the
     * non-constructor fields. A null MusicImport is rejected with an exception instead of being
     * written as JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: MusicImport?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // The "class" key is written from className, matching how fromJson reads it, so output can
        // be read back by this same adapter.
        writer.beginObject()
        writer.name("state")
        importStateAdapter.toJson(writer, value_.state)
        writer.name("ident")
        stringAdapter.toJson(writer, value_.ident)
        writer.name("statusCode")
        importStatusAdapter.toJson(writer, value_.statusCode)
        writer.name("source")
        stringAdapter.toJson(writer, value_.source)
        writer.name("path")
        stringAdapter.toJson(writer, value_.path)
        writer.name("filesProcessed")
        intAdapter.toJson(writer, value_.filesProcessed)
        writer.name("filesTotal")
        intAdapter.toJson(writer, value_.filesTotal)
        writer.name("foldersProcessed")
        intAdapter.toJson(writer, value_.foldersProcessed)
        writer.name("foldersTotal")
        intAdapter.toJson(writer, value_.foldersTotal)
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
