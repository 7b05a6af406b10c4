/*
 * Reads and writes an Update as a JSON object whose only known key is id. fromJson reads id
 * through a nullable Long adapter and skips any other key, so {"id":7,"x":[1]} gives Update(7) and
 * {} gives Update(null). toJson throws when given a null Update.
 */
package com.ralbenor.qobuzsdk.api.endpoints.playlist.update

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class UpdateJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Update>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id")

  /**
   * javaObjectType asks for the boxed java.lang.Long type, so this adapter can return null.
   */
  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter<Long?>(Long::class.javaObjectType, emptySet(), "id")

  override fun toString(): kotlin.String = buildString(28) {
      append("GeneratedJsonAdapter(").append("Update").append(')') }

  override fun fromJson(reader: JsonReader): Update {
    var id: Long? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> id = this.nullableLongAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Update(
        id = id
    )
  }

  override fun toJson(writer: JsonWriter, value_: Update?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    this.nullableLongAdapter.toJson(writer, value_.id)
    writer.endObject()
  }
}
