/*
 * Reads and writes TopHit as a JSON object holding a string type and a nested Value, with both
 * sub-adapters fetched from Moshi once at construction. fromJson skips unknown keys and leaves
 * absent ones null, while toJson always emits both keys in the order type, value.
 */
package com.ralbenor.tidalsdk.api.search

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class TopHitJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TopHit>() {
  /**
   * Index 0 selects type and index 1 selects value, matching the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type", "value")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "type")

  private val nullableValueAdapter: JsonAdapter<Value?> = moshi.adapter(Value::class.java,
      emptySet(), "value")

  override fun toString(): String = buildString(28) {
      append("GeneratedJsonAdapter(").append("TopHit").append(')') }

  /**
   * For example, {"value":null,"foo":[1]} skips foo and returns TopHit(type=null, value=null),
   * because neither field is required.
   */
  override fun fromJson(reader: JsonReader): TopHit {
    var type: String? = null
    var value: Value? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> type = nullableStringAdapter.fromJson(reader)
        1 -> value = nullableValueAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    return TopHit(
        type = type,
        value = value
    )
  }

  /**
   * A null root is rejected rather than written, so a caller that needs null support must wrap
   * this adapter first.
   */
  override fun toJson(writer: JsonWriter, value: TopHit?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    nullableStringAdapter.toJson(writer, value.type)
    writer.name("value")
    nullableValueAdapter.toJson(writer, value.value)
    writer.endObject()
  }
}
