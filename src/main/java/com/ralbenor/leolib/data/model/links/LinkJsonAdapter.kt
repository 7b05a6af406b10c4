/*
 * Converts a Link to and from a JSON object with Moshi, using one adapter per field type built
 * once from the supplied Moshi instance. fromJson gathers values into locals and a bit mask that
 * covers the five constructor parameters. It then calls the primary constructor when all five were
 * present, or a reflectively found default-arguments constructor otherwise, and afterwards sets
 * name, ussi and className as properties. toJson writes all eight keys back, mapping devices to
 * the key children and className to class.
 */
package com.ralbenor.leolib.data.model.links

import com.ralbenor.leolib.data.model.ChildRoot
import com.ralbenor.leolib.data.model.enums.LinkConnectionState
import com.ralbenor.leolib.data.model.enums.LinkConnectionType
import com.ralbenor.leolib.data.model.enums.LinkPairingState
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LinkJsonAdapter(moshi: Moshi) : JsonAdapter<Link>() {
  /**
   * Branch numbers in fromJson are indexes into this list, so any reordering of keys needs the
   * same change there.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("connectionType",
      "connectionState", "pairingState", "speed", "children", "name", "ussi", "class")

  private val linkConnectionTypeAdapter: JsonAdapter<LinkConnectionType> =
      moshi.adapter(LinkConnectionType::class.java, emptySet(), "connectionType")

  private val linkConnectionStateAdapter: JsonAdapter<LinkConnectionState> =
      moshi.adapter(LinkConnectionState::class.java, emptySet(), "connectionState")

  private val linkPairingStateAdapter: JsonAdapter<LinkPairingState> =
      moshi.adapter(LinkPairingState::class.java, emptySet(), "pairingState")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "speed")

  /**
   * Reads and writes the children array; nested ChildRoot objects go through whatever adapter the
   * Moshi instance supplies for that type.
   */
  private val listOfChildRootAdapter: JsonAdapter<List<ChildRoot>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ChildRoot::class.java), emptySet(),
          "devices")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  /**
   * Filled on the first object that lacks a constructor key and reused after that.
   */
  @Volatile
  private var constructorRef: Constructor<Link>? = null

  override fun toString(): String = "GeneratedJsonAdapter(Link)"

  override fun fromJson(reader: JsonReader): Link {
    var connectionType: LinkConnectionType? = null
    var connectionState: LinkConnectionState? = null
    var pairingState: LinkPairingState? = null
    // Unlike the other locals, speed starts at 0 rather than null. The defaults constructor takes
    // speed as a primitive int, and reflection cannot pass null to a primitive parameter, so an
    // absent speed still needs a placeholder value; the set bit 3 then makes the constructor use
    // its own default instead.
    var speed: Int? = 0
    var devices: List<ChildRoot>? = null
    var name: String? = null
    var ussi: String? = null
    var className: String? = null

    // Each cleared bit marks a constructor parameter that was present in the JSON
    var mask = -1
    // Bits 0 to 4 of mask follow the constructor order connectionType, connectionState,
    // pairingState, speed, devices; name, ussi and className leave it unchanged.
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Each enum has its own adapter, and a JSON null for any of these required fields throws
        // rather than leaving a null in the object.
        0 -> { connectionType = linkConnectionTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("connectionType", "connectionType", reader) ; mask = mask and 1.inv() }
        1 -> { connectionState = linkConnectionStateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("connectionState", "connectionState", reader) ; mask = mask and 2.inv() }
        2 -> { pairingState = linkPairingStateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pairingState", "pairingState", reader) ; mask = mask and 4.inv() }
        3 -> { speed = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("speed", "speed", reader) ; mask = mask and 8.inv() }
        // The JSON key children fills devices, so the error names both.
        4 -> { devices = listOfChildRootAdapter.fromJson(reader) ?: throw Util.unexpectedNull("devices", "children", reader) ; mask = mask and 16.inv() }
        5 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
        6 -> ussi = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ussi", "ussi", reader)
        7 -> className = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("className", "class", reader)
        -1 -> { reader.skipName() ; reader.skipValue() }
      }
    }
    reader.endObject()
    // All constructor parameters present: call the constructor directly, else use the defaults constructor
    return if (mask == 0xFFFFFFE0.toInt()) {
      // 0xFFFFFFE0 means all five low bits are clear, which guarantees that each asserted local
      // was assigned.
      Link(connectionType!!, connectionState!!, pairingState!!, speed!!, devices!!).apply {
        // Absent property keys keep the values set during construction.
        this.name = name ?: this.name
        this.ussi = ussi ?: this.ussi
        this.className = className ?: this.className
      }
    } else {
      // Example: an object with only the three state keys leaves mask at 0xFFFFFFF8; bits 3 and 4
      // are set, so the constructor below uses its defaults for speed and devices and ignores the
      // placeholder 0 and null passed for them.
      val ctor = constructorRef ?: Link::class.java
          .getDeclaredConstructor(
              LinkConnectionType::class.java, LinkConnectionState::class.java,
              LinkPairingState::class.java, Int::class.javaPrimitiveType, List::class.java,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
          ).also { constructorRef = it }
      ctor.newInstance(
          connectionType, connectionState, pairingState, speed, devices, mask, null
      ).apply {
        this.name = name ?: this.name
        this.ussi = ussi ?: this.ussi
        this.className = className ?: this.className
      }
    }
  }

  override fun toJson(writer: JsonWriter, value_: Link?) {
    // Writing a null Link is refused; wrap this adapter with nullSafe() to allow it.
    if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    // Writes the same eight keys that fromJson reads, in the same order, each through the adapter
    // used for reading it.
    writer.beginObject()
    writer.name("connectionType")
    linkConnectionTypeAdapter.toJson(writer, value_.connectionType)
    writer.name("connectionState")
    linkConnectionStateAdapter.toJson(writer, value_.connectionState)
    writer.name("pairingState")
    linkPairingStateAdapter.toJson(writer, value_.pairingState)
    writer.name("speed")
    intAdapter.toJson(writer, value_.speed)
    writer.name("children")
    listOfChildRootAdapter.toJson(writer, value_.devices)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("ussi")
    stringAdapter.toJson(writer, value_.ussi)
    writer.name("class")
    stringAdapter.toJson(writer, value_.className)
    writer.endObject()
  }
}
