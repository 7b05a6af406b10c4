/*
 * Reads and writes Input.Digital objects as JSON with Moshi. fromJson walks the object key by key
 * and matches names against a fixed option table. It records which of the eight constructor
 * parameters that have defaults were seen in a bit mask. It then either calls the constructor
 * directly or calls the reflective defaults constructor with that mask. Finally it copies six
 * mutable properties onto the result. toJson writes every property back under the same JSON keys
 * that fromJson reads.
 */
package com.ralbenor.leolib.data.model.inputs

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused", "RedundantNullableReturnType", "DEPRECATION")
class Input_DigitalJsonAdapter(moshi: Moshi) : JsonAdapter<Input.Digital>() {
  /**
   * The position of each key here is the index that selectName returns in fromJson, so reordering
   * this list means renumbering the when branches; "multiroomMaster" feeds shouldShowMultiroom and
   * "class" feeds className.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("disabled", "alias", "autoDim",
      "multiroomMaster", "selectable", "lock", "delay", "trim", "cpu", "version", "changestamp",
      "name", "ussi", "class")

  /**
   * One non-null Boolean adapter serves every Boolean property; the "disabled" argument only
   * labels lookup errors.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java,
      emptySet(), "disabled")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "alias")

  /**
   * The boxed object type lets autoDim carry a JSON null, unlike booleanAdapter.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter<Boolean?>(Boolean::class.javaObjectType,
      emptySet(), "autoDim")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(),
      "delay")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "version")

  @Volatile
  private var constructorRef: Constructor<Input.Digital>? = null

  /**
   * The capacity of 35 is exactly the length of the resulting string.
   */
  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("Input.Digital").append(')')
  }

  override fun fromJson(reader: JsonReader): Input.Digital? {
    // These initial false/0 values reach the constructor only while the matching mask bit is still
    // set, and the constructor then uses its own default instead.
    var disabled: Boolean? = false
    var alias: String? = null
    var autoDim: Boolean? = null
    var shouldShowMultiroom: Boolean? = false
    var selectable: Boolean? = false
    var lock: Boolean? = false
    var delay: Int? = 0
    var trim: Int? = 0
    // cpu through className are not constructor parameters; null here means the key never
    // appeared.
    var cpu: Int? = null
    var version: String? = null
    var changestamp: Int? = null
    var name: String? = null
    var ussi: String? = null
    var className: String? = null
    // Every bit starts set; keys 0 to 7 each clear one bit, from bit 0 for disabled to bit 7 for
    // trim, and a set bit means the constructor default is used.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // The name and then the value are skipped, so an unknown key with a nested object or
          // array is passed over whole.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit JSON null for a non-null property throws the exception built by
          // Util.unexpectedNull, naming both the Kotlin property and the JSON key.
          disabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("disabled",
              "disabled", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          alias = nullableStringAdapter.fromJson(reader)
          // A JSON null for alias is accepted and still clears bit 1, so the null overrides the
          // constructor default.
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
          lock = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lock", "lock", reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          delay = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("delay", "delay", reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          trim = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("trim", "trim", reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          // No mask bit is cleared for cpu or the keys after it, because they are assigned after
          // construction in the apply block.
          cpu = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cpu", "cpu", reader)
        }
        9 -> {
          version = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version", "version",
              reader)
        }
        10 -> {
          changestamp = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("changestamp",
              "changestamp", reader)
        }
        11 -> {
          name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
              reader)
        }
        12 -> {
          ussi = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ussi", "ussi",
              reader)
        }
        13 -> {
          className = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("className",
              "class", reader)
        }
      }
    }
    reader.endObject()
    // If all eight defaulted keys are present, bits 0 to 7 are clear and mask0 equals 0xffffff00;
    // if only trim is missing, bit 7 stays set, giving 0xffffff80 and the reflective branch.
    val result = if (mask0 == 0xffffff00.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      Input.Digital(
          disabled = disabled!!,
          alias = alias,
          autoDim = autoDim,
          shouldShowMultiroom = shouldShowMultiroom!!,
          selectable = selectable!!,
          lock = lock!!,
          delay = delay!!,
          trim = trim!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<Input.Digital> = this.constructorRef ?:
        Input.Digital::class.java.getDeclaredConstructor(Boolean::class.java, String::class.java,
          Boolean::class.javaObjectType, Boolean::class.java, Boolean::class.java, Boolean::class.java,
          Int::class.java, Int::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The mask tells the constructor which of the eight arguments to replace with defaults; the
      // trailing null fills the DefaultConstructorMarker slot.
      localConstructor.newInstance(
          disabled,
          alias,
          autoDim,
          shouldShowMultiroom,
          selectable,
          lock,
          delay,
          trim,
          mask0,
          null)
    }
    // Values read from JSON replace the instance's own; for absent keys, the elvis keeps whatever
    // the constructed object already holds.
    return result.apply {
      this.cpu = cpu ?: this.cpu
      this.version = version ?: this.version
      this.changestamp = changestamp ?: this.changestamp
      this.name = name ?: this.name
      this.ussi = ussi ?: this.ussi
      this.className = className ?: this.className
    }
  }

  /**
   * A null value throws rather than writing JSON null; every property is written under the same
   * keys that options reads.
   */
  override fun toJson(writer: JsonWriter, value: Input.Digital?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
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
    writer.name("lock")
    booleanAdapter.toJson(writer, value.lock)
    writer.name("delay")
    intAdapter.toJson(writer, value.delay)
    writer.name("trim")
    intAdapter.toJson(writer, value.trim)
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
