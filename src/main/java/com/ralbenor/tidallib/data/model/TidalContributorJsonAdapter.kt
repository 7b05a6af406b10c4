/*
 * Converts TidalContributor to and from JSON with Moshi, using one adapter for the nullable id and
 * one shared String adapter for name and role. fromJson clears one bit of mask0 per known name and
 * skips the rest. A full mask builds through the primary constructor; a partial one goes through a
 * cached reflective constructor that fills in the defaults.
 */
package com.ralbenor.tidallib.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class TidalContributorJsonAdapter(moshi: Moshi) : JsonAdapter<TidalContributor>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "role")

  /**
   * Uses the boxed Long type so a JSON null id can be read and written.
   */
  private val nullableLongAdapter: JsonAdapter<Long?> =
      moshi.adapter(Long::class.javaObjectType, emptySet(), "id")

  /**
   * Shared by name and role, since both are non-null strings.
   */
  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "name")

  @Volatile
  private var constructorRef: Constructor<TidalContributor>? = null

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("TidalContributor").append(')') }

  override fun fromJson(reader: JsonReader): TidalContributor {
    var id: Long? = null
    var name: String? = null
    var role: String? = null
    // Bits 1, 2 and 4 stand for id, name and role and are cleared as each is read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // No null check: an explicit null id is kept, which is also the default.
          id = nullableLongAdapter.fromJson(reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          name = stringAdapter.fromJson(reader)
          if (name == null) throw Util.unexpectedNull("name", "name", reader)
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          role = stringAdapter.fromJson(reader)
          if (role == null) throw Util.unexpectedNull("role", "role", reader)
          mask0 = mask0 and 4.inv()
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
    return if (mask0 == -8) {
      // -1 with bits 1, 2 and 4 cleared is -8, so all three properties were present.
      TidalContributor(
          id = id,
          name = name!!,
          role = role!!
      )
    } else {
      // With any bit left set, the defaults constructor fills in null id or empty name and role
      // for the missing ones.
      var tmp0 = constructorRef
      if (tmp0 == null) {
        tmp0 = TidalContributor::class.java.getDeclaredConstructor(Long::class.javaObjectType, String::class.java,
            String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
        this.constructorRef = tmp0
      }
      // The mask tells the constructor which of these arguments to replace with defaults.
      tmp0.newInstance(
        id,
        name,
        role,
        mask0,
        /* DefaultConstructorMarker */ null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: TidalContributor?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    nullableLongAdapter.toJson(writer, value_.id)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("role")
    stringAdapter.toJson(writer, value_.role)
    writer.endObject()
  }
}
