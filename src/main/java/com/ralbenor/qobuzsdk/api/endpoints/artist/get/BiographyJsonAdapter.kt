/*
 * Converts between JSON objects and Biography values with Moshi. fromJson reads the object key by
 * key, keeping "content" and "summary" and skipping any other key. toJson always writes both keys,
 * writing null when a field is null. Both fields share one nullable String adapter, obtained from
 * the Moshi instance once at construction.
 */
package com.ralbenor.qobuzsdk.api.endpoints.artist.get

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class BiographyJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Biography>() {
  /**
   * The index selectName returns is the position of the name here, so 0 reaches the content branch
   * and 1 reaches the summary branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("content",
      "summary")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "content")

  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter").append('(').append("Biography").append(')') }

  override fun fromJson(reader: JsonReader): Biography {
    var content: String? = null
    var summary: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A missing key leaves the field null, and if a key repeats, the last value read wins.
        0 -> content = nullableStringAdapter.fromJson(reader)
        1 -> summary = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Biography(
        content = content,
        summary = summary
    )
  }

  override fun toJson(writer: JsonWriter, value_: Biography?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("content")
    nullableStringAdapter.toJson(writer, value_.content)
    writer.name("summary")
    nullableStringAdapter.toJson(writer, value_.summary)
    writer.endObject()
  }
}
