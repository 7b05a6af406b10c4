/*
 * Reads and writes a StatusBoolean as a JSON object with one "status" boolean, handing the boolean
 * itself to an adapter taken from the Moshi instance. fromJson walks the object's names and builds
 * the object at the end; toJson writes only that one field.
 */
package com.ralbenor.qobuzsdk.api.identicalobjects

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class StatusBooleanJsonAdapter(moshi: Moshi) : JsonAdapter<StatusBoolean>() {
  private val options: JsonReader.Options = JsonReader.Options.of("status")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "status")

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("StatusBoolean").append(')')
    }

  override fun fromJson(reader: JsonReader): StatusBoolean {
    var status: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName gives 0 for "status" and -1 for any other name, so a repeated "status" key
      // overwrites the earlier value.
      when (reader.selectName(options)) {
        0 -> status = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
            "status", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A JSON null fails earlier as unexpectedNull; an absent key fails here as a missing property.
    return StatusBoolean(
        status = status ?: throw Util.missingProperty("status", "status", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: StatusBoolean?) {
    // A null value is rejected here instead of being written as JSON null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("status")
    booleanAdapter.toJson(writer, value_.status)
    writer.endObject()
  }
}
