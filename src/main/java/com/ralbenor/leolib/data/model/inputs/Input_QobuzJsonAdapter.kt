/*
 * Converts Input.Qobuz to and from a JSON object through Moshi. fromJson matches each key against
 * the options table, reads its value with the adapter for that type, and clears one mask bit for
 * each constructor parameter it saw. At the end the mask decides between the plain constructor and
 * a reflective constructor that fills in defaults. The six properties outside the constructor are
 * assigned after the object exists. toJson writes every property back under the same keys, so both
 * methods must change together when a key is renamed.
 */
package com.ralbenor.leolib.data.model.inputs

import com.ralbenor.leolib.data.model.enums.QobuzQuality
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class Input_QobuzJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Input.Qobuz>() {
  /**
   * Order matters here: selectName returns a key's position in this list, and the when branches in
   * fromJson are numbered to match, so inserting a key shifts every later branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("disabled", "alias",
      "autoDim", "multiroomMaster", "selectable", "password", "quality", "username", "userId",
      "cpu", "version", "changestamp", "name", "ussi", "class")

  /**
   * Each delegate adapter is reused for every property of its type; the last argument only names a
   * property for error messages.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "disabled")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "alias")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "autoDim")

  private val qobuzQualityAdapter: JsonAdapter<QobuzQuality> =
      moshi.adapter(QobuzQuality::class.java, emptySet(), "quality")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "username")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "cpu")

  @Volatile
  private var constructorRef: Constructor<Input.Qobuz>? = null

  /**
   * Builds a fixed label; the capacity 33 is exactly the length of the built string.
   */
  override fun toString(): String = buildString(33) {
    append("GeneratedJsonAdapter(").append("Input.Qobuz").append(')') } 

  /**
   * The reader must be at the start of an object. An explicit JSON null for any non-null property
   * throws through Util.unexpectedNull. Unknown keys are skipped, and for a repeated key the last
   * value wins.
   */
  override fun fromJson(reader: JsonReader): Input.Qobuz {
    // The false start values are placeholders: if a key never appears, its mask bit stays set and
    // the defaults constructor ignores that slot.
    var disabled: Boolean? = false
    var alias: String? = null
    var autoDim: Boolean? = null
    var shouldShowMultiroom: Boolean? = false
    var selectable: Boolean? = false
    var password: Boolean? = false
    var quality: QobuzQuality? = null
    var username: String? = null
    var userId: String? = null
    var cpu: Int? = null
    var version: String? = null
    var changestamp: Int? = null
    var name: String? = null
    var ussi: String? = null
    var className: String? = null
    // Bit i set means constructor parameter i (disabled is 0 through userId is 8) was not read; it
    // starts with every bit set.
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
            // The JSON key multiroomMaster fills the property shouldShowMultiroom.
            shouldShowMultiroom = booleanAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("shouldShowMultiroom", "multiroomMaster", reader)
            mask = mask and 0xfffffff7.toInt()
        }
        4 -> {
            selectable = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("selectable",
                "selectable", reader)
            mask = mask and 0xffffffef.toInt()
        }
        5 -> {
            password = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("password",
                "password", reader)
            mask = mask and 0xffffffdf.toInt()
        }
        6 -> {
            quality = qobuzQualityAdapter.fromJson(reader) ?: throw Util.unexpectedNull("quality",
                "quality", reader)
            mask = mask and 0xffffffbf.toInt()
        }
        7 -> {
            username = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("username",
                "username", reader)
            mask = mask and 0xffffff7f.toInt()
        }
        8 -> {
            userId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId", "userId",
                reader)
            mask = mask and 0xfffffeff.toInt()
        }
        // Keys 9 to 14 feed properties outside the constructor, so they clear no mask bit, and
        // null here means the key was absent.
        9 -> cpu = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cpu", "cpu", reader)
        10 -> version = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version",
            "version", reader)
        11 -> changestamp = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("changestamp",
            "changestamp", reader)
        12 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        13 -> ussi = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ussi", "ussi",
            reader)
        14 -> className = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("className",
            "class", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The name and its value are both consumed, which leaves the reader on the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffe00 is all ones with bits 0 to 8 cleared, so it means all nine parameters were read
    // and the !! casts hold. For example, input with only disabled and username gives -1 &
    // 0xfffffffe & 0xffffff7f = 0xffffff7e, which does not match, so the reflective branch runs.
    @Suppress("UNCHECKED_CAST")
    val result = if (mask == 0xfffffe00.toInt()) {
      Input.Qobuz(
        disabled = disabled!!,
        alias = alias,
        autoDim = autoDim,
        shouldShowMultiroom = shouldShowMultiroom!!,
        selectable = selectable!!,
        password = password!!,
        quality = quality!!,
        username = username!!,
        userId = userId!!
      ).also {
          // The elvis keeps the value the class set itself when the key was absent.
          it.cpu = cpu ?: it.cpu
          it.version = version ?: it.version
          it.changestamp = changestamp ?: it.changestamp
          it.name = name ?: it.name
          it.ussi = ussi ?: it.ussi
          it.className = className ?: it.className
      }
    } else {
      // Looks up the defaults constructor: the nine parameter types, then the Int mask and the
      // marker type. Kotlin gives every parameter whose bit is still set its declared default
      // value instead of the placeholder.
      val localConstructor: Constructor<Input.Qobuz> = constructorRef ?:
          Input.Qobuz::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
          String::class.java, Boolean::class.javaObjectType, Boolean::class.javaPrimitiveType,
          Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
          QobuzQuality::class.java, String::class.java, String::class.java,
          Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
      // The trailing null fills the marker slot.
      localConstructor.newInstance(
        disabled,
        alias,
        autoDim,
        shouldShowMultiroom,
        selectable,
        password,
        quality,
        username,
        userId,
        mask,
        null).also {
          // Same assignment as in the other branch, because these properties are not constructor
          // arguments.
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
   * A null value_ throws, and callers wrap the adapter with nullSafe() to allow one. Otherwise all
   * fifteen keys are written in a fixed order, and the nullable adapters write null for a missing
   * alias or autoDim.
   */
  override fun toJson(writer: JsonWriter, value_: Input.Qobuz?) {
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
    writer.name("password")
    booleanAdapter.toJson(writer, value_.password)
    writer.name("quality")
    qobuzQualityAdapter.toJson(writer, value_.quality)
    writer.name("username")
    stringAdapter.toJson(writer, value_.username)
    writer.name("userId")
    stringAdapter.toJson(writer, value_.userId)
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
