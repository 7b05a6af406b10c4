/*
 * Reads and writes a GetTags object as a JSON object with one key, "tags". The list itself is
 * passed to a Moshi adapter for List<Tag>. Reading matches names against a prebuilt option set and
 * skips unknown keys. Writing always emits the key, even when the list is null.
 */
package com.ralbenor.qobuzsdk.api.endpoints.playlist.getTags

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class GetTagsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GetTags>() {
  /**
   * Index 0 from selectName stands for "tags", and -1 means the name did not match.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("tags")

  private val nullableListOfTagAdapter: JsonAdapter<List<Tag>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Tag::class.java), emptySet(),
      "tags")

  override fun fromJson(reader: JsonReader): GetTags {
    var tags: List<Tag>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A repeated "tags" key overwrites the earlier list, so the last one wins.
        0 -> tags = nullableListOfTagAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return GetTags(
        tags = tags
    )
  }

  override fun toJson(writer: JsonWriter, value_: GetTags?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("tags")
    nullableListOfTagAdapter.toJson(writer, value_.tags)
    writer.endObject()
  }

  override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("GetTags").append(')')
    }
}
