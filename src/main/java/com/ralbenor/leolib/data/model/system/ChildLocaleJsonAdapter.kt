/*
 * Converts ChildLocale to and from a JSON object with the keys isPick, name, ussi and class.
 * fromJson reads the keys in any order into locals. It then builds the instance with either the
 * direct constructor or a cached reflective defaults constructor, depending on whether isPick
 * appeared. Last, it copies the inherited name, ussi and className onto the result. toJson writes
 * all four keys in a fixed order.
 */
package com.ralbenor.leolib.data.model.system

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ChildLocaleJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ChildLocale>() {
  /**
   * The order of these names fixes the indices that selectName returns, and the when branches in
   * fromJson match those indices, so reordering one without the other mismatches fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("isPick", "name", "ussi", "class")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "isCommon")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  /**
   * Caches the synthetic defaults constructor after its first reflective lookup; it is volatile so
   * other threads see the stored reference, though concurrent first calls may each do the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<ChildLocale>? = null

  override fun toString(): String = "GeneratedJsonAdapter(ChildLocale)"

  override fun fromJson(reader: JsonReader): ChildLocale {
    // Starts with every bit set; bit 0 is cleared once isPick is read, and a bit still set tells
    // the defaults constructor to use isCommon's default.
    var maskIsCommon = -1
    var nameField: String? = null
    var ussiField: String? = null
    var classNameField: String? = null
    reader.beginObject()
    var isCommon: Boolean? = false
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          isCommon = booleanAdapter.fromJson(reader)
          if (isCommon == null) {
            throw Util.unexpectedNull("isCommon", "isPick", reader)
          }
          maskIsCommon = maskIsCommon and 0xfffffffe.toInt()
        }
        1 -> nameField =  stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
        2 -> ussiField =  stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ussi", "ussi", reader)
        3 -> classNameField =  stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("className", "class", reader)


        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }

      }
    }
    reader.endObject()
    // Only bit 0 cleared, giving mask 0xfffffffe, means isPick was present; if isPick is absent
    // the mask stays -1, so the reflective path fills in the default false.
    val result = if (maskIsCommon == 0xfffffffe.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      ChildLocale(
          isCommon = isCommon!!)
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<ChildLocale> = this.constructorRef ?:
          ChildLocale::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it
          }
      localConstructor.newInstance(
          isCommon,
          maskIsCommon,
          null)
    }

    // Inherited properties are assigned only for keys present in the JSON; missing ones keep
    // whatever value the new instance already holds.
    return result.apply {
      nameField?.let { name = it }
      ussiField?.let { ussi = it }
      classNameField?.let { className = it }
    }
  }

  override fun toJson(writer: JsonWriter, value_: ChildLocale?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("isPick")
    booleanAdapter.toJson(writer, value_.isCommon)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("ussi")
    stringAdapter.toJson(writer, value_.ussi)
    writer.name("class")
    stringAdapter.toJson(writer, value_.className)
    writer.endObject()
  }
}
