/*
 * Converts a RoomEQ to and from a JSON object by matching keys against a fixed name table and
 * delegating each value to a Moshi adapter for its type. Reading gathers the values into locals,
 * builds the object, and then applies the six mutable properties that are not constructor
 * parameters. A bit mask records which of the seven constructor values were present. That mask
 * decides between the plain constructor and a cached reflective constructor that fills in defaults
 * for the rest. Writing always emits all thirteen keys in a fixed order.
 */
package com.ralbenor.leolib.data.model.roomcorrection

import com.ralbenor.leolib.data.model.ChildRoot
import com.ralbenor.leolib.data.model.enums.RoomEQState
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RoomEQJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RoomEQ>() {
    /**
     * The position of each name in this table is the index that selectName returns, so the
     * numbered branches in fromJson depend on this exact order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("correctionDepth",
        "keepAliveTimeout", "state", "current", "filtersBypass", "commands", "children",
        "cpu", "version", "changestamp", "name", "ussi", "class")

    /**
     * A single adapter per value type serves every field of that type; the field name passed here
     * is only used to describe the adapter.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
        "correctionDepth")

    private val roomEQStateAdapter: JsonAdapter<RoomEQState> = moshi.adapter(RoomEQState::class.java,
        emptySet(), "state")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "current")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "filtersBypass")

    private val listOfChildRootAdapter: JsonAdapter<List<ChildRoot>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ChildRoot::class.java),
            emptySet(), "calibrationProfiles")

    /**
     * Looked up on first use and cached; concurrent first calls may each look it up, and whichever
     * result is written last is kept.
     */
    @Volatile
    private var constructorRef: Constructor<RoomEQ>? = null

    override fun toString(): String = buildString(28) {
        append("GeneratedJsonAdapter(").append("RoomEQ").append(')')
    }

    @Suppress("LABEL_NAME_CLASH")
    override fun fromJson(reader: JsonReader): RoomEQ {
        // These starting values are not used as defaults: when a key is absent its mask bit stays
        // set and the constructor default applies instead.
        var correctionDepth: Int? = 0
        var keepAliveTimeout: Int? = 0
        var state: RoomEQState? = null
        var current: String? = null
        var filtersBypass: Boolean? = false
        var commands: String? = null
        var children: List<ChildRoot>? = null
        var cpu: Int? = null
        var version: String? = null
        var changestamp: Int? = null
        var name: String? = null
        var ussi: String? = null
        var className: String? = null
        // All bits start set; bits 0 to 6 are cleared as the seven constructor values are read, so
        // a set bit means that value is missing.
        var mask = -0x1
        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null for any known key throws instead of being treated as
                    // absent.
                    correctionDepth = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("correctionDepth", "correctionDepth", reader)
                    mask = mask and (0x1).inv()
                }
                1 -> {
                    keepAliveTimeout = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("keepAliveTimeout", "keepAliveTimeout", reader)
                    mask = mask and (0x2).inv()
                }
                2 -> {
                    state = roomEQStateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("state",
                        "state", reader)
                    mask = mask and (0x4).inv()
                }
                3 -> {
                    current = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("current",
                        "current", reader)
                    mask = mask and (0x8).inv()
                }
                4 -> {
                    filtersBypass = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("filtersBypass",
                        "filtersBypass", reader)
                    mask = mask and (0x10).inv()
                }
                5 -> {
                    commands = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("commands",
                        "commands", reader)
                    mask = mask and (0x20).inv()
                }
                6 -> {
                    // The JSON key is "children", but the value is reported as
                    // calibrationProfiles, the property it is written from in toJson.
                    children = listOfChildRootAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "calibrationProfiles",
                        "children",
                        reader,
                    )
                    mask = mask and (0x40).inv()
                }
                7 -> {
                    // The last six keys clear no mask bits because they are set on the instance
                    // after construction, not passed to a constructor.
                    cpu = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cpu",
                        "cpu", reader)
                }
                8 -> {
                    version = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "version",
                        "version",
                        reader,
                    )
                }
                9 -> {
                    changestamp = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "changestamp",
                        "changestamp",
                        reader,
                    )
                }
                10 -> {
                    name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
                        "name", reader)
                }
                11 -> {
                    ussi = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ussi",
                        "ussi", reader)
                }
                12 -> {
                    className = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "className",
                        "class",
                        reader,
                    )
                }
            }
        }
        // With all seven bits cleared, -1 becomes -128. If only state is missing, bit 0x4 stays
        // set and the mask is -124, which takes the reflective path.
        reader.endObject()
        // All seven constructor properties present: use the primary constructor directly
        val instance: RoomEQ = if (mask == -128) {
            RoomEQ(
                correctionDepth as Int,
                keepAliveTimeout as Int,
                state as RoomEQState,
                current as String,
                filtersBypass as Boolean,
                commands as String,
                children as List<ChildRoot>,
            )
        } else {
            // This is Kotlin's constructor for default arguments: the seven values, an Int mask,
            // and a marker argument that is passed as null.
            val localConstructor: Constructor<RoomEQ> = this.constructorRef ?:
            RoomEQ::class.java.getDeclaredConstructor(Int::class.java, Int::class.java,
                RoomEQState::class.java, String::class.java, Boolean::class.java,
                String::class.java, List::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { this.constructorRef = it }
            // Every set bit in the mask tells RoomEQ to ignore the value passed for that
            // parameter, which may be null or the placeholder, and to use its default.
            localConstructor.newInstance(
                correctionDepth,
                keepAliveTimeout,
                state,
                current,
                filtersBypass,
                commands,
                children,
                mask,
                null,
            )
        }
        instance.also {
            // A key missing from the JSON keeps the value the instance was built with, so absent
            // and default read the same way.
            it.cpu = cpu ?: it.cpu
            it.version = version ?: it.version
            it.changestamp = changestamp ?: it.changestamp
            it.name = name ?: it.name
            it.ussi = ussi ?: it.ussi
            it.className = className ?: it.className
        }

        return instance
    }

    override fun toJson(writer: JsonWriter, value_: RoomEQ?) {
        // This adapter does not write JSON null; a nullable RoomEQ must go through nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("correctionDepth")
        intAdapter.toJson(writer, value_.correctionDepth)
        writer.name("keepAliveTimeout")
        intAdapter.toJson(writer, value_.keepAliveTimeout)
        writer.name("state")
        roomEQStateAdapter.toJson(writer, value_.state)
        writer.name("current")
        stringAdapter.toJson(writer, value_.current)
        writer.name("filtersBypass")
        booleanAdapter.toJson(writer, value_.filtersBypass)
        writer.name("commands")
        stringAdapter.toJson(writer, value_.commands)
        writer.name("children")
        // The property calibrationProfiles is written under the key "children", and className
        // under "class", matching the names fromJson reads.
        listOfChildRootAdapter.toJson(writer, value_.calibrationProfiles)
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
