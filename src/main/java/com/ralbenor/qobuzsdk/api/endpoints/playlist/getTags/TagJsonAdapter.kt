/*
 * Converts a Tag to and from a JSON object with four string keys, all handled by one shared
 * nullable String adapter. Decoding walks the object once and matches each name by its index in
 * the option list. Any key not seen stays null. Writing emits all four keys in a fixed order,
 * using JSON null for null fields.
 */
package com.ralbenor.qobuzsdk.api.endpoints.playlist.getTags

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class TagJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Tag>() {
  /**
   * The order here fixes the indexes 0 to 3 used in fromJson, so reordering one without the other
   * would fill the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("featured_tag_id",
      "name_json",
      "position",
      "slug")

  /**
   * One adapter serves all four fields because they share the type String?.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "featuredTagId")

  override fun fromJson(reader: JsonReader): Tag {
    var featuredTagId: String? = null
    var nameJson: String? = null
    var position: String? = null
    var slug: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // For example, a "slug" key yields index 3 and sets slug, while an unlisted key yields -1
      // and is skipped.
      when (reader.selectName(options)) {
        0 -> featuredTagId = nullableStringAdapter.fromJson(reader)
        1 -> nameJson = nullableStringAdapter.fromJson(reader)
        2 -> position = nullableStringAdapter.fromJson(reader)
        3 -> slug = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Tag(
        featuredTagId = featuredTagId,
        nameJson = nameJson,
        position = position,
        slug = slug
    )
  }

  override fun toJson(writer: JsonWriter, value_: Tag?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("featured_tag_id")
    nullableStringAdapter.toJson(writer, value_.featuredTagId)
    writer.name("name_json")
    nullableStringAdapter.toJson(writer, value_.nameJson)
    writer.name("position")
    nullableStringAdapter.toJson(writer, value_.position)
    writer.name("slug")
    nullableStringAdapter.toJson(writer, value_.slug)
    writer.endObject()
  }

  override fun toString(): String = buildString(25) {
      append("GeneratedJsonAdapter(").append("Tag").append(')')
    }
}
