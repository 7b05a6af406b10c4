/*
 * Converts BackupStore objects to and from JSON through Moshi, reading twelve known keys and
 * skipping any others. fromJson collects values into locals and records in a bit mask which of the
 * six constructor parameters appeared. It then builds the object with the plain constructor, or,
 * when some are missing, with a defaults constructor found by reflection and cached in
 * constructorRef. The remaining six keys are set on the built object afterwards. toJson writes all
 * twelve keys in a fixed order.
 */
package com.ralbenor.leolib.data.model.backup

import com.ralbenor.leolib.data.model.ChildRoot
import com.ralbenor.leolib.data.model.enums.BackupSessionAttemptResult
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BackupStoreJsonAdapter(moshi: Moshi) : JsonAdapter<BackupStore>() {
    /**
     * The position of each name is the index selectName returns, so reordering this list requires
     * renumbering the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("ident", "lastBuSuccessTime",
            "lastBuAttemptTime", "statusCode", "errorCount", "children", "cpu", "version",
            "changestamp", "name", "ussi", "class")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "ident")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
            emptySet(), "lastSuccessTime")

    private val backupSessionAttemptResultAdapter: JsonAdapter<BackupSessionAttemptResult> =
            moshi.adapter(BackupSessionAttemptResult::class.java, emptySet(), "statusCode")

    private val listOfChildRootAdapter: JsonAdapter<List<ChildRoot>> = moshi.adapter(Types.newParameterizedType(List::class.java, ChildRoot::class.java), emptySet(), "children")

    /**
     * Cached after the first lookup so the reflection runs once; if two threads race, both store
     * the same constructor, which is harmless.
     */
    @Volatile
    private var constructorRef: Constructor<BackupStore>? = null

    override fun toString(): String {
        return "GeneratedJsonAdapter(BackupStore)"
    }

    override fun fromJson(reader: JsonReader): BackupStore {
        var ident: String? = null
        // These three Int locals start at 0, not null, because an absent value is still passed to
        // a primitive int parameter of the reflective constructor, and null there would make
        // newInstance fail.
        var lastSuccessTime: Int? = 0
        var statusCode: BackupSessionAttemptResult? = null
        var errorCount: Int? = 0
        var children: List<ChildRoot>? = null
        var cpu: Int? = null
        var version: String? = null
        var changestamp: Int? = null
        var name: String? = null
        var ussi: String? = null
        var className: String? = null
        var lastAttemptTime: Int? = 0
        // Starts with every bit set; each of the six constructor keys clears its own bit when
        // read, bits 0 through 5 in parameter order.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            // Returns the index of the matched name in options, or -1 when the key is not listed.
            when (reader.selectName(options)) {
                -1 -> {     //   Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null for any known key throws rather than being stored, so every
                    // local ends up either never assigned or non-null.
                    ident = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ident", "ident", reader)
                    mask = mask and 0x00000001.inv()  //   ident exists ...
                }
                1 -> {
                    lastSuccessTime = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastSuccessTime", "lastBuSuccessTime", reader)
                    mask = mask and 0x00000002.inv()  //   lastSuccessTime exists ...
                }
                2 -> {
                    lastAttemptTime = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastAttemptTime", "lastBuAttemptTime", reader)
                    mask = mask and 0x00000004.inv()  //   lastAttemptTime exists ...
                }
                3 -> {
                    statusCode = backupSessionAttemptResultAdapter.fromJson(reader) ?: throw Util.unexpectedNull("statusCode", "statusCode", reader)
                    mask = mask and 0x00000008.inv()  //   statusCode exists ...
                }
                4 -> {
                    errorCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("errorCount", "errorCount", reader)
                    mask = mask and 0x00000010.inv()
                }
                5 -> {
                    children = listOfChildRootAdapter.fromJson(reader) ?: throw Util.unexpectedNull("children", "children", reader)
                    mask = mask and 0x00000020.inv()
                }
                // Keys 6 to 11 are not constructor parameters, so they clear no mask bit and are
                // applied only after the object is built.
                6 -> cpu = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cpu", "cpu", reader)
                7 -> version = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version", "version", reader)
                8 -> changestamp = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("changestamp", "changestamp", reader)
                9 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                10 -> ussi = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ussi", "ussi", reader)
                11 -> className = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("className", "class", reader)
            }
        }
        reader.endObject()

        val result: BackupStore
        if (mask == 0xFFFFFFC0.toInt()) { //   all 6 constructor properties present
            // Each !! holds because reaching this branch means all six keys were read, and reading
            // rejected null for each.
            result = BackupStore(
                    ident!!,
                    lastSuccessTime!!,
                    lastAttemptTime!!,
                    statusCode!!,
                    errorCount!!,
                    children!!)
        } else {
            //   Some constructor properties missing: use the synthetic defaults constructor.
            @Suppress("UNCHECKED_CAST") var localConstructorRef = constructorRef
            // For example, if only errorCount and children are absent, bits 0x10 and 0x20 stay
            // set, the mask is 0xFFFFFFF0 (-16), and the constructor takes those two parameters
            // from their declared defaults.
            if (localConstructorRef == null) {
                // Matches the Kotlin defaults-constructor shape: the six parameters, then an int
                // mask, then a marker parameter that is passed as null.
                localConstructorRef = BackupStore::class.java.getDeclaredConstructor(
                                        String::class.java,
                                        Int::class.javaPrimitiveType,
                                        Int::class.javaPrimitiveType,
                                        BackupSessionAttemptResult::class.java,
                                        Int::class.javaPrimitiveType,
                                        List::class.java,
                                        Int::class.javaPrimitiveType,       //   mask
                                        Util.DEFAULT_CONSTRUCTOR_MARKER)
                constructorRef = localConstructorRef
            }
            result = localConstructorRef.newInstance(
                    ident, lastSuccessTime, lastAttemptTime, statusCode, errorCount, children, mask, null)
        }
        // Each property is overwritten only when its key was read, so an absent key leaves
        // whatever value construction gave it.
        result.apply {
            this.cpu = cpu ?: this.cpu
            this.version = version ?: this.version
            this.changestamp = changestamp ?: this.changestamp
            this.name = name ?: this.name
            this.ussi = ussi ?: this.ussi
            this.className = className ?: this.className
        }
        return result
    }

    override fun toJson(writer: JsonWriter, value: BackupStore?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written on each call, in the same order as options, although fromJson
        // accepts the keys in any order.
        writer.beginObject()
        writer.name("ident")
        stringAdapter.toJson(writer, value.ident)

        writer.name("lastBuSuccessTime")
        intAdapter.toJson(writer, value.lastSuccessTime)

        writer.name("lastBuAttemptTime")
        intAdapter.toJson(writer, value.lastAttemptTime)

        writer.name("statusCode")
        backupSessionAttemptResultAdapter.toJson(writer, value.statusCode)

        writer.name("errorCount")
        intAdapter.toJson(writer, value.errorCount)

        writer.name("children")
        listOfChildRootAdapter.toJson(writer, value.children)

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

        // Written under "class", which fromJson maps back to className through index 11.
        writer.name("class")
        stringAdapter.toJson(writer, value.className)

        writer.endObject()
    }
}
