/*
 * Reads and writes Schedules as a JSON object whose only mapped key is "children", delegating the
 * list itself to a ChildRoot list adapter. While reading, a one-bit mask tracks whether the key
 * appeared. The object is then built through the plain constructor, or through a cached reflective
 * constructor that applies the empty-list default.
 */
package com.ralbenor.leolib.data.model.schedules

import com.ralbenor.leolib.data.model.ChildRoot
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Generated JSON serialization and deserialization of com.ralbenor.leolib.data.model.schedules.Schedules
 */
class SchedulesJsonAdapter(moshi: Moshi) : JsonAdapter<Schedules>() {
    private val options: JsonReader.Options = JsonReader.Options.of( "children" )
    private var listOfChildRootAdapter: JsonAdapter<List<ChildRoot>> =
        moshi.adapter(Types.newParameterizedType(MutableList::class.java, ChildRoot::class.java),
            emptySet<Annotation>(), "activeSchedules");
    @Volatile
    private var constructorRef: Constructor<Schedules>? = null;



    override fun fromJson(reader: JsonReader): Schedules? {
        var activeSchedules: List<ChildRoot>? = null
        // Bit 0 still set after reading means "children" was absent and the default list should be
        // used.
        var mask0 = -1
        reader.beginObject();
        while(reader.hasNext()) {
            when (reader.selectName(options)){
                0 -> {
                    activeSchedules = listOfChildRootAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000001.inv()
                    if (activeSchedules == null)
                        throw Util.unexpectedNull("activeSchedules", "children", reader);
                }
                -1 -> {// Unknown name! Skipping
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffffe means bit 0 was cleared, so the list was read; an object such as {} keeps the
        // mask at -1 and takes the reflective path.
        if (mask0 == 0xfffffffe.toInt()) {
            return Schedules(activeSchedules!!)
        } else {
            var result: Schedules? = null;
            var constructor: Constructor<Schedules>? = this.constructorRef;
            if (constructor == null) {
                // The Kotlin defaults constructor takes the list, the mask and a marker; it is
                // found once and kept in the volatile field.
                constructor = Schedules::class.java.getDeclaredConstructor(MutableList::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER);
                this.constructorRef = constructor;
            };
            var result1: Schedules = constructor!!.newInstance(activeSchedules, mask0, null)
            result = result1;
            return result
        }
    }

    /**
     * Always writes "children", even when the list is the default empty one; a null value throws.
     */
    override fun toJson(writer: JsonWriter, value: Schedules?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject();
        writer.name("children");
        listOfChildRootAdapter.toJson(writer, value.activeSchedules);
        writer.endObject();
    }

    override fun toString(): String {
        // 31 is the exact length of the fixed text.
        var sb = StringBuilder(31);
        sb.append("GeneratedJsonAdapter(Schedules)");
        return sb.toString();
    }
}
