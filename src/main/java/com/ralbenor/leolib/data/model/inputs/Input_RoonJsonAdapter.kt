/*
 * Converts Input.Roon to and from a JSON object through Moshi. It works like the Qobuz adapter,
 * with five constructor parameters instead of nine. fromJson clears a mask bit for each parameter
 * key it reads, builds the object through either the plain or the reflective defaults constructor,
 * and then assigns the six properties that are outside the constructor. toJson writes all eleven
 * keys back in a fixed order.
 */
package com.ralbenor.leolib.data.model.inputs

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class Input_RoonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Input.Roon>() {
  /**
   * The index returned by selectName is a position in this list, and the branch numbers in
   * fromJson depend on it.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("disabled", "alias", "autoDim",
      "multiroomMaster", "selectable", "cpu", "version", "changestamp", "name", "ussi", "class")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "disabled")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "alias")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "autoDim")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "cpu")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "version")

  /**
   * Filled on first use of the defaults path and reused afterwards.
   */
  @Volatile
  private var constructorRef: Constructor<Input.Roon>? = null

  /**
   * The capacity 32 is the exact length of the label.
   */
  override fun toString(): String = buildString(32) {
    append("GeneratedJsonAdapter(").append("Input.Roon").append(')') } 

  /**
   * The reader must be at an object start. An explicit null for any non-null property throws a
   * JsonDataException, unknown keys are skipped, and a repeated key keeps its last value.
   */
  override fun fromJson(reader: JsonReader): Input.Roon {
    var disabled: Boolean? = false
    var alias: String? = null
    var autoDim: Boolean? = null
    var shouldShowMultiroom: Boolean? = false
    var selectable: Boolean? = false
    var cpu: Int? = null
    var version: String? = null
    var changestamp: Int? = null
    var name: String? = null
    var ussi: String? = null
    var className: String? = null
    // Bits 0 to 4 track disabled, alias, autoDim, shouldShowMultiroom and selectable; a bit still
    // set at the end means that parameter needs its default.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            disabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("disabled",
                "disabled", reader)
            mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
            alias = nullableStringAdapter.fromJson(reader)
            mask = mask and 0xfffffffd.toInt()
        }
        2 -> {
            autoDim = nullableBooleanAdapter.fromJson(reader)
            mask = mask and 0xfffffffb.toInt()
        }
        3 -> {
            shouldShowMultiroom = booleanAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("shouldShowMultiroom", "multiroomMaster", reader)
            mask = mask and 0xfffffff7.toInt()
        }
        4 -> {
            selectable = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("selectable",
                "selectable", reader)
            mask = mask and 0xffffffef.toInt()
        }
        // From here on no mask bit changes, since these keys do not map to constructor parameters.
        5 -> cpu = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cpu", "cpu", reader)
        6 -> version = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version",
            "version", reader)
        7 -> changestamp = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("changestamp",
            "changestamp", reader)
        8 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        9 -> ussi = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ussi", "ussi",
            reader)
        10 -> className = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("className",
            "class", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping both parts keeps the reader aligned for the next hasNext check.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffffe0 means bits 0 to 4 are all cleared. For example, input with only disabled and
    // selectable gives -1 & 0xfffffffe & 0xffffffef = 0xffffffee, so the reflective branch
    // supplies defaults for alias, autoDim and shouldShowMultiroom.
    @Suppress("UNCHECKED_CAST")
    val result = if (mask == 0xffffffe0.toInt()) {
      Input.Roon(
        disabled = disabled!!,
        alias = alias,
        autoDim = autoDim,
        shouldShowMultiroom = shouldShowMultiroom!!,
        selectable = selectable!!
      ).also {
          // An absent key leaves the value the class initialised.
          it.cpu = cpu ?: it.cpu
          it.version = version ?: it.version
          it.changestamp = changestamp ?: it.changestamp
          it.name = name ?: it.name
          it.ussi = ussi ?: it.ussi
          it.className = className ?: it.className
      }
    } else {
      // Parameter types come first, then the Int mask and the marker type, in the order the
      // defaults constructor declares them.
      val localConstructor: Constructor<Input.Roon> = constructorRef ?:
          Input.Roon::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
          String::class.java, Boolean::class.javaObjectType, Boolean::class.javaPrimitiveType,
          Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
      // The placeholders in unread slots are ignored because their mask bits are set; null goes
      // into the marker slot.
      localConstructor.newInstance(
        disabled,
        alias,
        autoDim,
        shouldShowMultiroom,
        selectable,
        mask,
        null).also {
          it.cpu = cpu ?: it.cpu
          it.version = version ?: it.version
          it.changestamp = changestamp ?: it.changestamp
          it.name = name ?: it.name
          it.ussi = ussi ?: it.ussi
          it.className = className ?: it.className
      }
    }
    return result
  }

  /**
   * Null input throws unless the adapter is wrapped with nullSafe(). shouldShowMultiroom is
   * written under multiroomMaster and className under class, matching the keys fromJson reads.
   */
  override fun toJson(writer: JsonWriter, value_: Input.Roon?) {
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
