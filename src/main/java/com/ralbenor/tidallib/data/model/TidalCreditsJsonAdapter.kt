/*
 * Converts TidalCredits to and from JSON with Moshi, reading type as a required string and
 * contributors through a list adapter that delegates each element to TidalContributor's adapter.
 * As in the other model adapters, mask0 records which fields appeared and selects the direct
 * constructor or a cached reflective one that applies defaults.
 */
package com.ralbenor.tidallib.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class TidalCreditsJsonAdapter(moshi: Moshi) : JsonAdapter<TidalCredits>() {
  private val options: JsonReader.Options = JsonReader.Options.of("type", "contributors")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "type")

  /**
   * The element type is built with Types.newParameterizedType so Moshi resolves a contributor
   * adapter for each list entry.
   */
  private val nullableListOfTidalContributorAdapter: JsonAdapter<List<TidalContributor>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, TidalContributor::class.java),
      emptySet(), "contributors")

  @Volatile
  private var constructorRef: Constructor<TidalCredits>? = null

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("TidalCredits").append(')') }

  override fun fromJson(reader: JsonReader): TidalCredits {
    var type: String? = null
    var contributors: List<TidalContributor> ? = null
    // Bit 1 is type and bit 2 is contributors.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          type = stringAdapter.fromJson(reader)
          if (type == null) throw Util.unexpectedNull("type", "type", reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          // An explicit JSON null is kept as null and does not become the emptyList default,
          // because the bit is still cleared.
          contributors = nullableListOfTidalContributorAdapter.fromJson(reader)
          mask0 = mask0 and 2.inv()
        }
        -1 -> {
          // Unknown name, skip it
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()

    // Bits still set in mask0 mark properties missing from the JSON, left to their defaults
    @Suppress("ComplexCondition", "UNCHECKED_CAST")
    return if (mask0 == -4) {
      // -1 with bits 1 and 2 cleared is -4, so both fields were present.
      TidalCredits(
          type = type!!,
          contributors = contributors
      )
    } else {
      // A missing field leaves its bit set, so type defaults to an empty string and contributors
      // to an empty list.
      var tmp0 = constructorRef
      if (tmp0 == null) {
        // List::class.java is the erased parameter type the JVM sees for the generic list.
        tmp0 = TidalCredits::class.java.getDeclaredConstructor(String::class.java, List::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
        this.constructorRef = tmp0
      }
      tmp0.newInstance(
        type,
        contributors,
        mask0,
        /* DefaultConstructorMarker */ null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: TidalCredits?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("contributors")
    nullableListOfTidalContributorAdapter.toJson(writer, value_.contributors)
    writer.endObject()
  }
}
