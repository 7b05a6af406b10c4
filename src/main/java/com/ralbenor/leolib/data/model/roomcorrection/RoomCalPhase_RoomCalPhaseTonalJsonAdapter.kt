/*
 * Converts RoomCalPhaseTonal objects to and from JSON objects with Moshi, using three shared
 * delegate adapters for the int, boolean and string fields. fromJson reads each name by its index
 * in options. For the fourteen constructor fields it clears a bit in a mask as each one is seen.
 * It then builds the object either directly or through a cached reflective defaults constructor,
 * and assigns the six remaining properties afterwards only when they were present. toJson writes
 * all twenty names in a fixed order.
 */
package com.ralbenor.leolib.data.model.roomcorrection

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class RoomCalPhase_RoomCalPhaseTonalJsonAdapter(moshi: Moshi) : JsonAdapter<RoomCalPhase.RoomCalPhaseTonal>() {
  /**
   * Order matters: selectName returns the index of the matched name, indexes 0 to 13 are
   * constructor parameters tied to bits 0 to 13 of mask0, and 14 to 19 are properties set after
   * construction.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("minimum", "maximum", "increment",
      "modified", "stepCount", "commands", "tonal0", "tonal1", "tonal2", "tonal3", "tonal4", "tonal5",
      "tonal6", "tonal7", "cpu", "version", "changestamp", "name", "ussi", "class")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "minimum")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "modified")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "commands")

  /**
   * Volatile makes a constructor looked up on one thread visible to the others; at worst two
   * threads both resolve it and store an equal reference.
   */
  @Volatile
  private var constructorRef: Constructor<RoomCalPhase.RoomCalPhaseTonal>? = null

  @ExperimentalStdlibApi
  public override fun toString(): String = buildString(52) {
      append("GeneratedJsonAdapter(").append("RoomCalPhase.RoomCalPhaseTonal").append(')')
  }

  /**
   * The initial zeros and falses are only placeholders: a field missing from the JSON keeps its
   * bit set, so the defaults constructor ignores the placeholder and applies the class default.
   */
  public override fun fromJson(reader: JsonReader): RoomCalPhase.RoomCalPhaseTonal {
    var minimum: Int? = 0
    var maximum: Int? = 0
    var increment: Int? = 0
    var modified: Boolean? = false
    var stepCount: Int? = 0
    var commands: String? = null
    var tonal0: Int? = 0
    var tonal1: Int? = 0
    var tonal2: Int? = 0
    var tonal3: Int? = 0
    var tonal4: Int? = 0
    var tonal5: Int? = 0
    var tonal6: Int? = 0
    var tonal7: Int? = 0
    var cpu: Int? = null
    var version: String? = null
    var changestamp: Int? = null
    var name: String? = null
    var ussi: String? = null
    var `class`: String? = null
    reader.beginObject()
    // Every bit starts set, and each constructor field found clears its own bit; minimum clears
    // bit 0 (0xfffffffe) and tonal7 clears bit 13 (0xffffdfff).
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Consumes the unknown key and its whole value, including nested objects or arrays, so
          // the loop stays aligned on the next name.
          reader.skipValue()
        }
        0 -> {
          // An explicit JSON null is rejected with an error rather than falling back to the
          // default.
          minimum = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("minimum", "minimum",
              reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          maximum = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("maximum", "maximum",
              reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          increment = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("increment",
              "increment", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          modified = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("modified",
              "modified", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          stepCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("stepCount",
              "stepCount", reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          commands = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("commands",
              "commands", reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          tonal0 = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tonal0", "tonal0",
              reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          tonal1 = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tonal1", "tonal1",
              reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          tonal2 = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tonal2", "tonal2",
              reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          tonal3 = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tonal3", "tonal3",
              reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          tonal4 = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tonal4", "tonal4",
              reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          tonal5 = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tonal5", "tonal5",
              reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          tonal6 = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tonal6", "tonal6",
              reader)
          mask0 = mask0 and 0xffffefff.toInt()
        }
        13 -> {
          tonal7 = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tonal7", "tonal7",
              reader)
          mask0 = mask0 and 0xffffdfff.toInt()
        }
        // Options 14 to 19 leave mask0 untouched because they are not constructor parameters; they
        // stay null when absent and are applied after the object is built.
        14 -> cpu = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cpu", "cpu", reader)
        15 -> version = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version",
            "version", reader)
        16 -> changestamp = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("changestamp",
            "changestamp", reader)
        17 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        18 -> ussi = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ussi", "ussi",
            reader)
        // The error reports the property as className while the JSON key is class.
        19 -> `class` = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("className",
            "class", reader)
      }
    }
    reader.endObject()
    val result: RoomCalPhase.RoomCalPhaseTonal
    // 0xffffc000 has bits 0 to 13 cleared, so it matches only when all fourteen constructor fields
    // were read; if stepCount alone is missing, mask0 is 0xffffc010 and the reflective path runs.
    if (mask0 == 0xffffc000.toInt()) {
      // All parameters with defaults are set, we can take the fast path.
      result = RoomCalPhase.RoomCalPhaseTonal(
        minimum = minimum!!,
        maximum = maximum!!,
        increment = increment!!,
        modified = modified!!,
        stepCount = stepCount!!,
        commands = commands as String,
        tonal0 = tonal0!!,
        tonal1 = tonal1!!,
        tonal2 = tonal2!!,
        tonal3 = tonal3!!,
        tonal4 = tonal4!!,
        tonal5 = tonal5!!,
        tonal6 = tonal6!!,
        tonal7 = tonal7!!
      )
    }
    else {
      // Reflectively invoke the synthetic defaults constructor.
      val localConstructor: Constructor<RoomCalPhase.RoomCalPhaseTonal> = this.constructorRef
          ?: RoomCalPhase.RoomCalPhaseTonal::class.java.getDeclaredConstructor(
          Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // mask0 tells the synthetic constructor which arguments to replace with Kotlin defaults, and
      // the trailing null fills the marker parameter; a missing commands passes null here but bit
      // 5 makes the default apply.
      result = localConstructor.newInstance(minimum, maximum, increment, modified, stepCount,
          commands, tonal0, tonal1, tonal2, tonal3, tonal4, tonal5, tonal6, tonal7, mask0, null)
    }
    // Each of these keeps the value construction already gave the property when the JSON lacked
    // that key.
    result.cpu = cpu ?: result.cpu
    result.version = version ?: result.version
    result.changestamp = changestamp ?: result.changestamp
    result.name = name ?: result.name
    result.ussi = ussi ?: result.ussi
    result.className = `class` ?: result.className
    return result
  }

  /**
   * Null is refused outright, so nullable callers must wrap this adapter with nullSafe.
   */
  public override fun toJson(writer: JsonWriter, value: RoomCalPhase.RoomCalPhaseTonal?): Unit {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("minimum")
    intAdapter.toJson(writer, value.minimum)
    writer.name("maximum")
    intAdapter.toJson(writer, value.maximum)
    writer.name("increment")
    intAdapter.toJson(writer, value.increment)
    writer.name("modified")
    booleanAdapter.toJson(writer, value.modified)
    writer.name("stepCount")
    intAdapter.toJson(writer, value.stepCount)
    writer.name("commands")
    stringAdapter.toJson(writer, value.commands)
    writer.name("tonal0")
    intAdapter.toJson(writer, value.tonal0)
    writer.name("tonal1")
    intAdapter.toJson(writer, value.tonal1)
    writer.name("tonal2")
    intAdapter.toJson(writer, value.tonal2)
    writer.name("tonal3")
    intAdapter.toJson(writer, value.tonal3)
    writer.name("tonal4")
    intAdapter.toJson(writer, value.tonal4)
    writer.name("tonal5")
    intAdapter.toJson(writer, value.tonal5)
    writer.name("tonal6")
    intAdapter.toJson(writer, value.tonal6)
    writer.name("tonal7")
    intAdapter.toJson(writer, value.tonal7)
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
    writer.name("class")
    // className goes out under the key class, matching option 19 on the read side, so a written
    // object reads back to the same property.
    stringAdapter.toJson(writer, value.className)
    writer.endObject()
  }
}
