/*
 * Converts between JSON objects and Links with Moshi. The JSON keys linkCount and children feed
 * the constructor parameters count and links, and six more keys feed settable properties. fromJson
 * accepts keys in any order and records in mask0 which defaulted constructor arguments it saw. It
 * then builds the object through the plain constructor, or, if any argument is missing, through
 * the reflective defaults constructor cached in constructorRef. toJson always writes all eight
 * keys in a fixed order, and each value type shares a single child adapter.
 */
package com.ralbenor.leolib.data.model.links

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LinksJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Links>() {
  /**
   * The position of each key here is the index selectName returns, so this order must match the
   * branches in fromJson; a key not listed gives -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("linkCount",
      "children", "cpu", "version", "changestamp", "name", "ussi", "class")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "count")

  private val listOfLinkAdapter: JsonAdapter<List<Link>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Link::class.java), emptySet(),
      "links")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "version")

  /**
   * The defaults constructor is looked up the first time it is needed and then reused; volatile
   * makes the stored reference visible to other threads.
   */
  @Volatile
  private var constructorRef: Constructor<Links>? = null

  /**
   * The capacity of 27 is the length of GeneratedJsonAdapter(Links): 21 + 5 + 1.
   */
  override fun toString(): String = buildString(27) {
      append("GeneratedJsonAdapter(").append("Links").append(')')
  }

  override fun fromJson(reader: JsonReader): Links {
    // This starts at 0 rather than null because the defaults constructor takes a primitive int;
    // while its mask bit stays set the constructor ignores this value.
    var count: Int? = 0
    var children: List<Link>? = null
    var cpu: Int? = null
    var version: String? = null
    var changestamp: Int? = null
    var name: String? = null
    var ussi: String? = null
    var className: String? = null
    // All bits set means every defaulted argument is still missing. Reading a key clears its bit,
    // 0x1 for count and 0x2 for children. A repeated key overwrites the earlier value and clears
    // the same bit again.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          count = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("count", "linkCount",
              reader)
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          children = listOfLinkAdapter.fromJson(reader) ?: throw Util.unexpectedNull("links",
              "children", reader)
          mask0 = mask0 and 0x2.inv()
        }
        // These six keys are not constructor arguments, so they leave mask0 alone; an explicit
        // JSON null still throws, naming both the property and the key.
        2 -> cpu = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cpu", "cpu", reader)
        3 -> version = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version",
            "version", reader)
        4 -> changestamp = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("changestamp",
            "changestamp", reader)
        5 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        6 -> ussi = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ussi", "ussi",
            reader)
        7 -> className = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("className",
            "class", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // With both bits cleared the mask is 0xfffffffc. If only linkCount is present the mask is
    // 0xfffffffe, bit 0x2 is still set, and the else branch lets the constructor default children.
    if (mask0 == 0xfffffffc.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return Links(count!!, children!!).also {
        // A property is replaced only when its key was read; otherwise it keeps the value the
        // object was constructed with.
        it.cpu = cpu ?: it.cpu
        it.version = version ?: it.version
        it.changestamp = changestamp ?: it.changestamp
        it.name = name ?: it.name
        it.ussi = ussi ?: it.ussi
        it.className = className ?: it.className
      }
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<Links> = this.constructorRef ?: Links::class.java.getDeclaredConstructor(kotlin.Int::class.javaPrimitiveType,
          List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The trailing null fills the marker slot. Bits still set in mask0 tell the constructor
      // which arguments to replace with their defaults, so a null children here is not used.
      val result: Links = localConstructor.newInstance(count, children, mask0, null)
      result.cpu = cpu ?: result.cpu
      result.version = version ?: result.version
      result.changestamp = changestamp ?: result.changestamp
      result.name = name ?: result.name
      result.ussi = ussi ?: result.ussi
      result.className = className ?: result.className
      return result
    }
  }

  /**
   * A null Links is rejected; wrap the adapter with nullSafe to accept one. Keys are written under
   * their JSON names, so className goes out as class.
   */
  override fun toJson(writer: JsonWriter, value_: Links?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("linkCount")
    intAdapter.toJson(writer, value_.count)
    writer.name("children")
    listOfLinkAdapter.toJson(writer, value_.links)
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
