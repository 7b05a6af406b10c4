/*
 * Converts Descriptor.Subgenre objects to and from JSON with Moshi. fromJson matches each key
 * against the options table, reads values through shared String and Int adapters, and tracks in a
 * bitmask whether genre, the only constructor parameter, appeared. It then builds the object
 * through either the plain constructor or a default-filling constructor, and copies the ten other
 * values onto the object's mutable properties. toJson writes all eleven keys in a fixed order.
 */
package com.ralbenor.leolib.data.model.browse

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class Descriptor_SubgenreJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Descriptor.Subgenre>() {
  /**
   * The index order here must match the branch numbers in fromJson; the last entry is the JSON key
   * "class", which maps to the className property.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("genre", "description",
      "authority", "authorityId", "type", "cpu", "version", "changestamp", "name", "ussi",
      "class")

  /**
   * This one String adapter serves every String field in both directions.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "genre")

  /**
   * It is used for both cpu and changestamp.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "cpu")

  @Volatile
  private var constructorRef: Constructor<Descriptor.Subgenre>? = null

  public override fun toString(): String = "GeneratedJsonAdapter(Descriptor.Subgenre)"

  public override fun fromJson(reader: JsonReader): Descriptor.Subgenre {
    // Every local starts as null so that a missing key can be told apart from a value that was
    // read.
    var genre: String? = null
    var description: String? = null
    var authority: String? = null
    var authorityId: String? = null
    var type: String? = null
    var cpu: Int? = null
    var version: String? = null
    var changestamp: Int? = null
    var name: String? = null
    var ussi: String? = null
    var className: String? = null
    reader.beginObject()
    // Bits of the defaulted constructor parameters that were read from JSON are cleared.
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null for any known key fails here through Util.unexpectedNull instead of being
          // stored. Only genre clears a mask bit, because it is the only constructor parameter.
          genre = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("genre", "genre",
              reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }

        1 -> description = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("description",
            "description", reader)

        2 -> authority = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("authority",
            "authority", reader)

        3 -> authorityId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("authorityId",
            "authorityId", reader)

        4 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
            reader)

        5 -> cpu = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cpu", "cpu", reader)

        6 -> version = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version",
            "version", reader)

        7 -> changestamp = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("changestamp",
            "changestamp", reader)

        8 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)

        9 -> ussi = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ussi", "ussi",
            reader)

        10 -> className = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("className",
            "class", reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"genre":"x"} clears bit 0, so mask0 becomes 0xfffffffe and the plain constructor
    // runs. With no genre key, mask0 stays -1 and the default-filling path is taken.
    val result: Descriptor.Subgenre = if (mask0 == 0xfffffffe.toInt()) {
      Descriptor.Subgenre(
          genre = genre as String,
      )
    } else {
      // Missing values fall back to the constructor defaults.
      val localConstructor: Constructor<Descriptor.Subgenre> = this.constructorRef
          ?: Descriptor.Subgenre::class.java.getDeclaredConstructor(String::class.java,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it
          }
      // genre is passed as null while mask0 still has bit 0 set, so the constructor uses its own
      // default for genre; the trailing null fills the marker parameter.
      localConstructor.newInstance(genre, mask0, null)
    }
    // Properties outside the constructor are set after construction, and `?:` keeps the
    // constructed value for each key absent from the JSON.
    return result.apply {
      this.description = description ?: this.description
      this.authority = authority ?: this.authority
      this.authorityId = authorityId ?: this.authorityId
      this.type = type ?: this.type
      this.cpu = cpu ?: this.cpu
      this.version = version ?: this.version
      this.changestamp = changestamp ?: this.changestamp
      this.name = name ?: this.name
      this.ussi = ussi ?: this.ussi
      this.className = className ?: this.className
    }
  }

  public override fun toJson(writer: JsonWriter, value_: Descriptor.Subgenre?) {
    // Writing null requires wrapping this adapter with nullSafe(); a bare null is rejected.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All eleven keys are always written, including ones that were absent on read, so a round trip
    // can add keys the input lacked.
    writer.beginObject()
    writer.name("genre")
    stringAdapter.toJson(writer, value_.genre)
    writer.name("description")
    stringAdapter.toJson(writer, value_.description)
    writer.name("authority")
    stringAdapter.toJson(writer, value_.authority)
    writer.name("authorityId")
    stringAdapter.toJson(writer, value_.authorityId)
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("cpu")
    intAdapter.toJson(writer, value_.cpu)
    writer.name("version")
    stringAdapter.toJson(writer, value_.version)
    writer.name("changestamp")
    intAdapter.toJson(writer, value_.changestamp)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("ussi")
    stringAdapter.toJson(writer, value_.ussi)
    writer.name("class")
    stringAdapter.toJson(writer, value_.className)
    writer.endObject()
  }
}
