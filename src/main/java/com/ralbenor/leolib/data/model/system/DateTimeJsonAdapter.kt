/*
 * Converts DateTime to and from JSON using the datetime key plus the inherited cpu, version,
 * changestamp, name, ussi and class keys. Because dateTime is nullable and has no default,
 * fromJson needs no bit mask or reflective constructor. It always calls the constructor, passing
 * null when datetime is missing or JSON null, then assigns the inherited properties that appeared.
 * toJson writes all seven keys in a fixed order.
 */
package com.ralbenor.leolib.data.model.system

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.util.Date

class DateTimeJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DateTime>() {
  private val options: JsonReader.Options = JsonReader.Options.of("datetime", "cpu", "version",
      "changestamp", "name", "ussi", "class")

  /**
   * Date decoding and encoding go to whatever Date adapter the Moshi instance provides; its result
   * is stored without a null check, unlike the int and string values.
   */
  private val nullableDateAdapter: JsonAdapter<Date?> = moshi.adapter(Date::class.java, emptySet(),
      "dateTime")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "cpu")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "version")

  override fun toString(): String = "GeneratedJsonAdapter(DateTime)"

  override fun fromJson(reader: JsonReader): DateTime {
    var dateTime: Date? = null
    var cpuField: Int? = null
    var versionField: String? = null
    var changestampField: Int? = null
    var nameField: String? = null
    var ussiField: String? = null
    var classNameField: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // There is no null check here, so an explicit JSON null and a missing key both leave
        // dateTime null.
        0 -> dateTime = nullableDateAdapter.fromJson(reader)
        1 -> {
          // A JSON null for an inherited int or string key throws the exception built by
          // unexpectedNull instead of being skipped.
          cpuField = intAdapter.fromJson(reader)
          if (cpuField == null) {
            throw Util.unexpectedNull("cpu", "cpu", reader)
          }
        }
        2 -> versionField = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version", "version", reader)
        3 -> changestampField = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("changestamp", "changestamp", reader)
        4 -> nameField =  stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
        5 -> ussiField =  stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ussi", "ussi", reader)
        6 -> classNameField =  stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("className", "class", reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Each inherited property is set only if its key was read; otherwise the value from
    // construction stays.
    val result = DateTime(
        dateTime = dateTime).apply {
        cpuField?.let { cpu = it }
        versionField?.let { version = it }
        changestampField?.let { changestamp = it }
        nameField?.let { name = it }
        ussiField?.let { ussi = it }
        classNameField?.let { className = it }
    }
    return result
  }

  override fun toJson(writer: JsonWriter, value_: DateTime?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("datetime")
    // A null dateTime is handed to the Date adapter, so how it is written depends on that adapter.
    nullableDateAdapter.toJson(writer, value_.dateTime)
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
