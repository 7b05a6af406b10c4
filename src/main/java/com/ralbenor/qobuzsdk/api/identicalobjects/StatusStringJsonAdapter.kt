/*
 * Converts StatusString to and from a JSON object holding one "status" string, with the string
 * handled by an adapter from the Moshi instance. Reading skips unknown names and fails if "status"
 * is null or absent, and writing emits only "status".
 */
package com.ralbenor.qobuzsdk.api.identicalobjects

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class StatusStringJsonAdapter(moshi: Moshi) : JsonAdapter<StatusString>() {
  private val options: JsonReader.Options = JsonReader.Options.of("status")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "status")

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("StatusString").append(')')
    }

  override fun fromJson(reader: JsonReader): StatusString {
    var status: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
            "status", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example {"status":"ok","x":1} gives StatusString("ok"), while {} throws a
    // missing-property error.
    return StatusString(
        status = status ?: throw Util.missingProperty("status", "status", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: StatusString?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("status")
    stringAdapter.toJson(writer, value_.status)
    writer.endObject()
  }
}
