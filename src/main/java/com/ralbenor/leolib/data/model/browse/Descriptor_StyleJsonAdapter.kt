/*
 * Reads and writes Descriptor.Style as a JSON object: "subgenre" is the one constructor value, and
 * the other ten keys fill properties inherited from Descriptor and its base. fromJson stores each
 * recognised value in a local, skips unknown keys and throws on explicit nulls. It then constructs
 * the object directly when "subgenre" was present, or through the cached synthetic defaults
 * constructor otherwise. Inherited properties are assigned after construction and keep their
 * defaults when absent. toJson always emits all eleven keys.
 */
package com.ralbenor.leolib.data.model.browse

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Turns JSON into [Descriptor.Style] objects and vice versa.
 */
public class Descriptor_StyleJsonAdapter(moshi: Moshi) : JsonAdapter<Descriptor.Style>() {
  /**
   * selectName returns a name's position in this list, so the order must match the when branches
   * in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("subgenre", "description",
      "authority", "authorityId", "type", "cpu", "version", "changestamp", "name", "ussi",
      "class")

  /**
   * One String adapter serves subgenre and all eight string properties.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "subgenre")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "cpu")

  @Volatile
  private var constructorRef: Constructor<Descriptor.Style>? = null

  override fun toString(): String = "GeneratedJsonAdapter(Descriptor.Style)"

  override fun fromJson(reader: JsonReader): Descriptor.Style {
    var subgenre: String? = null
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
    // Bit 0 marks whether subgenre still needs its default; -1 starts with every bit set.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A JSON null for subgenre or any other known key throws instead of falling back to the
          // default.
          subgenre = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("subgenre",
              "subgenre", reader)
          // Clears bit 0, so a present subgenre yields -2 (0xfffffffe).
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          description = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("description",
              "description", reader)
        }
        2 -> {
          authority = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("authority",
              "authority", reader)
        }
        3 -> {
          authorityId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("authorityId",
              "authorityId", reader)
        }
        4 -> {
          type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
        }
        5 -> {
          cpu = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cpu", "cpu", reader)
        }
        6 -> {
          version = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version",
              "version", reader)
        }
        7 -> {
          changestamp = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("changestamp",
              "changestamp", reader)
        }
        8 -> {
          name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
        }
        9 -> {
          ussi = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ussi", "ussi", reader)
        }
        10 -> {
          className = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("className",
              "class", reader)
        }
      }
    }
    reader.endObject()
    // True only when subgenre was read, which keeps the following cast from meeting null.
    if (mask0 == 0xfffffffe.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly.
      val result = Descriptor.Style(
          subgenre = subgenre as String
      )
      // Properties whose keys were absent keep the values set during construction.
      result.description = description ?: result.description
      result.authority = authority ?: result.authority
      result.authorityId = authorityId ?: result.authorityId
      result.type = type ?: result.type
      result.cpu = cpu ?: result.cpu
      result.version = version ?: result.version
      result.changestamp = changestamp ?: result.changestamp
      result.name = name ?: result.name
      result.ussi = ussi ?: result.ussi
      result.className = className ?: result.className
      return result
    }
    // Reflectively invoke the synthetic defaults constructor.
    val localConstructor: Constructor<Descriptor.Style> = this.constructorRef ?: Descriptor.Style::class.java.getDeclaredConstructor(String::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    // The final null is passed for the marker parameter that only the synthetic constructor
    // declares.
    return localConstructor.newInstance(
        subgenre,
        mask0,
        null
    ).apply {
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

  /**
   * Emits all eleven keys in a fixed order whatever their values; className goes out as class.
   */
  override fun toJson(writer: JsonWriter, value_: Descriptor.Style?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("subgenre")
    stringAdapter.toJson(writer, value_.subgenre)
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
