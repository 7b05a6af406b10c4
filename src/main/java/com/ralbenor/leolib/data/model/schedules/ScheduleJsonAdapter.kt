/*
 * Converts a Schedule to and from a JSON object with eleven keys, using four delegate adapters
 * obtained from the given Moshi. Each key is matched by its position in the options table and
 * stored in a local. A bit mask records which of the eight constructor arguments appeared. When
 * the object ends, a complete set of arguments goes to the primary constructor and a partial set
 * goes through a cached reflective constructor that fills in defaults. After that, name, ussi and
 * class are assigned as properties. Writing emits all eleven keys in a fixed order.
 */
package com.ralbenor.leolib.data.model.schedules

import com.ralbenor.leolib.data.model.enums.RecurrenceDays
import com.ralbenor.leolib.data.model.enums.RecurrencePattern
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Generated JSON serialization and deserialization of com.ralbenor.leolib.data.model.schedules.Schedule
 */
class ScheduleJsonAdapter(moshi: Moshi) : JsonAdapter<Schedule>() {
    /**
     * The index in this table is the selectName result handled in fromJson, so reordering keys
     * means renumbering the when branches; "recurrence" feeds recurrencePattern and "class" feeds
     * className.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("year", "month", "day",
        "hours", "minutes",  "recurrence" ,"recurrenceDays",  "recurrenceWeeks", "name", "ussi", "class")
    private var intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet<Annotation>(), "year");
    private var recurrencePatternAdapter: JsonAdapter<RecurrencePattern> =
            moshi.adapter(RecurrencePattern::class.java, emptySet<Annotation>(),
                "recurrencePattern")
    private var setOfRecurrenceDaysAdapter: JsonAdapter<Set<RecurrenceDays>> =
            moshi.adapter(Types.newParameterizedType(MutableSet::class.java,
                RecurrenceDays::class.java), emptySet<Annotation>(), "recurrenceDays")
    private var stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet<Annotation>(), "name");
    @Volatile
    private var constructorRef: Constructor<Schedule>? = null;



    override fun fromJson(reader: JsonReader): Schedule? {
        var name: String? = null
        var ussi: String? = null
        var className: String? = null
        // Int locals start at 0 rather than null because they reach int parameters of the
        // reflective constructor even when absent, where a set mask bit makes it use the default
        // instead.
        var year: Int? = 0
        var month: Int? = 0
        var day: Int? = 0
        var hours: Int? = 0
        var minutes: Int? = 0
        var recurrencePattern: RecurrencePattern? = null
        var recurrenceDays: Set<RecurrenceDays>? = null
        var recurrenceWeeks: Int? = 0
        // All bits start set; each constructor argument that appears clears its own bit, from bit
        // 0 for year to bit 7 for recurrenceWeeks, so a bit still set means use the default.
        var mask0 = -1
        reader.beginObject();
        while(reader.hasNext()) {
            when (reader.selectName(options)){
                0 -> {
                    year = intAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000001.inv()
                    // A JSON null for any known key throws a JsonDataException naming the property
                    // and the JSON key, rather than falling back to a default.
                    if (year == null) throw Util.unexpectedNull("year", "year", reader);
                }
                1 -> {
                    month = intAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000002.inv()
                    if (month == null)
                            throw Util.unexpectedNull("month", "month", reader)
                }
                2 -> {
                    day = intAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000004.inv()
                    if (day == null)
                        throw Util.unexpectedNull("day", "day", reader)
                }
                3 -> {
                    hours = intAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000008.inv()
                    if (hours == null) throw Util.unexpectedNull("hours", "hours", reader)
                }
                4 -> {
                    minutes = intAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000010.inv()

                    if (minutes == null) throw Util.unexpectedNull("minutes", "minutes", reader)
                }
                5 -> {
                    recurrencePattern = recurrencePatternAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000020.inv()
                    if (recurrencePattern == null)
                            throw Util.unexpectedNull("recurrencePattern", "recurrence", reader)
                }
                6 -> {
                    recurrenceDays = setOfRecurrenceDaysAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000040.inv()
                    if (recurrenceDays == null)
                            throw Util.unexpectedNull("recurrenceDays", "recurrenceDays", reader)
                }
                7 -> {
                    recurrenceWeeks = intAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000080.inv()
                    if (recurrenceWeeks == null)
                            throw Util.unexpectedNull("recurrenceWeeks", "recurrenceWeeks", reader)
                }
                // name, ussi and class carry no mask bit because they are not constructor
                // arguments; they are applied after construction.
                8 -> {
                     name = stringAdapter.fromJson(reader)
                     if (name == null) throw Util.unexpectedNull("name", "name", reader)
                }
                9 -> {
                     ussi = stringAdapter.fromJson(reader)
                     if (ussi == null) throw Util.unexpectedNull("ussi", "ussi", reader)
                }
                10 -> {
                     className = stringAdapter.fromJson(reader)
                     if (className == null)
                            throw Util.unexpectedNull("className", "class", reader)
                }
                -1 -> {// Unknown name! Skipping
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        var result: Schedule? = null;
        // 0xffffff00 means bits 0 to 7 are all clear, so every argument was read; JSON with only
        // year and month gives 0xfffffffc and takes the reflective path, with bits 2 to 7
        // requesting defaults.
        if (mask0 == 0xffffff00.toInt()) {
            val result0: Schedule = Schedule(year!!, month!!, day!!, hours!!, minutes!!,
                    recurrencePattern!!, recurrenceDays!!, recurrenceWeeks!!)
            result = result0;
        } else {
            var constructor: Constructor<Schedule>? = this.constructorRef;
            if (constructor == null) {
                // Kotlin's defaults constructor takes the eight arguments, then the mask and a
                // marker; it is looked up once and reused.
                constructor = Schedule::class.java.getDeclaredConstructor(Int::class.java,
                        Int::class.java, Int::class.java, Int::class.java, Int::class.java,
                        RecurrencePattern::class.java, MutableSet::class.java, Int::class.java,
                        Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER);
                this.constructorRef = constructor;
            };
            var result1: Schedule = constructor!!.newInstance(year, month, day, hours, minutes,
                    recurrencePattern, recurrenceDays, recurrenceWeeks, mask0, null)
            result = result1;
        }
        // Only keys present in the JSON overwrite these properties; otherwise they keep what the
        // constructed Schedule holds.
        name?.let {  result.name = it }
        ussi?.let {  result.ussi = it }
        className?.let {  result.className = it }
        return result
    }

    /**
     * Writes every key in options order with no default omitted; a null Schedule is refused, so
     * nullable output needs nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: Schedule?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject();
        writer.name("year");
        intAdapter.toJson(writer, value.year);
        writer.name("month");
        intAdapter.toJson(writer, value.month);
        writer.name("day");
        intAdapter.toJson(writer, value.day);
        writer.name("hours");
        intAdapter.toJson(writer, value.hours);
        writer.name("minutes");
        intAdapter.toJson(writer, value.minutes);
        writer.name("recurrence");
        recurrencePatternAdapter.toJson(writer, value.recurrencePattern);
        writer.name("recurrenceDays");
        setOfRecurrenceDaysAdapter.toJson(writer, value.recurrenceDays);
        writer.name("recurrenceWeeks");
        intAdapter.toJson(writer, value.recurrenceWeeks);
        writer.name("name");
        stringAdapter.toJson(writer, value.name);
        writer.name("ussi");
        stringAdapter.toJson(writer, value.ussi);
        writer.name("class");
        stringAdapter.toJson(writer, value.className);
        writer.endObject();
    }

    override fun toString(): String {
        // 30 is the exact length of the fixed text.
        var sb = StringBuilder(30);
        sb.append("GeneratedJsonAdapter(Schedule)");
        return sb.toString();
    }
}
