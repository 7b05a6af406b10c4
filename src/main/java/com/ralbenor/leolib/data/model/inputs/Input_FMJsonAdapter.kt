/*
 * Reads and writes Input.FM objects as JSON with Moshi. fromJson matches each key against a fixed
 * option table and skips unknown keys. It tracks which of thirteen defaulted constructor
 * parameters appeared in a bit mask. The mask decides between a direct constructor call and a
 * cached reflective call to the defaults constructor. The six trailing properties, cpu to
 * className, are then set on the built object. toJson writes all nineteen keys in table order.
 */
package com.ralbenor.leolib.data.model.inputs

import com.ralbenor.leolib.data.model.enums.RadioState
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused", "RedundantNullableReturnType", "DEPRECATION")
class Input_FMJsonAdapter(moshi: Moshi) : JsonAdapter<Input.FM>() {
  /**
   * selectName returns each key's position in this list as the when branch index; "description",
   * "genre", "multiroomMaster" and "class" feed stationDescription, stationGenre,
   * shouldShowMultiroom and className.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("disabled", "alias", "autoDim",
      "multiroomMaster", "selectable", "state", "frequency", "stationName", "description", "genre",
      "signalStrength", "forceMono", "stereo", "cpu", "version", "changestamp", "name", "ussi",
      "class")

  /**
   * This single adapter handles disabled, shouldShowMultiroom, selectable, forceMono and stereo;
   * the name argument only labels lookup errors.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java,
      emptySet(), "disabled")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "alias")

  /**
   * The boxed Boolean type lets autoDim hold a JSON null.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter<Boolean?>(Boolean::class.javaObjectType,
      emptySet(), "autoDim")

  /**
   * RadioState values are converted by whatever adapter the supplied Moshi returns for that enum
   * type.
   */
  private val radioStateAdapter: JsonAdapter<RadioState> = moshi.adapter<RadioState>(RadioState::class.java,
      emptySet(), "state")

  /**
   * The int and string adapters are also shared across several properties despite the single name
   * passed here.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(),
      "frequency")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "stationName")

  @Volatile
  private var constructorRef: Constructor<Input.FM>? = null

  /**
   * The capacity of 30 equals the length of the built string.
   */
  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("Input.FM").append(')')
  }

  override fun fromJson(reader: JsonReader): Input.FM? {
    // The initial false/0 values only reach the constructor while their mask bit is set, so the
    // constructor default wins over them.
    var disabled: Boolean? = false
    var alias: String? = null
    var autoDim: Boolean? = null
    var shouldShowMultiroom: Boolean? = false
    var selectable: Boolean? = false
    // state and the three station strings start as null, but the direct constructor branch is
    // taken only when all of them were read as non-null.
    var state: RadioState? = null
    var frequency: Int? = 0
    var stationName: String? = null
    var stationDescription: String? = null
    var stationGenre: String? = null
    var signalStrength: Int? = 0
    var forceMono: Boolean? = false
    var stereo: Boolean? = false
    // These six stay null unless their key appears, and the apply block then leaves the object's
    // own values in place.
    var cpu: Int? = null
    var version: String? = null
    var changestamp: Int? = null
    var name: String? = null
    var ussi: String? = null
    var className: String? = null
    // Bits 0 to 12 track the thirteen defaulted parameters, in the same order as option indexes 0
    // to 12; clearing a bit marks that value as supplied.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Skipping the name and then the whole value keeps the reader aligned on the next member
          // even for nested unknown values.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A JSON null for any non-null property throws with both the property name and the JSON
          // key.
          disabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("disabled",
              "disabled", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          alias = nullableStringAdapter.fromJson(reader)
          // alias accepts null, and the explicit null still clears bit 1 so it overrides the
          // default.
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          autoDim = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          shouldShowMultiroom = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("shouldShowMultiroom", "multiroomMaster", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          selectable = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("selectable", "selectable", reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          // A null state throws here, so a cleared bit 5 guarantees a non-null state for the cast
          // in the direct branch.
          state = radioStateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("state", "state",
              reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          frequency = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("frequency",
              "frequency", reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          stationName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("stationName",
              "stationName", reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          // The JSON key "description" lands in stationDescription and clears bit 8 (0x100).
          stationDescription = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("stationDescription", "description", reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          stationGenre = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("stationGenre",
              "genre", reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          // Bit 10 (0x400) marks signalStrength as read.
          signalStrength = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("signalStrength", "signalStrength", reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          forceMono = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("forceMono",
              "forceMono", reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          stereo = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("stereo", "stereo",
              reader)
          // Clearing bit 12 (0x1000) completes the thirteen tracked bits.
          mask0 = mask0 and 0xffffefff.toInt()
        }
        13 -> {
          // From index 13 on, keys clear no bits, because these properties are assigned after
          // construction.
          cpu = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cpu", "cpu", reader)
        }
        14 -> {
          version = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version", "version",
              reader)
        }
        15 -> {
          changestamp = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("changestamp",
              "changestamp", reader)
        }
        16 -> {
          name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
              reader)
        }
        17 -> {
          ussi = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ussi", "ussi",
              reader)
        }
        18 -> {
          className = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("className",
              "class", reader)
        }
      }
    }
    reader.endObject()
    // With all thirteen defaulted keys present, mask0 is 0xffffe000; if "stereo" is missing, bit
    // 12 stays set, giving 0xfffff000 and the reflective branch.
    val result = if (mask0 == 0xffffe000.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      Input.FM(
          disabled = disabled!!,
          alias = alias,
          autoDim = autoDim,
          shouldShowMultiroom = shouldShowMultiroom!!,
          selectable = selectable!!,
          state = state as RadioState,
          frequency = frequency!!,
          stationName = stationName as String,
          stationDescription = stationDescription as String,
          stationGenre = stationGenre as String,
          signalStrength = signalStrength!!,
          forceMono = forceMono!!,
          stereo = stereo!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<Input.FM> = this.constructorRef ?:
        Input.FM::class.java.getDeclaredConstructor(Boolean::class.java, String::class.java,
          Boolean::class.javaObjectType, Boolean::class.java, Boolean::class.java,
          RadioState::class.java, Int::class.java, String::class.java, String::class.java,
          String::class.java, Int::class.java, Boolean::class.java, Boolean::class.java,
          Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The argument order must match the parameter types looked up above: thirteen values, then
      // mask0, then null for the DefaultConstructorMarker.
      localConstructor.newInstance(
          disabled,
          alias,
          autoDim,
          shouldShowMultiroom,
          selectable,
          state,
          frequency,
          stationName,
          stationDescription,
          stationGenre,
          signalStrength,
          forceMono,
          stereo,
          mask0,
          null)
    }
    // Each trailing property is overwritten only when its key was present; otherwise the value the
    // constructor left is kept.
    return result.apply {
      this.cpu = cpu ?: this.cpu
      this.version = version ?: this.version
      this.changestamp = changestamp ?: this.changestamp
      this.name = name ?: this.name
      this.ussi = ussi ?: this.ussi
      this.className = className ?: this.className
    }
  }

  override fun toJson(writer: JsonWriter, value: Input.FM?) {
    // A null value fails fast; callers needing JSON null must wrap the adapter with nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are written in the same order as the options table, using the JSON names, so
    // "description" and "genre" are written rather than the property names.
    writer.beginObject()
    writer.name("disabled")
    booleanAdapter.toJson(writer, value.disabled)
    writer.name("alias")
    nullableStringAdapter.toJson(writer, value.alias)
    writer.name("autoDim")
    nullableBooleanAdapter.toJson(writer, value.autoDim)
    writer.name("multiroomMaster")
    booleanAdapter.toJson(writer, value.shouldShowMultiroom)
    writer.name("selectable")
    booleanAdapter.toJson(writer, value.selectable)
    writer.name("state")
    // state goes through the same RadioState adapter used for reading, so the written form matches
    // what fromJson accepts.
    radioStateAdapter.toJson(writer, value.state)
    writer.name("frequency")
    intAdapter.toJson(writer, value.frequency)
    writer.name("stationName")
    stringAdapter.toJson(writer, value.stationName)
    writer.name("description")
    stringAdapter.toJson(writer, value.stationDescription)
    writer.name("genre")
    stringAdapter.toJson(writer, value.stationGenre)
    writer.name("signalStrength")
    intAdapter.toJson(writer, value.signalStrength)
    writer.name("forceMono")
    booleanAdapter.toJson(writer, value.forceMono)
    writer.name("stereo")
    booleanAdapter.toJson(writer, value.stereo)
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
    stringAdapter.toJson(writer, value.className)
    writer.endObject()
  }
}
