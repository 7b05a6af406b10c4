/*
 * Serializes Input.Hdmi to and from JSON with Moshi, using the same scheme as the other input
 * adapters. While reading, mask0 tracks which of the ten constructor parameters were present. A
 * complete set leads to a direct constructor call; otherwise a reflectively found defaults
 * constructor is used and cached. The trailing six keys (cpu, version, changestamp, name, ussi,
 * class) are applied as properties after the object exists. toJson emits all sixteen keys in
 * option order.
 */
package com.ralbenor.leolib.data.model.inputs

import com.ralbenor.leolib.data.model.enums.AutoSwitching
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class Input_HdmiJsonAdapter(moshi: Moshi) : JsonAdapter<Input.Hdmi>() {

  /**
   * selectName maps each key to its index here, and those indices drive both the when branches and
   * which mask bit is cleared, so the three must stay aligned.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("disabled",
      "alias", "autoDim", "multiroomMaster", "selectable", "delay", "trim", "autoSwitching",
      "eArcLatency", "eArcLatencyAuto", "cpu", "version", "changestamp", "name", "ussi", "class")

  /**
   * Shared by disabled, multiroomMaster and selectable; the field name passed in only affects
   * error text.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "disabled")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "alias")

  /**
   * Used for both autoDim and eArcLatencyAuto, which may legitimately be null.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "autoDim")

  /**
   * Reads delay, trim and eArcLatency as constructor parameters, plus cpu and changestamp
   * afterwards.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "delay")

  /**
   * Lets autoSwitching be null, whether the key is absent or explicitly null.
   */
  private val nullableAutoSwitchingAdapter: JsonAdapter<AutoSwitching?> = moshi.adapter(AutoSwitching::class.java,
      emptySet(), "autoSwitching")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "version")

  /**
   * Set once the reflective lookup succeeds, so later partial objects skip getDeclaredConstructor.
   */
  @Volatile
  private var constructorRef: Constructor<Input.Hdmi>? = null

  override fun toString(): String = "GeneratedJsonAdapter(Input.Hdmi)"

  /**
   * Either returns a fully built Input.Hdmi or throws on malformed or null-violating input.
   */
  override fun fromJson(reader: JsonReader): Input.Hdmi? {
    // Values left here for missing keys only reach the object on the direct path; the defaults
    // constructor ignores any argument whose mask bit is still set.
    var disabled: Boolean? = false
    var alias: String? = null
    var autoDim: Boolean? = null
    var shouldShowMultiroom: Boolean? = false
    var selectable: Boolean? = false
    var delay: Int? = 0
    var trim: Int? = 0
    var autoSwitching: AutoSwitching? = null
    var eArcLatency: Int? = 0
    var eArcLatencyAuto: Boolean? = null
    var cpu: Int? = null
    var version: String? = null
    var changestamp: Int? = null
    var name: String? = null
    var ussi: String? = null
    var className: String? = null
    // All 32 bits start set; bits 0 through 9 are cleared one per constructor parameter read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // A key not in options is consumed together with its value and ignored.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          disabled = booleanAdapter.fromJson(reader)
          // Rejects JSON null for a primitive-backed field by throwing, naming the property and
          // the JSON key.
          if (disabled == null) throw Util.unexpectedNull("disabled", "disabled", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          alias = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          // Nullable fields still clear their bit on null, so an explicit null beats the
          // parameter's default.
          autoDim = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          shouldShowMultiroom = booleanAdapter.fromJson(reader)
          if (shouldShowMultiroom == null) throw Util.unexpectedNull("shouldShowMultiroom", "multiroomMaster", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          selectable = booleanAdapter.fromJson(reader)
          if (selectable == null) throw Util.unexpectedNull("selectable", "selectable", reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          delay = intAdapter.fromJson(reader)
          if (delay == null) throw Util.unexpectedNull("delay", "delay", reader)
          // Bit 5 for delay; trim, autoSwitching, eArcLatency and eArcLatencyAuto take bits 6 to 9
          // in turn.
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          trim = intAdapter.fromJson(reader)
          if (trim == null) throw Util.unexpectedNull("trim", "trim", reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          autoSwitching = nullableAutoSwitchingAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          eArcLatency = intAdapter.fromJson(reader)
          if (eArcLatency == null) throw Util.unexpectedNull("eArcLatency", "eArcLatency", reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          eArcLatencyAuto = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          // No mask bit from here on; these values are stored after construction and only if the
          // key appeared.
          cpu = intAdapter.fromJson(reader)
          if (cpu == null) throw Util.unexpectedNull("cpu", "cpu", reader)
        }
        11 -> {
          version = stringAdapter.fromJson(reader)
          if (version == null) throw Util.unexpectedNull("version", "version", reader)
        }
        12 -> {
          changestamp = intAdapter.fromJson(reader)
          if (changestamp == null) throw Util.unexpectedNull("changestamp", "changestamp", reader)
        }
        13 -> {
          name = stringAdapter.fromJson(reader)
          if (name == null) throw Util.unexpectedNull("name", "name", reader)
        }
        14 -> {
          ussi = stringAdapter.fromJson(reader)
          if (ussi == null) throw Util.unexpectedNull("ussi", "ussi", reader)
        }
        15 -> {
          className = stringAdapter.fromJson(reader)
          if (className == null) throw Util.unexpectedNull("className", "class", reader)
        }
      }
    }
    reader.endObject()
    // True only when all ten bits 0 to 9 are cleared. For example, a payload missing just "trim"
    // leaves bit 6 set, giving 0xfffffc40 and the reflective branch.
    return if (mask0 == 0xfffffc00.toInt()) {
      // All constructor parameters were present: call it directly
      @Suppress("UNCHECKED_CAST")
      Input.Hdmi(
          disabled = disabled!!,
          alias = alias,
          autoDim = autoDim,
          shouldShowMultiroom = shouldShowMultiroom!!,
          selectable = selectable!!,
          delay = delay!!,
          trim = trim!!,
          autoSwitching = autoSwitching,
          eArcLatency = eArcLatency!!,
          eArcLatencyAuto = eArcLatencyAuto
      ).apply {
        // Properties missing from the JSON fall back to what the freshly built object already
        // holds.
        this.cpu = cpu ?: this.cpu
        this.version = version ?: this.version
        this.changestamp = changestamp ?: this.changestamp
        this.name = name ?: this.name
        this.ussi = ussi ?: this.ussi
        this.className = className ?: this.className
      }
    } else {
      // Some parameters were missing: call the defaults constructor reflectively
      val localConstructor: Constructor<Input.Hdmi> = this.constructorRef
          ?: Input.Hdmi::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType, String::class.java, Boolean::class.javaObjectType, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, AutoSwitching::class.java, Int::class.javaPrimitiveType, Boolean::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Arguments follow the parameter order of the looked-up constructor. mask0 comes before the
      // marker, which is always passed as null.
      localConstructor.newInstance(disabled, alias, autoDim, shouldShowMultiroom, selectable, delay, trim,
          autoSwitching, eArcLatency, eArcLatencyAuto, mask0,
          null).apply {
        this.cpu = cpu ?: this.cpu
        this.version = version ?: this.version
        this.changestamp = changestamp ?: this.changestamp
        this.name = name ?: this.name
        this.ussi = ussi ?: this.ussi
        this.className = className ?: this.className
      }
    }
  }

  override fun toJson(writer: JsonWriter, value: Input.Hdmi?) {
    // Writing a null value throws; use nullSafe() on the adapter for nullable output.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Writes all sixteen keys, each through the adapter matching its nullability, in the same
    // order as options.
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
    writer.name("delay")
    intAdapter.toJson(writer, value.delay)
    writer.name("trim")
    intAdapter.toJson(writer, value.trim)
    writer.name("autoSwitching")
    nullableAutoSwitchingAdapter.toJson(writer, value.autoSwitching)
    writer.name("eArcLatency")
    intAdapter.toJson(writer, value.eArcLatency)
    writer.name("eArcLatencyAuto")
    nullableBooleanAdapter.toJson(writer, value.eArcLatencyAuto)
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
