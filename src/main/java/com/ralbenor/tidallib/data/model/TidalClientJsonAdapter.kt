/*
 * Converts TidalClient objects to and from JSON with Moshi, handing each field to a per-type
 * adapter taken from the Moshi instance at construction. fromJson reads the object's names one by
 * one, clears a bit of mask0 for each known field, and skips unknown names. The mask then chooses
 * between the primary constructor and a defaults constructor found by reflection and cached in
 * constructorRef. toJson writes all four fields in a fixed order.
 */
package com.ralbenor.tidallib.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class TidalClientJsonAdapter(moshi: Moshi) : JsonAdapter<TidalClient>() {
  /**
   * Indexes returned by selectName follow this order: 0 id, 1 name, 2 authorizedForOffline, 3
   * authorizedForOfflineDate.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name",
      "authorizedForOffline", "authorizedForOfflineDate")

  private val longAdapter: JsonAdapter<Long> =
      moshi.adapter(Long::class.java, emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "name")

  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.java, emptySet(), "authorizedForOffline")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "authorizedForOfflineDate")

  /**
   * Volatile so that a constructor looked up on one thread is seen by others; a race only repeats
   * the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<TidalClient>? = null

  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("TidalClient").append(')') }

  override fun fromJson(reader: JsonReader): TidalClient {
    var id: Long? = 0L
    var name: String? = null
    var authorizedForOffline: Boolean? = false
    var authorizedForOfflineDate: String? = null
    // All bits start set; bits 1, 2, 4 and 8 stand for the four properties and are cleared when
    // the property is read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = longAdapter.fromJson(reader)
          // A JSON null for a non-null property throws here instead of falling back to the
          // default.
          if (id == null) throw Util.unexpectedNull("id", "id", reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          name = stringAdapter.fromJson(reader)
          if (name == null) throw Util.unexpectedNull("name", "name", reader)
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          authorizedForOffline = booleanAdapter.fromJson(reader)
          if (authorizedForOffline == null) throw Util.unexpectedNull("authorizedForOffline",
              "authorizedForOffline", reader)
          mask0 = mask0 and 4.inv()
        }
        3 -> {
          // Null is accepted without a check because this property is nullable.
          authorizedForOfflineDate = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 8.inv()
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
    return if (mask0 == -16) {
      // Reached only when the four low bits are all cleared: -1 with 1, 2, 4 and 8 cleared is -16,
      // meaning every property was present.
      TidalClient(
          id = id!!,
          name = name!!,
          authorizedForOffline = authorizedForOffline!!,
          authorizedForOfflineDate = authorizedForOfflineDate
      )
    } else {
      // Otherwise the synthetic constructor applies the Kotlin default for each bit still set;
      // JSON with only id and name leaves bits 4 and 8 set, giving authorizedForOffline false and
      // a null date.
      var tmp0 = constructorRef
      if (tmp0 == null) {
        // Parameter types must match the synthetic constructor exactly: primitive long and
        // boolean, the Int mask, then the marker class.
        tmp0 = TidalClient::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
            String::class.java, Boolean::class.javaPrimitiveType, String::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
        this.constructorRef = tmp0
      }
      // Locals for missing properties are still passed, but the constructor ignores them because
      // their mask bit is set.
      tmp0.newInstance(
        id,
        name,
        authorizedForOffline,
        authorizedForOfflineDate,
        mask0,
        /* DefaultConstructorMarker */ null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: TidalClient?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("authorizedForOffline")
    booleanAdapter.toJson(writer, value_.authorizedForOffline)
    writer.name("authorizedForOfflineDate")
    nullableStringAdapter.toJson(writer, value_.authorizedForOfflineDate)
    writer.endObject()
  }
}
