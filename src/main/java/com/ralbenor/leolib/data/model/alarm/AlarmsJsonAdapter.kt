/*
 * Converts an Alarms object to and from a JSON object with Moshi, mapping JSON keys such as
 * active, enabled, children and class to properties with other names. fromJson reads keys in any
 * order through one options table and hands each value to a shared per-type adapter. It records in
 * a bit mask which of the 13 constructor arguments it saw. When all 13 are present it calls the
 * Alarms constructor directly; otherwise it calls the Kotlin defaults constructor by reflection
 * and caches it in constructorRef. Six more keys are assigned to properties after construction,
 * and toJson writes every key back in a fixed order.
 */
package com.ralbenor.leolib.data.model.alarm

import com.ralbenor.leolib.data.model.ChildRoot
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date

/**
 * Every value adapter is resolved once here from the given Moshi instance, so construction fails
 * if Moshi cannot supply adapters for String, Int, Boolean, Date and List<ChildRoot>.
 */
internal class AlarmsJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Alarms>() {
    /**
     * A key's position here is the index selectName returns, so the when branches in fromJson
     * depend on this order. Adding or moving a key means renumbering those branches and, for the
     * first 13 keys, their mask bits.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("active",
        "enabled",
        "autoOffEnabled",
        "autoOffPeriod",
        "sleepPeriod",
        "sleepActive",
        "sleepStartTime",
        "sleepEndTime",
        "snoozePeriod",
        "snoozeActive",
        "snoozeStartTime",
        "snoozeEndTime",
        "children",
        "cpu",
        "version",
        "changestamp",
        "name",
        "ussi",
        "class")

    /**
     * One adapter per value type, shared by every property of that type in both directions.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "activeAlarmUssi")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "numberOfEnabledAlarms")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "autoOffEnabled")

    /**
     * Typed as nullable, so a JSON null is accepted for the four time fields, while fields read
     * through the other adapters reject it.
     */
    private val nullableDateAdapter: JsonAdapter<Date?> =
        moshi.adapter(Date::class.java, emptySet(), "sleepStartTime")

    /**
     * Built from a parameterized List<ChildRoot> type, so each element is decoded by ChildRoot's
     * adapter. It fills the alarms property from the children key.
     */
    private val listOfChildRootAdapter: JsonAdapter<List<ChildRoot>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ChildRoot::class.java),
            emptySet(),
            "alarms")

    @Volatile
    private var constructorRef: Constructor<Alarms>? = null

    /**
     * Capacity 28 is exactly the length of the result: 21 characters for the prefix, 6 for Alarms
     * and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(28) {
        append("GeneratedJsonAdapter(").append("Alarms").append(')')
    }

    /**
     * Unknown keys are skipped, a repeated key overwrites the earlier value, and a JSON null for a
     * non-nullable property throws. A missing key leaves that property to its default.
     */
    override fun fromJson(reader: JsonReader): Alarms {
        var activeAlarmUssi: String? = null
        // Zero and false are placeholders for primitive constructor slots. If the key never
        // appears, its mask bit stays set and the defaults constructor uses the declared default
        // instead of the placeholder.
        var numberOfEnabledAlarms: Int? = 0
        var autoOffEnabled: Boolean? = false
        var autoOffPeriod: Boolean? = false
        var sleepPeriod: Int? = 0
        var sleepActive: Boolean? = false
        var sleepStartTime: Date? = null
        var sleepEndTime: Date? = null
        var snoozePeriod: Int? = 0
        var snoozeActive: Boolean? = false
        var snoozeStartTime: Date? = null
        var snoozeEndTime: Date? = null
        var alarms: List<ChildRoot>? = null
        // These six are not constructor arguments, so they stay null until read and are applied
        // after construction.
        var cpu: Int? = null
        var version: String? = null
        var changestamp: Int? = null
        var name: String? = null
        var ussi: String? = null
        var className: String? = null
        // Starts with every bit set. Bits 0 to 12 each stand for one defaulted constructor
        // argument, in options order, and a bit is cleared when its key is read.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Both the name and the value are consumed, so the reader ends up on the next
                    // key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null throws, and the error names both the property and the
                    // JSON key. A missing key is different: it leaves activeAlarmUssi null for the
                    // defaults constructor.
                    activeAlarmUssi = stringAdapter.fromJson(reader)
                    if (activeAlarmUssi == null) {
                        throw Util.unexpectedNull("activeAlarmUssi", "active", reader)
                    }
                    // Clears only bit 0. Each branch below clears its own bit; for example,
                    // 0xfffffffd clears bit 1 for enabled.
                    mask0 = mask0 and (0xfffffffe).toInt()
                }
                1 -> {
                    numberOfEnabledAlarms = intAdapter.fromJson(reader)
                    if (numberOfEnabledAlarms == null) {
                        throw Util.unexpectedNull("numberOfEnabledAlarms", "enabled", reader)
                    }
                    mask0 = mask0 and (0xfffffffd).toInt()
                }
                2 -> {
                    autoOffEnabled = booleanAdapter.fromJson(reader)
                    if (autoOffEnabled == null) {
                        throw Util.unexpectedNull("autoOffEnabled", "autoOffEnabled", reader)
                    }
                    mask0 = mask0 and (0xfffffffb).toInt()
                }
                3 -> {
                    autoOffPeriod = booleanAdapter.fromJson(reader)
                    if (autoOffPeriod == null) {
                        throw Util.unexpectedNull("autoOffPeriod", "autoOffPeriod", reader)
                    }
                    mask0 = mask0 and (0xfffffff7).toInt()
                }
                4 -> {
                    sleepPeriod = intAdapter.fromJson(reader)
                    if (sleepPeriod == null) {
                        throw Util.unexpectedNull("sleepPeriod", "sleepPeriod", reader)
                    }
                    mask0 = mask0 and (0xffffffef).toInt()
                }
                5 -> {
                    sleepActive = booleanAdapter.fromJson(reader)
                    if (sleepActive == null) {
                        throw Util.unexpectedNull("sleepActive", "sleepActive", reader)
                    }
                    mask0 = mask0 and (0xffffffdf).toInt()
                }
                6 -> {
                    // There is no null check here, so a JSON null is stored and still counts as
                    // present. The bit is cleared and the declared default is not used.
                    sleepStartTime = nullableDateAdapter.fromJson(reader)
                    mask0 = mask0 and (0xffffffbf).toInt()
                }
                7 -> {
                    sleepEndTime = nullableDateAdapter.fromJson(reader)
                    mask0 = mask0 and (0xffffff7f).toInt()
                }
                8 -> {
                    snoozePeriod = intAdapter.fromJson(reader)
                    if (snoozePeriod == null) {
                        throw Util.unexpectedNull("snoozePeriod", "snoozePeriod", reader)
                    }
                    mask0 = mask0 and (0xfffffeff).toInt()
                }
                9 -> {
                    snoozeActive = booleanAdapter.fromJson(reader)
                    if (snoozeActive == null) {
                        throw Util.unexpectedNull("snoozeActive", "snoozeActive", reader)
                    }
                    mask0 = mask0 and (0xfffffdff).toInt()
                }
                10 -> {
                    snoozeStartTime = nullableDateAdapter.fromJson(reader)
                    mask0 = mask0 and (0xfffffbff).toInt()
                }
                11 -> {
                    snoozeEndTime = nullableDateAdapter.fromJson(reader)
                    mask0 = mask0 and (0xfffff7ff).toInt()
                }
                12 -> {
                    alarms = listOfChildRootAdapter.fromJson(reader)
                    if (alarms == null) {
                        throw Util.unexpectedNull("alarms", "children", reader)
                    }
                    mask0 = mask0 and (0xffffefff).toInt()
                }
                13 -> {
                    // No mask bit is cleared, because cpu and the keys after it are not
                    // constructor parameters.
                    cpu = intAdapter.fromJson(reader)
                    if (cpu == null) {
                        throw Util.unexpectedNull("cpu", "cpu", reader)
                    }
                }
                14 -> {
                    version = stringAdapter.fromJson(reader)
                    if (version == null) {
                        throw Util.unexpectedNull("version", "version", reader)
                    }
                }
                15 -> {
                    changestamp = intAdapter.fromJson(reader)
                    if (changestamp == null) {
                        throw Util.unexpectedNull("changestamp", "changestamp", reader)
                    }
                }
                16 -> {
                    name = stringAdapter.fromJson(reader)
                    if (name == null) {
                        throw Util.unexpectedNull("name", "name", reader)
                    }
                }
                17 -> {
                    ussi = stringAdapter.fromJson(reader)
                    if (ussi == null) {
                        throw Util.unexpectedNull("ussi", "ussi", reader)
                    }
                }
                18 -> {
                    className = stringAdapter.fromJson(reader)
                    if (className == null) {
                        throw Util.unexpectedNull("className", "class", reader)
                    }
                }
            }
        }
        // Consumes the closing brace, leaving the reader just past this object for any enclosing
        // parse.
        reader.endObject()
        
        // 0xffffe000 has exactly bits 0 to 12 clear, meaning all 13 keys were read. Example: if
        // only sleepStartTime is missing, bit 6 stays set, mask0 is 0xffffe040, and the reflective
        // path runs.
        val result = if (mask0 == 0xffffe000.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            Alarms(
                activeAlarmUssi = activeAlarmUssi!!,
                numberOfEnabledAlarms = numberOfEnabledAlarms!!,
                autoOffEnabled = autoOffEnabled!!,
                autoOffPeriod = autoOffPeriod!!,
                sleepPeriod = sleepPeriod!!,
                sleepActive = sleepActive!!,
                sleepStartTime = sleepStartTime,
                sleepEndTime = sleepEndTime,
                snoozePeriod = snoozePeriod!!,
                snoozeActive = snoozeActive!!,
                snoozeStartTime = snoozeStartTime,
                snoozeEndTime = snoozeEndTime,
                alarms = alarms!!
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            (this.constructorRef ?: Alarms::class.java.getDeclaredConstructor(
                String::class.java,
                Int::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Date::class.java,
                Date::class.java,
                Int::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Date::class.java,
                Date::class.java,
                List::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                // The parameter types must match the Alarms constructor order, followed by the
                // mask int and the default-constructor marker. The mask then tells that
                // constructor which arguments to replace with their defaults.
                this.constructorRef = it
            }).newInstance(activeAlarmUssi,
                numberOfEnabledAlarms,
                autoOffEnabled,
                autoOffPeriod,
                sleepPeriod,
                sleepActive,
                sleepStartTime,
                sleepEndTime,
                snoozePeriod,
                snoozeActive,
                snoozeStartTime,
                snoozeEndTime,
                alarms,
                mask0,
                null)
        }
        // The elvis overwrites a property only with a value actually read. An absent key keeps
        // whatever the new object already holds.
        result.cpu = cpu ?: result.cpu
        result.version = version ?: result.version
        result.changestamp = changestamp ?: result.changestamp
        result.name = name ?: result.name
        result.ussi = ussi ?: result.ussi
        result.className = className ?: result.className
        return result
    }

    /**
     * Writes all 19 keys in the options table order, including the six post-construction
     * properties, so the output uses the same keys that fromJson reads.
     */
    override fun toJson(writer: JsonWriter, value: Alarms?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("active")
        stringAdapter.toJson(writer, value.activeAlarmUssi)
        writer.name("enabled")
        intAdapter.toJson(writer, value.numberOfEnabledAlarms)
        writer.name("autoOffEnabled")
        booleanAdapter.toJson(writer, value.autoOffEnabled)
        writer.name("autoOffPeriod")
        booleanAdapter.toJson(writer, value.autoOffPeriod)
        writer.name("sleepPeriod")
        intAdapter.toJson(writer, value.sleepPeriod)
        writer.name("sleepActive")
        booleanAdapter.toJson(writer, value.sleepActive)
        writer.name("sleepStartTime")
        nullableDateAdapter.toJson(writer, value.sleepStartTime)
        writer.name("sleepEndTime")
        nullableDateAdapter.toJson(writer, value.sleepEndTime)
        writer.name("snoozePeriod")
        intAdapter.toJson(writer, value.snoozePeriod)
        writer.name("snoozeActive")
        booleanAdapter.toJson(writer, value.snoozeActive)
        writer.name("snoozeStartTime")
        nullableDateAdapter.toJson(writer, value.snoozeStartTime)
        writer.name("snoozeEndTime")
        nullableDateAdapter.toJson(writer, value.snoozeEndTime)
        // The alarms property goes out under children, the key fromJson maps back to it.
        writer.name("children")
        listOfChildRootAdapter.toJson(writer, value.alarms)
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
        // className is written under the key class, mirroring branch 18 of fromJson.
        writer.name("class")
        stringAdapter.toJson(writer, value.className)
        writer.endObject()
    }
}
