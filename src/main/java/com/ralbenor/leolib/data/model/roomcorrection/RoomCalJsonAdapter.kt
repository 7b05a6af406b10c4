/*
 * Converts between JSON objects and RoomCal instances using Moshi. Reading walks the object one
 * key at a time. Each name is matched against a fixed option table and its value is decoded by one
 * of five delegate adapters, while a bitmask records which of the eighteen constructor arguments
 * were seen. If all eighteen arrived, RoomCal is built directly; otherwise a cached reflective
 * constructor receives the mask so it can fill in omitted arguments. Six further properties are
 * assigned after construction on both paths. Writing emits every property in a fixed order under
 * the same keys the reader expects, so output can be read back.
 */
package com.ralbenor.leolib.data.model.roomcorrection

import com.ralbenor.leolib.data.model.enums.RoomCalState
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * JSON Parser for Room Calibration.
 */
class RoomCalJsonAdapter(moshi: Moshi) : JsonAdapter<RoomCal>() {
    /**
     * The position of each key here is the index that selectName returns and the branch number in
     * fromJson. For the first eighteen keys it is also the mask bit, so key 5 ("phaseIndex")
     * clears bit 5 (value 32). Reordering this list without updating fromJson would route values
     * into the wrong variables. Note "children" fills calibrationPhases and "class" fills
     * className.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "alias",
        "date",
        "state",
        "testTone",
        "phaseCount",
        "phaseIndex",
        "phaseUssi",
        "stepCount",
        "stepIndex",
        "stepProperty",
        "distanceLBackWall",
        "distanceLSideWall",
        "distanceLListener",
        "distanceRBackWall",
        "distanceRSideWall",
        "distanceSeparation",
        "commands",
        "children",
        "cpu",
        "version",
        "changestamp",
        "name",
        "ussi",
        "class"
    )

    /**
     * One string adapter serves every String property, not only alias. The third argument only
     * labels this lookup in Moshi's error messages; the same holds for the adapters below.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "alias"
    )

    private val roomCalStateAdapter: JsonAdapter<RoomCalState> = moshi.adapter(
        RoomCalState::class.java,
        emptySet(),
        "state"
    )

    /**
     * Boolean::class.java is the primitive boolean type in Kotlin, so Moshi returns an adapter for
     * that primitive type.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.java,
        emptySet(),
        "testTone"
    )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java,
        emptySet(),
        "phaseCount"
    )

    /**
     * Decodes and encodes the "children" array as a list of RoomCalPhase, delegating each element
     * to whatever adapter Moshi has for RoomCalPhase.
     */
    private val listOfRoomCalPhaseAdapter: JsonAdapter<List<RoomCalPhase>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, RoomCalPhase::class.java),
        emptySet(),
        "calibrationPhases"
    )

    @Volatile
    private var constructorRef: Constructor<RoomCal>? = null
    override fun toString(): String = "GeneratedJsonAdapter(RoomCal)"
    /**
     * Reads one JSON object. A key that is present but null fails immediately through
     * Util.unexpectedNull. A missing key is only noted in mask0, and the choice of constructor
     * path is made after the whole object has been consumed.
     */
    override fun fromJson(reader: JsonReader): RoomCal {
        var alias: String? = null
        var date: String? = null
        var state: RoomCalState? = null
        // The false and 0 starting values never reach RoomCal as real data. They let the
        // reflective path pass a primitive in every Boolean and Int slot, and the mask tells the
        // constructor to ignore those slots.
        var testTone: Boolean? = false
        var phaseCount: Int? = 0
        var phaseIndex: Int? = 0
        var phaseUssi: String? = null
        var stepCount: Int? = 0
        var stepIndex: Int? = 0
        var stepProperty: String? = null
        var distanceLBackWall: Int? = 0
        var distanceLSideWall: Int? = 0
        var distanceLListener: Int? = 0
        var distanceRBackWall: Int? = 0
        var distanceRSideWall: Int? = 0
        var distanceSeparation: Int? = 0
        var commands: String? = null
        var calibrationPhases: List<RoomCalPhase>? = null
        // These six are not constructor arguments and have no mask bit. Null here simply means the
        // key was absent, and the object's own value is then kept.
        var cpu: Int? = null
        var version: String? = null
        var changestamp: Int? = null
        var name: String? = null
        var ussi: String? = null
        var className: String? = null
        // All 32 bits start set; each constructor argument that is read clears its bit. If every
        // one of the eighteen arrives, bits 0 to 17 are clear and the value is 0xfffc0000. If only
        // "date" is missing, bit 1 stays set, giving 0xfffc0002.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 when the name matches none of
            // them.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are dropped: both the name and its whole value, including
                    // nested objects, are skipped so the reader stays aligned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    alias = stringAdapter.fromJson(reader)
                    // An explicit JSON null is rejected here. Moshi's unexpectedNull builds a
                    // JsonDataException naming the property, the JSON key and the reader's path,
                    // so absent and null keys are treated differently.
                    if (alias == null) {
                        throw Util.unexpectedNull("alias", "alias", reader)
                    }
                    // 1.inv() is all bits except bit 0, so the AND clears only alias's bit. Each
                    // later branch clears its own power of two in the same way.
                    mask0 = mask0 and (1.inv())
                }
                1 -> {
                    date = stringAdapter.fromJson(reader)
                    if (date == null) {
                        throw Util.unexpectedNull("date", "date", reader)
                    }
                    mask0 = mask0 and (2.inv())
                }
                2 -> {
                    state = roomCalStateAdapter.fromJson(reader)
                    if (state == null) {
                        throw Util.unexpectedNull("state", "state", reader)
                    }
                    mask0 = mask0 and (4.inv())
                }
                3 -> {
                    testTone = booleanAdapter.fromJson(reader)
                    if (testTone == null) {
                        throw Util.unexpectedNull("testTone", "testTone", reader)
                    }
                    mask0 = mask0 and (8.inv())
                }
                4 -> {
                    phaseCount = intAdapter.fromJson(reader)
                    if (phaseCount == null) {
                        throw Util.unexpectedNull("phaseCount", "phaseCount", reader)
                    }
                    mask0 = mask0 and (16.inv())
                }
                5 -> {
                    phaseIndex = intAdapter.fromJson(reader)
                    if (phaseIndex == null) {
                        throw Util.unexpectedNull("phaseIndex", "phaseIndex", reader)
                    }
                    mask0 = mask0 and (32.inv())
                }
                6 -> {
                    phaseUssi = stringAdapter.fromJson(reader)
                    if (phaseUssi == null) {
                        throw Util.unexpectedNull("phaseUssi", "phaseUssi", reader)
                    }
                    mask0 = mask0 and (64.inv())
                }
                7 -> {
                    stepCount = intAdapter.fromJson(reader)
                    if (stepCount == null) {
                        throw Util.unexpectedNull("stepCount", "stepCount", reader)
                    }
                    mask0 = mask0 and (128.inv())
                }
                8 -> {
                    stepIndex = intAdapter.fromJson(reader)
                    if (stepIndex == null) {
                        throw Util.unexpectedNull("stepIndex", "stepIndex", reader)
                    }
                    mask0 = mask0 and (256.inv())
                }
                9 -> {
                    stepProperty = stringAdapter.fromJson(reader)
                    if (stepProperty == null) {
                        throw Util.unexpectedNull("stepProperty", "stepProperty", reader)
                    }
                    mask0 = mask0 and (512.inv())
                }
                10 -> {
                    distanceLBackWall = intAdapter.fromJson(reader)
                    if (distanceLBackWall == null) {
                        throw Util.unexpectedNull(
                            "distanceLBackWall",
                            "distanceLBackWall",
                            reader
                        )
                    }
                    mask0 = mask0 and (1024.inv())
                }
                11 -> {
                    distanceLSideWall = intAdapter.fromJson(reader)
                    if (distanceLSideWall == null) {
                        throw Util.unexpectedNull(
                            "distanceLSideWall", "distanceLSideWall",
                            reader
                        )
                    }
                    mask0 = mask0 and (2048.inv())
                }
                12 -> {
                    distanceLListener = intAdapter.fromJson(reader)
                    if (distanceLListener == null) {
                        throw Util.unexpectedNull(
                            "distanceLListener", "distanceLListener",
                            reader
                        )
                    }
                    mask0 = mask0 and (4096.inv())
                }
                13 -> {
                    distanceRBackWall = intAdapter.fromJson(reader)
                    if (distanceRBackWall == null) {
                        throw Util.unexpectedNull(
                            "distanceRBackWall", "distanceRBackWall",
                            reader
                        )
                    }
                    mask0 = mask0 and (8192.inv())
                }
                14 -> {
                    distanceRSideWall = intAdapter.fromJson(reader)
                    if (distanceRSideWall == null) {
                        throw Util.unexpectedNull(
                            "distanceRSideWall", "distanceRSideWall",
                            reader
                        )
                    }
                    mask0 = mask0 and (16384.inv())
                }
                15 -> {
                    distanceSeparation = intAdapter.fromJson(reader)
                    if (distanceSeparation == null) {
                        throw Util.unexpectedNull(
                            "distanceSeparation", "distanceSeparation",
                            reader
                        )
                    }
                    mask0 = mask0 and (32768.inv())
                }
                16 -> {
                    commands = stringAdapter.fromJson(reader)
                    if (commands == null) {
                        throw Util.unexpectedNull("commands", "commands", reader)
                    }
                    mask0 = mask0 and (65536.inv())
                }
                17 -> {
                    // The JSON key is "children" while the property is calibrationPhases. This is
                    // why the error below passes two different names.
                    calibrationPhases = listOfRoomCalPhaseAdapter.fromJson(reader)
                    if (calibrationPhases == null) {
                        throw Util.unexpectedNull(
                            "calibrationPhases", "children",
                            reader
                        )
                    }
                    mask0 = mask0 and (131072.inv())
                }
                // No mask update here or in the five branches below, because these properties are
                // set after construction rather than passed to it.
                18 -> {
                    cpu = intAdapter.fromJson(reader)
                    if (cpu == null) {
                        throw Util.unexpectedNull("cpu", "cpu", reader)
                    }
                }
                19 -> {
                    version = stringAdapter.fromJson(reader)
                    if (version == null) {
                        throw Util.unexpectedNull("version", "version", reader)
                    }
                }
                20 -> {
                    changestamp = intAdapter.fromJson(reader)
                    if (changestamp == null) {
                        throw Util.unexpectedNull("changestamp", "changestamp", reader)
                    }
                }
                21 -> {
                    name = stringAdapter.fromJson(reader)
                    if (name == null) {
                        throw Util.unexpectedNull("name", "name", reader)
                    }
                }
                22 -> {
                    ussi = stringAdapter.fromJson(reader)
                    if (ussi == null) {
                        throw Util.unexpectedNull("ussi", "ussi", reader)
                    }
                }
                23 -> {
                    className = stringAdapter.fromJson(reader)
                    if (className == null) {
                        // The property is className but the JSON key is "class", which both error
                        // messages and toJson must use.
                        throw Util.unexpectedNull("className", "class", reader)
                    }
                }
            }
        }
        // endObject consumes the closing brace. It must run before returning so a caller reading
        // an enclosing array or object continues at the right token.
        reader.endObject()
        // All 18 constructor fields present: call the primary constructor directly
        if (mask0 == 0xfffc0000.toInt()) {
            // Every !! below matches a bit that was cleared, and a bit is cleared only after the
            // branch has stored a non-null value. This path therefore needs no reflection.
            @Suppress("UNCHECKED_CAST")
            return RoomCal(
                alias = alias!!,
                date = date!!,
                state = state!!,
                testTone = testTone!!,
                phaseCount = phaseCount!!,
                phaseIndex = phaseIndex!!,
                phaseUssi = phaseUssi!!,
                stepCount = stepCount!!,
                stepIndex = stepIndex!!,
                stepProperty = stepProperty!!,
                distanceLBackWall = distanceLBackWall!!,
                distanceLSideWall = distanceLSideWall!!,
                distanceLListener = distanceLListener!!,
                distanceRBackWall = distanceRBackWall!!,
                distanceRSideWall = distanceRSideWall!!,
                distanceSeparation = distanceSeparation!!,
                commands = commands!!,
                calibrationPhases = calibrationPhases!!
            ).also {
                // Each property overrides the constructed value only when its key was read. For
                // example, with no "cpu" key, cpu is null and it.cpu keeps whatever RoomCal
                // assigned.
                it.cpu = cpu ?: it.cpu
                it.version = version ?: it.version
                it.changestamp = changestamp ?: it.changestamp
                it.name = name ?: it.name
                it.ussi = ussi ?: it.ussi
                it.className = className ?: it.className
            }
        }
        // From here on, at least one of the eighteen constructor keys was missing.
        @Suppress("UNCHECKED_CAST")
        var constructor: Constructor<RoomCal>? = constructorRef
        if (constructor == null) {
            // The lookup targets Kotlin's default-argument constructor. It takes the eighteen
            // parameter types in declaration order, then an Int mask, then the
            // DefaultConstructorMarker. If this list drifts from RoomCal's parameters, the lookup
            // throws NoSuchMethodException.
            constructor = RoomCal::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                RoomCalState::class.java,
                Boolean::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                String::class.java,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                String::class.java,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                String::class.java,
                List::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
        }
        // The arguments are the eighteen values, mask0 and a null marker. A set bit tells the
        // constructor to use its own default for that slot. With 0xfffc0002, date's null is
        // ignored and its default is used instead.
        return constructor.newInstance(
            alias,
            date,
            state,
            testTone,
            phaseCount,
            phaseIndex,
            phaseUssi,
            stepCount,
            stepIndex,
            stepProperty,
            distanceLBackWall,
            distanceLSideWall,
            distanceLListener,
            distanceRBackWall,
            distanceRSideWall,
            distanceSeparation,
            commands,
            calibrationPhases,
            mask0,
            null
        ).also {
            // The same post-construction overrides as the direct path, so both paths produce
            // objects treated alike for these six properties.
            it.cpu = cpu ?: it.cpu
            it.version = version ?: it.version
            it.changestamp = changestamp ?: it.changestamp
            it.name = name ?: it.name
            it.ussi = ussi ?: it.ussi
            it.className = className ?: it.className
        }
    }

    /**
     * Writes every property unconditionally, including cpu through className. Each value goes
     * through the same delegate adapter that reads it.
     */
    override fun toJson(writer: JsonWriter, value: RoomCal?) {
        if (value == null) {
            // A null RoomCal is refused rather than written as JSON null. Callers that need null
            // support must use nullSafe(), as the message says.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("alias")
        stringAdapter.toJson(writer, value.alias)
        writer.name("date")
        stringAdapter.toJson(writer, value.date)
        writer.name("state")
        roomCalStateAdapter.toJson(writer, value.state)
        writer.name("testTone")
        booleanAdapter.toJson(writer, value.testTone)
        writer.name("phaseCount")
        intAdapter.toJson(writer, value.phaseCount)
        writer.name("phaseIndex")
        intAdapter.toJson(writer, value.phaseIndex)
        writer.name("phaseUssi")
        stringAdapter.toJson(writer, value.phaseUssi)
        writer.name("stepCount")
        intAdapter.toJson(writer, value.stepCount)
        writer.name("stepIndex")

        intAdapter.toJson(writer, value.stepIndex)
        writer.name("stepProperty")
        stringAdapter.toJson(writer, value.stepProperty)
        writer.name("distanceLBackWall")
        intAdapter.toJson(writer, value.distanceLBackWall)
        writer.name("distanceLSideWall")
        intAdapter.toJson(writer, value.distanceLSideWall)
        writer.name("distanceLListener")
        intAdapter.toJson(writer, value.distanceLListener)
        writer.name("distanceRBackWall")
        intAdapter.toJson(writer, value.distanceRBackWall)
        writer.name("distanceRSideWall")
        intAdapter.toJson(writer, value.distanceRSideWall)
        writer.name("distanceSeparation")
        intAdapter.toJson(writer, value.distanceSeparation)
        writer.name("commands")
        stringAdapter.toJson(writer, value.commands)
        // The key "children" mirrors option index 17, so fromJson can read this output back into
        // calibrationPhases.
        writer.name("children")
        listOfRoomCalPhaseAdapter.toJson(writer, value.calibrationPhases)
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
        // The key "class" mirrors option index 23, matching how fromJson fills className.
        writer.name("class")
        stringAdapter.toJson(writer, value.className)
        writer.endObject()
    }
}
