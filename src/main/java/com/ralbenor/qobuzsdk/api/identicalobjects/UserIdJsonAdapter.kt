/*
 * Converts UserId to and from a JSON object with an optional "id" number. Unlike the status
 * adapters, reading never fails on a missing or null id: it leaves id null and builds the object
 * anyway.
 */
package com.ralbenor.qobuzsdk.api.identicalobjects

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class UserIdJsonAdapter(moshi: Moshi) : JsonAdapter<UserId>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id")

  /**
   * javaObjectType gives the boxed java.lang.Long rather than primitive long, so this adapter can
   * return and accept null.
   */
  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "id")

  override fun toString(): String = buildString(28) {
      append("GeneratedJsonAdapter(").append("UserId").append(')')
    }

  override fun fromJson(reader: JsonReader): UserId {
    var id: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null and a missing key both end with id as null.
        0 -> id = nullableLongAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return UserId(
        id = id
    )
  }

  override fun toJson(writer: JsonWriter, value_: UserId?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    nullableLongAdapter.toJson(writer, value_.id)
    writer.endObject()
  }
}
