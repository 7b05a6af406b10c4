/*
 * Converts SpotifyPresets to and from JSON with Moshi, mapping the keys presets, cpu, version,
 * changestamp, name, ussi and class onto the object's fields. fromJson matches each key against a
 * fixed option table and decodes values with shared list, int and string adapters. It then builds
 * the object through one of two constructors, depending on whether presets appeared, and assigns
 * the other fields afterwards. toJson writes the same seven keys in a fixed order.
 */
package com.ralbenor.leolib.data.model.inputs

import com.ralbenor.leolib.data.model.ChildRoot
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SpotifyPresetsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SpotifyPresets>() {
  /**
   * The key order fixes the indices that selectName returns, so index 0 is presets and 6 is class,
   * matching the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("presets", "cpu", "version",
      "changestamp", "name", "ussi", "class")

  private val listOfChildRootAdapter: JsonAdapter<List<ChildRoot>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ChildRoot::class.java), emptySet(),
      "children")

  /**
   * Shared by cpu and changestamp, just as the string adapter below serves version, name, ussi and
   * class.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "cpu")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "version")

  /**
   * Constructor that takes a defaults bitmask, looked up on first need and then cached; a race
   * between threads only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<SpotifyPresets>? = null

  override fun toString(): String  {
    return "GeneratedJsonAdapter(SpotifyPresets)".toString()
  }

  override fun fromJson(reader: JsonReader): SpotifyPresets {
    // A set bit 0 means children must take its default; -1 starts with every bit set.
    var mask1 = -1
    reader.beginObject()
    var children: List<ChildRoot>? = null
    var cpu: Int? = null
    var version: String? = null
    var changestamp: Int? = null
    var name: String? = null
    var ussi: String? = null
    var className: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown keys are dropped together with their value.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit JSON null here, or for any other known key, throws instead of falling back
          // to a default.
          children = listOfChildRootAdapter.fromJson(reader) ?: throw Util.unexpectedNull("children",
              "presets", reader)
          // Clearing bit 0 turns -1 into 0xfffffffe, the value tested after the loop.
          mask1 = mask1 and 0xfffffffe.toInt()
        }
        1 -> cpu = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cpu", "cpu", reader)
        2 -> version = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version",
            "version", reader)
        3 -> changestamp = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("changestamp",
            "changestamp", reader)
        4 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        5 -> ussi = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ussi", "ussi",
            reader)
        6 -> className = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("className",
            "class", reader)
        else -> {
        }
      }
    }
    reader.endObject()
    // With presets present the plain constructor is enough; otherwise the mask stays -1, so bit 0
    // tells the defaults constructor to replace the null children with its default.
    val `result` = if (mask1 == 0xfffffffe.toInt()) {
      SpotifyPresets(
          children = children!!
      )
    } else {
      // Defaults missing constructor arguments through the synthetic constructor
      val localConstructor: Constructor<SpotifyPresets> = this.constructorRef ?:
          SpotifyPresets::class.java.getDeclaredConstructor(List::class.java, Int::class.java,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      localConstructor.newInstance(
          children,
          mask1,
          null
      )
    }
    // These fields are set outside the constructor; each keeps the object's initial value unless
    // its key appeared.
    result.cpu = cpu ?: result.cpu
    result.version = version ?: result.version
    result.changestamp = changestamp ?: result.changestamp
    result.name = name ?: result.name
    result.ussi = ussi ?: result.ussi
    result.className = className ?: result.className
    return result
  }

  override fun toJson(writer: JsonWriter, value_: SpotifyPresets?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Every field is written, with className emitted under the key class.
    writer.name("presets")
    listOfChildRootAdapter.toJson(writer, value_.children)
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
