/*
 * Reads and writes NetworkInterface.Wireless objects as JSON objects through Moshi, handing each
 * field's value to a per-type adapter obtained once from the Moshi instance. fromJson matches keys
 * against a fixed option table and records which of the first fourteen keys were seen in a bit
 * mask. It then picks either the plain constructor or Kotlin's default-argument constructor, found
 * by reflection and cached across calls. Six further properties are not constructor arguments and
 * are assigned after construction. toJson writes all twenty keys in the option table's order, so
 * the names "children" and "class" round-trip to accessPoints and className.
 */
package com.ralbenor.leolib.data.model.network

import com.ralbenor.leolib.data.model.ChildRoot
import com.ralbenor.leolib.data.model.enums.NetworkConnectionState
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.lang.reflect.Type
import kotlin.collections.emptySet

class NetworkInterface_WirelessJsonAdapter(
  moshi: Moshi
) : JsonAdapter<NetworkInterface.Wireless>() {
  /**
   * Order matters: selectName returns the position of the matched key, and the when branches in
   * fromJson use those positions, so inserting or reordering names here means renumbering the
   * branches and the mask bits.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("connectionState", "dhcp", "dns1",
      "dns2", "dns3", "dns4", "gateway", "ipAddress", "macAddress", "netmask", "wifiScanning",
      "wifiKey", "wifiSsid", "children", "cpu", "version", "changestamp", "name", "ussi", "class")

  private val networkConnectionStateAdapter: JsonAdapter<NetworkConnectionState> =
      moshi.adapter(NetworkConnectionState::class.java, emptySet(), "connectionState")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "dhcp")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "dns1")

  private val listOfChildRootAdapter: JsonAdapter<List<ChildRoot>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ChildRoot::class.java) as Type,
      emptySet(), "accessPoints")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "cpu")

  @Volatile
  private var constructorRef: Constructor<NetworkInterface.Wireless>? = null

  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("NetworkInterface.Wireless").append(')')
    }

  override fun fromJson(reader: JsonReader): NetworkInterface.Wireless {
    // Locals hold decoded values until the object ends; null, or the false placeholders for dhcp
    // and wifiScanning, means the key was absent, and the constructor ignores a placeholder whose
    // mask bit is still set.
    var connectionState: NetworkConnectionState? = null
    var dhcp: Boolean? = false
    var dns1: String? = null
    var dns2: String? = null
    var dns3: String? = null
    var dns4: String? = null
    var gateway: String? = null
    var ipAddress: String? = null
    var macAddress: String? = null
    var netmask: String? = null
    var wifiScanning: Boolean? = false
    var wifiKey: String? = null
    var wifiSsid: String? = null
    var accessPoints: List<ChildRoot>? = null
    var cpu: Int? = null
    var version: String? = null
    var changestamp: Int? = null
    var name: String? = null
    var ussi: String? = null
    var className: String? = null
    // Starts with all 32 bits set; each of keys 0 to 13 clears its own bit when read, so any bit
    // still set in positions 0 to 13 marks a parameter that should take its default value.
    var mask: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // An unknown key yields -1 and is skipped together with its value, so extra JSON fields are
      // tolerated.
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit JSON null for any recognized key throws through Util.unexpectedNull rather
          // than falling back to a default; only an absent key gets the default.
          connectionState = networkConnectionStateAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("connectionState", "connectionState", reader)
          mask = mask and (1 shl 0).inv()
        }
        1 -> {
          dhcp = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dhcp", "dhcp",
              reader)
          mask = mask and (1 shl 1).inv()
        }
        2 -> {
          dns1 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dns1", "dns1",
              reader)
          mask = mask and (1 shl 2).inv()
        }
        3 -> {
          dns2 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dns2", "dns2",
              reader)
          mask = mask and (1 shl 3).inv()
        }
        4 -> {
          dns3 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dns3", "dns3",
              reader)
          mask = mask and (1 shl 4).inv()
        }
        5 -> {
          dns4 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dns4", "dns4",
              reader)
          mask = mask and (1 shl 5).inv()
        }
        6 -> {
          gateway = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("gateway", "gateway",
              reader)
          mask = mask and (1 shl 6).inv()
        }
        7 -> {
          ipAddress = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ipAddress",
              "ipAddress", reader)
          mask = mask and (1 shl 7).inv()
        }
        8 -> {
          macAddress = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("macAddress",
              "macAddress", reader)
          mask = mask and (1 shl 8).inv()
        }
        9 -> {
          netmask = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("netmask",
              "netmask", reader)
          mask = mask and (1 shl 9).inv()
        }
        10 -> {
          wifiScanning = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("wifiScanning",
              "wifiScanning", reader)
          mask = mask and (1 shl 10).inv()
        }
        11 -> {
          wifiKey = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("wifiKey",
              "wifiKey", reader)
          mask = mask and (1 shl 11).inv()
        }
        12 -> {
          wifiSsid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("wifiSsid",
              "wifiSsid", reader)
          mask = mask and (1 shl 12).inv()
        }
        13 -> {
          // The JSON key is "children" but the value fills accessPoints, which is why the error
          // names both.
          accessPoints = listOfChildRootAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("accessPoints", "children", reader)
          mask = mask and (1 shl 13).inv()
        }
        // Keys 14 to 19 are not constructor parameters, so they leave the mask untouched and are
        // applied to the built object afterwards.
        14 -> cpu = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cpu", "cpu", reader)
        15 -> version = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version",
            "version", reader)
        16 -> changestamp = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("changestamp",
            "changestamp", reader)
        17 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        18 -> ussi = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ussi", "ussi",
            reader)
        19 -> className = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("className",
            "class", reader)
      }
    }
    reader.endObject()
    // All 14 defaulted parameters were read: the primary constructor can be called directly
    val result: NetworkInterface.Wireless = if (mask == 0xffffc000.toInt()) {
      NetworkInterface.Wireless(connectionState as NetworkConnectionState, dhcp as Boolean,
          dns1 as String, dns2 as String, dns3 as String, dns4 as String, gateway as String,
          ipAddress as String, macAddress as String, netmask as String, wifiScanning as Boolean,
          wifiKey as String, wifiSsid as String, accessPoints as List<ChildRoot>)
    } else {
      // Reached when at least one of the first fourteen keys was missing. Example: JSON lacking
      // only dhcp leaves bit 1 set, so mask is 0xffffc002 and the default-argument constructor
      // substitutes dhcp's declared default while using the other thirteen values.
      val localConstructor: Constructor<NetworkInterface.Wireless>? = constructorRef
      if (localConstructor == null) {
        // The parameter list must match the fourteen constructor parameters in order, followed by
        // the Int mask and the marker type that Kotlin appends to the default-argument
        // constructor; any change to Wireless's constructor needs the same change here and in the
        // newInstance arguments.
        val constructor = NetworkInterface.Wireless::class.java.getDeclaredConstructor(
            NetworkConnectionState::class.java, Boolean::class.javaPrimitiveType, String::class.java,
            String::class.java, String::class.java, String::class.java, String::class.java,
            String::class.java, String::class.java, String::class.java, Boolean::class.javaPrimitiveType,
            String::class.java, String::class.java, List::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER)
        this.constructorRef = constructor
        constructor
      } else {
         localConstructor
       }.newInstance(connectionState, dhcp, dns1, dns2, dns3, dns4, gateway, ipAddress, macAddress,
          netmask, wifiScanning, wifiKey, wifiSsid, accessPoints, mask, null)
    }
    // A key absent from the JSON leaves its local null, so the elvis keeps whatever value the
    // constructed object already holds instead of overwriting it.
    result.apply {
      this.cpu = cpu ?: this.cpu
      this.version = version ?: this.version
      this.changestamp = changestamp ?: this.changestamp
      this.name = name ?: this.name
      this.ussi = ussi ?: this.ussi
      this.className = className ?: this.className
    }
    return result
  }

  override fun toJson(writer: JsonWriter, value_: NetworkInterface.Wireless?) {
    // This adapter rejects null; callers that need JSON null must wrap it with nullSafe(), as the
    // message says.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every property is written, even ones that were absent on input, so the output always
    // contains all twenty keys, named as in the option table.
    writer.beginObject()
    writer.name("connectionState")
    networkConnectionStateAdapter.toJson(writer, value_.connectionState)
    writer.name("dhcp")
    booleanAdapter.toJson(writer, value_.dhcp)
    writer.name("dns1")
    stringAdapter.toJson(writer, value_.dns1)
    writer.name("dns2")
    stringAdapter.toJson(writer, value_.dns2)
    writer.name("dns3")
    stringAdapter.toJson(writer, value_.dns3)
    writer.name("dns4")
    stringAdapter.toJson(writer, value_.dns4)
    writer.name("gateway")
    stringAdapter.toJson(writer, value_.gateway)
    writer.name("ipAddress")
    stringAdapter.toJson(writer, value_.ipAddress)
    writer.name("macAddress")
    stringAdapter.toJson(writer, value_.macAddress)
    writer.name("netmask")
    stringAdapter.toJson(writer, value_.netmask)
    writer.name("wifiScanning")
    booleanAdapter.toJson(writer, value_.wifiScanning)
    writer.name("wifiKey")
    stringAdapter.toJson(writer, value_.wifiKey)
    writer.name("wifiSsid")
    stringAdapter.toJson(writer, value_.wifiSsid)
    // accessPoints is written under "children" so that option index 13 in fromJson reads it back
    // into the same property.
    writer.name("children")
    listOfChildRootAdapter.toJson(writer, value_.accessPoints)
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
