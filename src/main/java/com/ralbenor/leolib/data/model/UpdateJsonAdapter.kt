/*
 * Converts between JSON objects and Update instances using Moshi. fromJson matches each key
 * against a fixed name table and records in a bit mask which of the 21 constructor values arrived.
 * If all 21 arrived, it calls Update's constructor directly. Otherwise it calls a reflective
 * constructor that fills in defaults for the missing values. Six further properties are assigned
 * after construction either way. toJson writes every property back under the same keys, and the
 * only mutable state the adapter keeps is the cached reflective constructor.
 */
package com.ralbenor.leolib.data.model

import com.ralbenor.leolib.data.model.enums.UpdateState
import com.ralbenor.leolib.data.model.enums.UpdateStatus
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * All delegate adapters are fetched once from the given Moshi instance here and reused for every
 * read and write.
 */
class UpdateJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Update>() {
    /**
     * The position of each name in this table is the index selectName returns, so the when
     * branches and the mask bit numbers in fromJson depend on this order. Inserting or reordering
     * a name shifts every later branch and bit.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("updateSource", "updateInterval",
        "updateAutomatic", "updateType", "updateDate", "updateDesc", "ubootTgt", "ubootCur",
        "ubootNew", "rootfsCur", "rootfsTgt", "rootfsNew", "appCur", "appTgt", "appNew", "state",
        "statusCode", "percent", "updateAvailable", "updateInstalled", "downgradeEnable", "cpu",
        "version", "changestamp", "name", "ussi", "class")

    /**
     * One adapter serves every String property, even though it is requested under the first
     * property's name; that name only labels the lookup.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "updateSource")

    /**
     * Requested for the primitive int type, matching the primitive int parameters the reflective
     * constructor expects.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "updateInterval")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
        emptySet(), "updateAutomatic")

    private val updateStateAdapter: JsonAdapter<UpdateState> =
        moshi.adapter(UpdateState::class.java, emptySet(), "state")

    private val updateStatusAdapter: JsonAdapter<UpdateStatus> =
        moshi.adapter(UpdateStatus::class.java, emptySet(), "statusCode")

    @Volatile
    private var constructorRef: Constructor<Update>? = null

    /**
     * Reads one JSON object and builds an Update from it. Unknown keys are skipped. A JSON null
     * for any known key throws. If a key appears twice, the later value replaces the earlier one.
     */
    override fun fromJson(reader: JsonReader): Update {
        var updateSource: String? = null
        // Int and Boolean holders start at 0 or false rather than null because the reflective
        // constructor takes primitive parameters, and a null argument cannot be unboxed there even
        // when the mask marks that value as missing.
        var updateInterval: Int? = 0
        var updateAutomatic: Boolean? = false
        var updateType: String? = null
        var updateDate: String? = null
        var updateDesc: String? = null
        var ubootTgt: String? = null
        var ubootCur: String? = null
        var ubootNew: String? = null
        var rootfsCur: String? = null
        var rootfsTgt: String? = null
        var rootfsNew: String? = null
        var appCur: String? = null
        var appTgt: String? = null
        var appNew: String? = null
        var state: UpdateState? = null
        var statusCode: UpdateStatus? = null
        var percent: Int? = 0
        var updateAvailable: Boolean? = false
        var updateInstalled: Boolean? = false
        var downgradeEnable: Boolean? = false
        // These six are not constructor parameters, so null here only means the key was absent,
        // and it leaves the property's own initial value in place.
        var cpu: Int? = null
        var version: String? = null
        var changestamp: Int? = null
        var name: String? = null
        var ussi: String? = null
        var className: String? = null
        // Starts with all 32 bits set. Each of the 21 constructor values clears its own bit, 0 to
        // 20, when read. The top 11 bits are never cleared.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Returns the key's index in options, or -1 for a name not in the table.
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both the name and its whole value, including nested objects or arrays, must
                    // be consumed so the reader stays positioned on the next key.
                    reader.skipValue()
                }
                0 -> {
                    // A null value throws with the property name and the JSON key, so the caller
                    // sees which field was null; only then is the bit cleared.
                    updateSource = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "updateSource", "updateSource", reader
                        )
                    // $mask = $mask and 0b1.inv()
                    mask = mask and 0b11111111111111111111111111111110.toInt()
                }
                1 -> {
                    // Index 1 clears bit 1: for example, -1 becomes 0xFFFFFFFD when only this key
                    // has been read.
                    updateInterval = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "updateInterval", "updateInterval", reader
                        )
                    // $mask = $mask and 0b10.inv()
                    mask = mask and 0b11111111111111111111111111111101.toInt()
                }
                2 -> {
                    updateAutomatic = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "updateAutomatic", "updateAutomatic", reader
                        )
                    // $mask = $mask and 0b100.inv()
                    mask = mask and 0b11111111111111111111111111111011.toInt()
                }
                3 -> {
                    updateType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "updateType", "updateType", reader
                        )
                    // $mask = $mask and 0b1000.inv()
                    mask = mask and 0b11111111111111111111111111110111.toInt()
                }
                4 -> {
                    updateDate = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "updateDate", "updateDate", reader
                        )
                    // $mask = $mask and 0b10000.inv()
                    mask = mask and 0b11111111111111111111111111101111.toInt()
                }
                5 -> {
                    updateDesc = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "updateDesc", "updateDesc", reader
                        )
                    // $mask = $mask and 0b100000.inv()
                    mask = mask and 0b11111111111111111111111111011111.toInt()
                }
                6 -> {
                    ubootTgt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "ubootTgt", "ubootTgt", reader
                        )
                    // $mask = $mask and 0b1000000.inv()
                    mask = mask and 0b11111111111111111111111110111111.toInt()
                }
                7 -> {
                    ubootCur = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "ubootCur", "ubootCur", reader
                        )
                    // $mask = $mask and 0b10000000.inv()
                    mask = mask and 0b11111111111111111111111101111111.toInt()
                }
                8 -> {
                    ubootNew = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "ubootNew", "ubootNew", reader
                        )
                    // $mask = $mask and 0b100000000.inv()
                    mask = mask and 0b11111111111111111111111011111111.toInt()
                }
                9 -> {
                    rootfsCur = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "rootfsCur", "rootfsCur", reader
                        )
                    // $mask = $mask and 0b1000000000.inv()
                    mask = mask and 0b11111111111111111111110111111111.toInt()
                }
                10 -> {
                    rootfsTgt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "rootfsTgt", "rootfsTgt", reader
                        )
                    // $mask = $mask and 0b10000000000.inv()
                    mask = mask and 0b11111111111111111111101111111111.toInt()
                }
                11 -> {
                    rootfsNew = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "rootfsNew", "rootfsNew", reader
                        )
                    // $mask = $mask and 0b100000000000.inv()
                    mask = mask and 0b11111111111111111111011111111111.toInt()
                }
                12 -> {
                    appCur = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "appCur", "appCur", reader
                        )
                    // $mask = $mask and 0b1000000000000.inv()
                    mask = mask and 0b11111111111111111110111111111111.toInt()
                }
                13 -> {
                    appTgt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "appTgt", "appTgt", reader
                        )
                    // $mask = $mask and 0b10000000000000.inv()
                    mask = mask and 0b11111111111111111101111111111111.toInt()
                }
                14 -> {
                    appNew = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "appNew", "appNew", reader
                        )
                    // $mask = $mask and 0b100000000000000.inv()
                    mask = mask and 0b11111111111111111011111111111111.toInt()
                }
                15 -> {
                    state = updateStateAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "state", "state", reader
                        )
                    // $mask = $mask and 0b1000000000000000.inv()
                    mask = mask and 0b11111111111111110111111111111111.toInt()
                }
                16 -> {
                    statusCode = updateStatusAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "statusCode", "statusCode", reader
                        )
                    // $mask = $mask and 0b10000000000000000.inv()
                    mask = mask and 0b11111111111111101111111111111111.toInt()
                }
                17 -> {
                    percent = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "percent", "percent", reader
                        )
                    // $mask = $mask and 0b100000000000000000.inv()
                    mask = mask and 0b11111111111111011111111111111111.toInt()
                }
                18 -> {
                    updateAvailable = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "updateAvailable", "updateAvailable", reader
                        )
                    // $mask = $mask and 0b1000000000000000000.inv()
                    mask = mask and 0b11111111111110111111111111111111.toInt()
                }
                19 -> {
                    updateInstalled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "updateInstalled", "updateInstalled", reader
                        )
                    // $mask = $mask and 0b10000000000000000000.inv()
                    mask = mask and 0b11111111111101111111111111111111.toInt()
                }
                20 -> {
                    downgradeEnable = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "downgradeEnable", "downgradeEnable", reader
                        )
                    // $mask = $mask and 0b100000000000000000000.inv()
                    mask = mask and 0b11111111111011111111111111111111.toInt()
                }
                21 -> {
                    // Keys 21 to 26 leave the mask untouched, so their presence or absence never
                    // affects which constructor path is taken.
                    cpu = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "cpu", "cpu", reader
                        )
                }
                22 -> {
                    version = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "version", "version", reader
                        )
                }
                23 -> {
                    changestamp = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "changestamp", "changestamp", reader
                        )
                }
                24 -> {
                    name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "name", "name", reader
                        )
                }
                25 -> {
                    ussi = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "ussi", "ussi", reader
                        )
                }
                26 -> {
                    // The JSON key is "class", but the value is stored in className, so the error
                    // reports both names.
                    className = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "className", "class", reader
                        )
                }
            }
        }
        reader.endObject()
        // 0xFFE00000 is the mask with bits 0 to 20 all cleared, meaning every constructor value
        // was present. In that case the `!!` assertions cannot fail and the primary constructor is
        // called directly.
        return if (mask == 0b11111111111000000000000000000000.toInt()) {
            Update(
                updateSource = updateSource!!,
                updateInterval = updateInterval!!,
                updateAutomatic = updateAutomatic!!,
                updateType = updateType!!,
                updateDate = updateDate!!,
                updateDesc = updateDesc!!,
                ubootTgt = ubootTgt!!,
                ubootCur = ubootCur!!,
                ubootNew = ubootNew!!,
                rootfsCur = rootfsCur!!,
                rootfsTgt = rootfsTgt!!,
                rootfsNew = rootfsNew!!,
                appCur = appCur!!,
                appTgt = appTgt!!,
                appNew = appNew!!,
                state = state!!,
                statusCode = statusCode!!,
                percent = percent!!,
                updateAvailable = updateAvailable!!,
                updateInstalled = updateInstalled!!,
                downgradeEnable =
                    downgradeEnable!!
            ).apply {
                // The elvis keeps the value the constructor gave the property when the key was
                // absent from the JSON.
                this.cpu = cpu ?: this.cpu
                this.version = version ?: this.version
                this.changestamp = changestamp ?: this.changestamp
                this.name = name ?: this.name
                this.ussi = ussi ?: this.ussi
                this.className = className ?: this.className
            }
        } else {
            // Looks up Kotlin's synthetic constructor for default arguments. Its parameters are
            // the 21 constructor values in declaration order, then an int bit mask, then the
            // marker type. The parameter types listed here must match Update's constructor
            // exactly, or the lookup fails.
            val localConstructor = this.constructorRef
                ?: Update::class.java.getDeclaredConstructor(
                    String::class.java, Int::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                    String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, UpdateState::class.java, UpdateStatus::class.java,
                    Int::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also {
                    // Caches the lookup result. Two threads racing here may each perform the
                    // lookup and store an equivalent constructor.
                    this.constructorRef = it
                }
            // Passes the mask so the constructor substitutes Update's default for each value whose
            // bit is still set. For example, if only "percent" (index 17) was missing, the mask is
            // 0xFFE20000, and the placeholder 0 passed for percent is replaced by the declared
            // default. The final null fills the marker parameter.
            localConstructor.newInstance(
                updateSource, updateInterval, updateAutomatic, updateType, updateDate, updateDesc,
                ubootTgt, ubootCur, ubootNew, rootfsCur, rootfsTgt, rootfsNew, appCur, appTgt,
                appNew, state, statusCode, percent, updateAvailable, updateInstalled,
                downgradeEnable,
                mask, null
            ).apply {
                // The same post-construction assignment as the direct path, so both paths treat
                // the six extra properties alike.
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
     * Writes every property under the same keys that fromJson reads, in the order of the options
     * table, including the six non-constructor properties. It therefore always emits all 27 keys.
     */
    override fun toJson(writer: JsonWriter, value_: Update?) {
        // A null Update cannot be written by this adapter. Callers that need a JSON null must wrap
        // the adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("updateSource")
        stringAdapter.toJson(writer, value_.updateSource)
        writer.name("updateInterval")
        intAdapter.toJson(writer, value_.updateInterval)
        writer.name("updateAutomatic")
        booleanAdapter.toJson(writer, value_.updateAutomatic)
        writer.name("updateType")
        stringAdapter.toJson(writer, value_.updateType)
        writer.name("updateDate")
        stringAdapter.toJson(writer, value_.updateDate)
        writer.name("updateDesc")
        stringAdapter.toJson(writer, value_.updateDesc)
        writer.name("ubootTgt")
        stringAdapter.toJson(writer, value_.ubootTgt)
        writer.name("ubootCur")
        stringAdapter.toJson(writer, value_.ubootCur)
        writer.name("ubootNew")
        stringAdapter.toJson(writer, value_.ubootNew)
        writer.name("rootfsCur")
        stringAdapter.toJson(writer, value_.rootfsCur)
        writer.name("rootfsTgt")
        stringAdapter.toJson(writer, value_.rootfsTgt)
        writer.name("rootfsNew")
        stringAdapter.toJson(writer, value_.rootfsNew)
        writer.name("appCur")
        stringAdapter.toJson(writer, value_.appCur)
        writer.name("appTgt")
        stringAdapter.toJson(writer, value_.appTgt)
        writer.name("appNew")
        stringAdapter.toJson(writer, value_.appNew)
        writer.name("state")
        updateStateAdapter.toJson(writer, value_.state)
        writer.name("statusCode")
        updateStatusAdapter.toJson(writer, value_.statusCode)
        writer.name("percent")
        intAdapter.toJson(writer, value_.percent)
        writer.name("updateAvailable")
        booleanAdapter.toJson(writer, value_.updateAvailable)
        writer.name("updateInstalled")
        booleanAdapter.toJson(writer, value_.updateInstalled)
        writer.name("downgradeEnable")
        booleanAdapter.toJson(writer, value_.downgradeEnable)
        // These values go through the same shared adapters as the constructor values, so how they
        // are written depends on those adapters.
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
        // Written under the JSON key "class", mirroring the name mapping fromJson applies when
        // reading.
        stringAdapter.toJson(writer, value_.className)
        writer.endObject()
    }

    /**
     * The builder capacity of 28 is the exact length of the result: "GeneratedJsonAdapter(" is 21
     * characters, "Update" is 6, and ")" is 1.
     */
    override fun toString(): String =
        StringBuilder(28).append("GeneratedJsonAdapter(").append("Update")
            .append(')').toString()
}
