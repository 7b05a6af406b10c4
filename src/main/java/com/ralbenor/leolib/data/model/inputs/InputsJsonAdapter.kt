/*
 * Reads and writes Inputs JSON objects through Moshi. fromJson requires "children" and builds
 * Inputs from it alone. cpu, version, changestamp, name, ussi and className are optional and set
 * on the result afterwards. A JSON null for any known key is an error. toJson always emits all
 * seven keys in the same order as the name table.
 */
package com.ralbenor.leolib.data.model.inputs

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * A [JsonAdapter] for [Inputs] with standard Moshi behavior and initialization.
 */
internal class InputsJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Inputs>() {
  /**
   * The position of each name in this table is the branch number in fromJson, so the two must
   * change together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("children", "cpu", "version",
      "changestamp", "name", "ussi", "class")

  private val listOfInputAdapter: JsonAdapter<List<Input>> = moshi.adapter(Types.newParameterizedType(
      List::class.java, Input::class.java), emptySet(), "children")

  /**
   * One adapter serves both cpu and changestamp, and the string adapter below serves version,
   * name, ussi and className.
   */
  private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.java, emptySet(), "cpu")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "version")

  override fun toString(): String = buildString(28) {
      append("GeneratedJsonAdapter(").append("Inputs").append(')')
  }

  override fun fromJson(reader: JsonReader): Inputs {
    var children: List<Input>? = null
    var cpu: Int? = null
    var version: String? = null
    var changestamp: Int? = null
    var name: String? = null
    var ussi: String? = null
    var className: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> children = listOfInputAdapter.fromJson(reader) ?: throw Util.unexpectedNull("children",
            "children", reader)
        1 -> cpu = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cpu", "cpu", reader)
        2 -> version = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version",
            "version", reader)
        3 -> changestamp = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("changestamp",
            "changestamp", reader)
        4 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        5 -> ussi = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ussi", "ussi",
            reader)
        6 -> className = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("className",
            "class", reader)
      }
    }
    reader.endObject()
    // For input {"cpu":2}, children stays null and a missing-property error is thrown. For
    // {"children":[]}, the result has an empty list and the other six properties keep whatever
    // values the object starts with.
    val result = Inputs(
        children = children ?: throw Util.missingProperty("children", "children", reader))
    result.cpu = cpu ?: result.cpu
    result.version = version ?: result.version
    result.changestamp = changestamp ?: result.changestamp
    result.name = name ?: result.name
    result.ussi = ussi ?: result.ussi
    result.className = className ?: result.className
    return result
  }

  /**
   * A null value is rejected; nullSafe() must wrap this adapter to write nulls.
   */
  override fun toJson(writer: JsonWriter, value_: Inputs?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("children")
    listOfInputAdapter.toJson(writer, value_.children)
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
