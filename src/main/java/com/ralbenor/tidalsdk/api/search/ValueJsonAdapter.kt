/*
 * Converts Value to and from JSON using three sub-adapters: one for a list of strings, one for Int
 * and one for String, with the last two each serving several fields. fromJson gathers recognized
 * keys into locals, skips unknown ones and builds Value once the object ends. toJson writes all
 * six keys in a fixed order.
 */
package com.ralbenor.tidalsdk.api.search

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class ValueJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Value>() {
  /**
   * The indices 0 to 5 here must stay in step with the when branches in fromJson, since selectName
   * returns the position in this list.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("artistTypes", "id", "name",
      "picture", "popularity", "url")

  /**
   * Types.newParameterizedType builds List<String> as a runtime type, because List::class.java
   * alone would carry no element type for Moshi to pick an element adapter.
   */
  private val nullableListOfNullableStringAdapter: JsonAdapter<List<String?>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
      emptySet(), "artistTypes")

  /**
   * javaObjectType asks for the boxed Integer rather than a primitive int so the field can hold
   * null; this one adapter also reads and writes popularity.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "id")

  /**
   * This single String adapter is shared by name, picture and url.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "name")

  override fun toString(): String = buildString(27) {
      append("GeneratedJsonAdapter(").append("Value").append(')') }

  /**
   * For example, {"id":7,"popularity":3,"x":true} skips x and returns Value with id=7,
   * popularity=3 and the other four fields null.
   */
  override fun fromJson(reader: JsonReader): Value {
    var artistTypes: List<String?>? = null
    var id: Int? = null
    var name: String? = null
    var picture: String? = null
    var popularity: Int? = null
    var url: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> artistTypes = nullableListOfNullableStringAdapter.fromJson(reader)
        1 -> id = nullableIntAdapter.fromJson(reader)
        2 -> name = nullableStringAdapter.fromJson(reader)
        3 -> picture = nullableStringAdapter.fromJson(reader)
        4 -> popularity = nullableIntAdapter.fromJson(reader)
        5 -> url = nullableStringAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    return Value(
        artistTypes = artistTypes,
        id = id,
        name = name,
        picture = picture,
        popularity = popularity,
        url = url
    )
  }

  /**
   * A null root throws here; otherwise all six names are emitted in the same order as options,
   * each followed by its possibly null value.
   */
  override fun toJson(writer: JsonWriter, value: Value?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("artistTypes")
    nullableListOfNullableStringAdapter.toJson(writer, value.artistTypes)
    writer.name("id")
    nullableIntAdapter.toJson(writer, value.id)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value.name)
    writer.name("picture")
    nullableStringAdapter.toJson(writer, value.picture)
    writer.name("popularity")
    nullableIntAdapter.toJson(writer, value.popularity)
    writer.name("url")
    nullableStringAdapter.toJson(writer, value.url)
    writer.endObject()
  }
}
