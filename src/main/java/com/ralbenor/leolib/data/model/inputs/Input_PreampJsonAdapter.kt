/*
 * Converts an Input.Preamp to and from a JSON object through Moshi. fromJson reads each known key
 * with one of the shared per-type adapters and records in mask0 which of the nine constructor
 * parameters appeared. It then builds the object with the primary constructor, or, when some are
 * missing, with a defaults constructor found by reflection and cached in constructorRef. The six
 * remaining fields are set on the built object afterwards. toJson writes all fifteen keys in a
 * fixed order using the same adapters.
 */
package com.ralbenor.leolib.data.model.inputs

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("MemberVisibilityCanBePrivate", "CascadeIf", "SpellCheckingInspection", "FunctionName")
internal class Input_PreampJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Input.Preamp>() {
  /**
   * The position of each name is the index selectName returns, so the when branches in fromJson
   * depend on this order; inserting or moving a name means renumbering those branches. The JSON
   * key "multiroomMaster" feeds shouldShowMultiroom and "class" feeds className.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("disabled", "alias", "autoDim",
      "multiroomMaster", "selectable", "connector", "delay", "trim", "unityGain", "cpu", "version",
      "changestamp", "name", "ussi", "class")

  /**
   * One non-null Boolean adapter serves disabled, multiroomMaster and selectable; a JSON null read
   * through it comes back as null, which fromJson turns into an error.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "disabled")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "alias")

  /**
   * Boxed Boolean type so autoDim and unityGain can hold null.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "autoDim")

  /**
   * Shared by connector, delay, trim, cpu and changestamp.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "connector")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "version")

  @Volatile
  private var constructorRef: Constructor<Input.Preamp>? = null

  override fun toString(): String = "GeneratedJsonAdapter(Input.Preamp)"

  override fun fromJson(reader: JsonReader): Input.Preamp {
    // The false and 0 starting values are placeholders that satisfy the types; when a key is
    // absent its mask bit stays set and the constructor's own default is used instead of the
    // placeholder.
    var disabled: Boolean? = false
    var alias: String? = null
    var autoDim: Boolean? = null
    var shouldShowMultiroom: Boolean? = false
    var selectable: Boolean? = false
    var connector: Int? = 0
    var delay: Int? = 0
    var trim: Int? = 0
    var unityGain: Boolean? = null
    // cpu through className are not constructor parameters, so they stay null when absent and no
    // mask bit tracks them.
    var cpu: Int? = null
    var version: String? = null
    var changestamp: Int? = null
    var name: String? = null
    var ussi: String? = null
    var className: String? = null
    reader.beginObject()
    // Starts with all bits set; bit n is cleared when constructor parameter n (disabled = 0
    // through unityGain = 8) is read, so a bit still set means that parameter was absent.
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown key: both the name and its whole value, nested or not, are skipped so reading
          // continues at the next key.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A JSON null here throws instead of becoming false; if a key repeats, the last value
          // wins and the bit is simply cleared again.
          disabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("disabled",
              "disabled", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          // An explicit null is accepted and still clears the bit, so it overrides whatever
          // default alias the constructor has.
          alias = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          autoDim = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          shouldShowMultiroom = booleanAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("shouldShowMultiroom", "multiroomMaster", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          selectable = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("selectable",
              "selectable", reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          connector = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("connector",
              "connector", reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          delay = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("delay", "delay",
              reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          trim = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("trim", "trim", reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          unityGain = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          // No mask update: a present cpu is applied after construction.
          cpu = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cpu", "cpu", reader)
        }
        10 -> {
          version = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version", "version", reader)
        }
        11 -> {
          changestamp = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("changestamp",
              "changestamp", reader)
        }
        12 -> {
          name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
        }
        13 -> {
          ussi = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ussi", "ussi", reader)
        }
        14 -> {
          className = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("className",
              "class", reader)
        }
      }
    }
    reader.endObject()
    val localConstructor: Constructor<Input.Preamp>? = constructorRef
    // All constructor parameters present: call the constructor directly, otherwise use the defaults constructor
    val result = if (mask0 == 0xfffffe00.toInt()) {
      // Reached only when bits 0 to 8 are all clear (-1 with its low nine bits cleared is
      // 0xfffffe00); the !! calls cannot fail because each of those keys assigned a non-null
      // value.
      Input.Preamp(
      disabled = disabled!!,
      alias = alias,
      autoDim = autoDim,
      shouldShowMultiroom = shouldShowMultiroom!!,
      selectable = selectable!!,
      connector = connector!!,
      delay = delay!!,
      trim = trim!!,
      unityGain = unityGain)
    } else {
      // Otherwise mask0 goes to Kotlin's synthetic defaults constructor, which uses the default
      // for each parameter whose bit is still set. For example, with only "disabled" and "alias"
      // present mask0 is 0xfffffffc, so autoDim through unityGain take defaults. The listed types
      // must match exactly, boxed Boolean for the nullable ones, or the lookup throws.
      val localConstructor1: Constructor<Input.Preamp> = localConstructor ?:
          Input.Preamp::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
          String::class.java,
          Boolean::class.javaObjectType, Boolean::class.javaPrimitiveType,
          Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Boolean::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
          .apply {
        this@Input_PreampJsonAdapter.constructorRef = this
      }
      // The trailing null fills the marker parameter.
      localConstructor1.newInstance(
          disabled,
          alias,
          autoDim,
          shouldShowMultiroom,
          selectable,
          connector,
          delay,
          trim,
          unityGain,
          mask0,
          null
      )
    }
    // An absent key leaves its local null, so the object keeps its own value for that field.
    result.cpu = cpu ?: result.cpu
    result.version = version ?: result.version
    result.changestamp = changestamp ?: result.changestamp
    result.name = name ?: result.name
    result.ussi = ussi ?: result.ussi
    result.className = className ?: result.className
    return result
  }

  /**
   * Every field is written, nullable ones included, under the same keys fromJson reads.
   */
  override fun toJson(writer: JsonWriter, value_: Input.Preamp?) {
    // A null top-level value is rejected rather than written as JSON null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("disabled")
    booleanAdapter.toJson(writer, value_.disabled)
    writer.name("alias")
    nullableStringAdapter.toJson(writer, value_.alias)
    writer.name("autoDim")
    nullableBooleanAdapter.toJson(writer, value_.autoDim)
    writer.name("multiroomMaster")
    booleanAdapter.toJson(writer, value_.shouldShowMultiroom)
    writer.name("selectable")
    booleanAdapter.toJson(writer, value_.selectable)
    writer.name("connector")
    intAdapter.toJson(writer, value_.connector)
    writer.name("delay")
    intAdapter.toJson(writer, value_.delay)
    writer.name("trim")
    intAdapter.toJson(writer, value_.trim)
    writer.name("unityGain")
    nullableBooleanAdapter.toJson(writer, value_.unityGain)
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
}
