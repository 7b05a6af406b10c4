/*
 * Converts Outputs to and from JSON. fromJson reads the four constructor properties (loudness,
 * loudnessEnabled, position, children) with a presence bitmask that decides how the object is
 * built. It then assigns six more keys (cpu, version, changestamp, name, ussi, class) onto the
 * finished object. The constructor-with-defaults used for partial input is looked up by reflection
 * once and cached in constructorRef. toJson writes all ten keys in a fixed order, mapping
 * position, children and class to roomPosition, outputs and className.
 */
package com.ralbenor.leolib.data.model.outputs

import com.ralbenor.leolib.data.model.ChildRoot
import com.ralbenor.leolib.data.model.enums.Loudness
import com.ralbenor.leolib.data.model.enums.RoomPosition
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class OutputsJsonAdapter(moshi: Moshi) : JsonAdapter<Outputs>() {

    /**
     * Indices 0 to 3 are constructor properties that affect the mask; indices 4 to 9 are assigned
     * after construction and never touch it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "loudness", "loudnessEnabled", "position", "children", "cpu",
        "version", "changestamp", "name", "ussi", "class"
    )

    private val nullableLoudnessAdapter: JsonAdapter<Loudness?> =
        moshi.adapter(
            Loudness::class.java,
            emptySet(), "loudness"
        )

    /**
     * Uses the boxed Boolean class so a JSON null can be read as a Kotlin null.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(
            Boolean::class.javaObjectType,
            emptySet(), "loudnessEnabled"
        )

    private val nullableRoomPositionAdapter: JsonAdapter<RoomPosition?> =
        moshi.adapter(
            RoomPosition::class.java,
            emptySet(), "roomPosition"
        )

    /**
     * Parameterized List<ChildRoot> type, so each element is decoded with the adapter Moshi has
     * for ChildRoot.
     */
    private val listOfChildRootAdapter: JsonAdapter<List<ChildRoot>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                ChildRoot::class.java
            ),
            emptySet(), "outputs"
        )

    /**
     * Shared by cpu and changestamp, as stringAdapter is shared by version, name, ussi and class;
     * each read through them below throws on a JSON null.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java,
        emptySet(), "cpu"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(), "version"
    )

    /**
     * Filled on the first read with missing constructor keys; a race between threads only repeats
     * the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<Outputs>? = null

    /**
     * Declared nullable but either returns a built object or throws; a top-level JSON null fails
     * at beginObject.
     */
    override fun fromJson(reader: JsonReader): Outputs? {
        // Each bit cleared in mask marks a constructor property that was present in the JSON
        var mask = -1
        var loudness: Loudness? = null
        var loudnessEnabled: Boolean? = null
        var roomPosition: RoomPosition? = null
        var children: List<ChildRoot>? = null
        // These six locals stay null when their key is absent, which the assignments after
        // construction treat as "keep the built value".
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
                    // Unknown keys are skipped with their whole value, so extra fields do not
                    // break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null is accepted and still clears the bit, so null is
                    // passed as the argument rather than the declared default.
                    loudness = nullableLoudnessAdapter.fromJson(reader)
                    mask = mask and 0x1.inv()
                }
                1 -> {
                    loudnessEnabled = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 0x2.inv()
                }
                2 -> {
                    roomPosition = nullableRoomPositionAdapter.fromJson(reader)
                    mask = mask and 0x4.inv()
                }
                3 -> {
                    // A JSON null for children is rejected, but an absent children key leaves bit
                    // 3 set, so the default empty list is used.
                    children = listOfChildRootAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("outputs", "children", reader)
                    mask = mask and 0x8.inv()
                }
                4 -> {
                    // No mask change here, because cpu and the keys after it are not constructor
                    // parameters.
                    cpu = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("cpu", "cpu", reader)
                }
                5 -> {
                    version = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("version", "version", reader)
                }
                6 -> {
                    changestamp = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("changestamp", "changestamp", reader)
                }
                7 -> {
                    name = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("name", "name", reader)
                }
                8 -> {
                    ussi = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("ussi", "ussi", reader)
                }
                9 -> {
                    className = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("className", "class", reader)
                }
            }
        }
        reader.endObject()

        // -16 is -1 with bits 0 to 3 cleared, so all four constructor keys were present; for
        // example {"children": []} alone gives -1 and ~8 = -9, and the reflective path builds the
        // object with null loudness, loudnessEnabled and roomPosition.
        val result: Outputs = if (mask == -16) {
            val company = Outputs.Companion
            // The cast holds because bit 3 is only cleared after a non-null read of children.
            Outputs(
                loudness,
                loudnessEnabled,
                roomPosition,
                children as List<ChildRoot>
            )
        } else {
            // Parameters are the four property types, an int mask and the marker type; the
            // trailing null fills the marker slot.
            val localConstructor: Constructor<Outputs> =
                constructorRef ?: Outputs::class.java.getDeclaredConstructor(
                    Loudness::class.java, Boolean::class.javaObjectType, RoomPosition::class.java, List::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { constructorRef = it }
            localConstructor.newInstance(
                loudness, loudnessEnabled, roomPosition, children, mask,
                null
            )
        }

        // The elvis keeps the value construction gave when the key was absent, so a missing cpu
        // does not overwrite it with null.
        result.cpu = cpu ?: result.cpu
        result.version = version ?: result.version
        result.changestamp = changestamp ?: result.changestamp
        result.name = name ?: result.name
        result.ussi = ussi ?: result.ussi
        result.className = className ?: result.className

        return result
    }

    override fun toJson(writer: JsonWriter, value_: Outputs?) {
        // Throws instead of writing JSON null; wrap the adapter with nullSafe() to allow null
        // values.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("loudness")
        nullableLoudnessAdapter.toJson(writer, value_.loudness)

        writer.name("loudnessEnabled")
        nullableBooleanAdapter.toJson(writer, value_.loudnessEnabled)

        writer.name("position")
        nullableRoomPositionAdapter.toJson(writer, value_.roomPosition)

        writer.name("children")
        listOfChildRootAdapter.toJson(writer, value_.outputs)

        // cpu through class are written with non-null adapters, unlike loudness, loudnessEnabled
        // and position above.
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

    override fun toString(): String {
        return "GeneratedJsonAdapter(Outputs)"
    }
}
