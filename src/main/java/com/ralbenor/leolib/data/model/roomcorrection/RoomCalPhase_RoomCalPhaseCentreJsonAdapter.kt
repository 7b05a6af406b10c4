/*
 * Converts RoomCalPhase.RoomCalPhaseCentre objects to and from JSON objects through Moshi. Reading
 * matches each name against a fixed option list and keeps values in local variables. It also
 * records in a bit mask which of the first twelve properties appeared, and that mask chooses
 * between the plain constructor and a defaults-aware constructor found by reflection and cached in
 * a volatile field. The last six properties are then set on the built object, replacing its own
 * value only when that name was read. Writing emits all eighteen names in one fixed order.
 */
package com.ralbenor.leolib.data.model.roomcorrection

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RoomCalPhase_RoomCalPhaseCentreJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RoomCalPhase.RoomCalPhaseCentre>() {
  public override fun toString(): String = buildString(53) {
      append("GeneratedJsonAdapter").append('(').append("RoomCalPhase.RoomCalPhaseCentre").append(')') }

  /**
   * selectName returns a position in this list, and fromJson's cases depend on that order, so
   * adding or reordering names needs the cases renumbered. The JSON key "class" is at index 17,
   * which the reader stores in className.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("minimum", "maximum", "increment",
      "modified", "stepCount", "commands", "centre0", "centre1", "centre2", "centre3", "centre4",
      "centre5", "cpu", "version", "changestamp", "name", "ussi", "class")

  /**
   * One Int adapter serves every Int property, including cpu and changestamp, which are not
   * constructor arguments.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "minimum")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "modified")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "commands")

  /**
   * Holds the reflected constructor once it has been looked up. Volatile makes a value stored by
   * one thread visible to others. If two threads race, each does the lookup and stores an
   * equivalent result.
   */
  @Volatile
  private var constructorRef: Constructor<RoomCalPhase.RoomCalPhaseCentre>? = null

  public override fun fromJson(reader: JsonReader): RoomCalPhase.RoomCalPhaseCentre {
    // The starting values of the twelve defaulted properties only stand in for absent names. Where
    // a mask bit is still set, the synthetic constructor replaces the passed value with the
    // property's own default.
    var minimum: Int? = 0
    var maximum: Int? = 0
    var increment: Int? = 0
    var modified: Boolean? = false
    var stepCount: Int? = 0
    var commands: String? = null
    var centre0: Int? = 0
    var centre1: Int? = 0
    var centre2: Int? = 0
    var centre3: Int? = 0
    var centre4: Int? = 0
    var centre5: Int? = 0
    // These six start as null so the code after construction can tell a name that was never read
    // from one that was.
    var cpu: Int? = null
    var version: String? = null
    var changestamp: Int? = null
    var name: String? = null
    var ussi: String? = null
    var className: String? = null
    // Starts with every bit set. Each of the first twelve names clears its own bit, from bit 0 for
    // minimum to bit 11 for centre5. Example: reading only minimum and commands gives -1 and ~0x1
    // and ~0x20, which is 0xffffffde.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The name and its whole value, including nested objects or arrays, are consumed so the
          // reader stays aligned.
          reader.skipValue()
        }
        0 -> {
          // An explicit JSON null throws here instead of falling back to the default, because null
          // is checked before the mask bit is cleared.
          minimum = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("minimum", "minimum",
              reader)
          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          maximum = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("maximum", "maximum",
              reader)
          mask = mask and 0xfffffffd.toInt()
        }
        2 -> {
          increment = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("increment",
              "increment", reader)
          mask = mask and 0xfffffffb.toInt()
        }
        3 -> {
          modified = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("modified",
              "modified", reader)
          mask = mask and 0xfffffff7.toInt()
        }
        4 -> {
          stepCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("stepCount",
              "stepCount", reader)
          mask = mask and 0xffffffef.toInt()
        }
        5 -> {
          commands = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("commands",
              "commands", reader)
          mask = mask and 0xffffffdf.toInt()
        }
        6 -> {
          centre0 = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("centre0", "centre0",
              reader)
          mask = mask and 0xffffffbf.toInt()
        }
        7 -> {
          centre1 = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("centre1", "centre1",
              reader)
          mask = mask and 0xffffff7f.toInt()
        }
        8 -> {
          centre2 = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("centre2", "centre2",
              reader)
          mask = mask and 0xfffffeff.toInt()
        }
        9 -> {
          centre3 = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("centre3", "centre3",
              reader)
          mask = mask and 0xfffffdff.toInt()
        }
        10 -> {
          centre4 = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("centre4", "centre4",
              reader)
          mask = mask and 0xfffffbff.toInt()
        }
        11 -> {
          centre5 = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("centre5", "centre5",
              reader)
          mask = mask and 0xfffff7ff.toInt()
        }
        // The later six names leave the mask alone, but an explicit null still throws.
        12 -> cpu = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cpu", "cpu", reader)
        13 -> version = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version",
            "version", reader)
        14 -> changestamp = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("changestamp",
            "changestamp", reader)
        15 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        16 -> ussi = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ussi", "ussi",
            reader)
        17 -> className = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("className",
            "class", reader)
      }
    }
    reader.endObject()
    // The mask equals 0xfffff000 exactly when all twelve low bits were cleared, meaning every
    // constructor property appeared. A repeated name clears the same bit again, and its last value
    // wins.
    val _result: RoomCalPhase.RoomCalPhaseCentre = if (mask == 0xfffff000.toInt()) {
      // Every defaulted property was read, so the primary constructor can be used directly.
      RoomCalPhase.RoomCalPhaseCentre(minimum as Int, maximum as Int, increment as Int,
          modified as Boolean, stepCount as Int, commands as String, centre0 as Int, centre1 as Int,
          centre2 as Int, centre3 as Int, centre4 as Int, centre5 as Int)
    } else {
      // Reading the volatile field once into a local keeps the null check and the later use on the
      // same value.
      val localConstructor: Constructor<RoomCalPhase.RoomCalPhaseCentre>? = this.constructorRef
      if (localConstructor == null) {
        // The parameter types must follow the primary constructor's order. They are the twelve
        // property types, then an Int for the mask, then the marker class, matching the Kotlin
        // synthetic constructor for default arguments.
        val localConstructor = RoomCalPhase.RoomCalPhaseCentre::class.java.getDeclaredConstructor(
            Int::class.java, Int::class.java, Int::class.java, Boolean::class.java, Int::class.java,
            String::class.java, Int::class.java, Int::class.java, Int::class.java, Int::class.java,
            Int::class.java, Int::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER)
        this.constructorRef = localConstructor
        // The mask tells the constructor which parameters take defaults. For example, a missing
        // centre5 leaves bit 11 set, so centre5 gets its declared default. The trailing null fills
        // the marker slot.
        localConstructor.newInstance(minimum, maximum, increment, modified, stepCount, commands,
            centre0, centre1, centre2, centre3, centre4, centre5, mask, null)
      } else {
        localConstructor.newInstance(minimum, maximum, increment, modified, stepCount, commands,
            centre0, centre1, centre2, centre3, centre4, centre5, mask, null)
      }
    }
    // The elvis operator keeps the constructed object's value when the name was absent from the
    // JSON.
    _result.cpu = cpu ?: _result.cpu
    _result.version = version ?: _result.version
    _result.changestamp = changestamp ?: _result.changestamp
    _result.name = name ?: _result.name
    _result.ussi = ussi ?: _result.ussi
    _result.className = className ?: _result.className
    return _result
  }

  public override fun toJson(writer: JsonWriter, value_: RoomCalPhase.RoomCalPhaseCentre?): Unit {
    if (value_ == null) {
      // Null is rejected here. Callers that need nulls wrap this adapter with nullSafe(), which
      // handles them before this method is called.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("minimum")
    intAdapter.toJson(writer, value_.minimum)
    writer.name("maximum")
    intAdapter.toJson(writer, value_.maximum)
    writer.name("increment")
    intAdapter.toJson(writer, value_.increment)
    writer.name("modified")
    booleanAdapter.toJson(writer, value_.modified)
    writer.name("stepCount")
    intAdapter.toJson(writer, value_.stepCount)
    writer.name("commands")
    stringAdapter.toJson(writer, value_.commands)
    writer.name("centre0")
    intAdapter.toJson(writer, value_.centre0)
    writer.name("centre1")
    intAdapter.toJson(writer, value_.centre1)
    writer.name("centre2")
    intAdapter.toJson(writer, value_.centre2)
    writer.name("centre3")
    intAdapter.toJson(writer, value_.centre3)
    writer.name("centre4")
    intAdapter.toJson(writer, value_.centre4)
    writer.name("centre5")
    intAdapter.toJson(writer, value_.centre5)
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
    // className is written under "class", the key the options list reads back into className, so
    // output read by fromJson restores the same field.
    writer.name("class")
    stringAdapter.toJson(writer, value_.className)
    writer.endObject()
  }
}
