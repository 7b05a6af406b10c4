/*
 * Reads and writes AccessPoint JSON with Moshi. Only encryption and wifiSsid feed the constructor,
 * and a bit mask tracks them so that absent ones take their declared defaults through the cached
 * synthetic constructor. The other six keys (cpu, version, changestamp, name, ussi and class) are
 * held in locals and then assigned to the built object. When one of them is missing, the object
 * keeps its existing value. toJson always emits all eight keys.
 */
package com.ralbenor.leolib.data.model.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AccessPointJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AccessPoint>() {
  /**
   * A key's position in this list decides the index that selectName returns, and the when in
   * fromJson branches on that index.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("encryption", "wifiSsid", "cpu",
      "version", "changestamp", "name", "ussi", "class")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "encryption")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "wifiSsid")

  /**
   * This is set the first time an object is built with a constructor key missing, and reused
   * afterwards.
   */
  @Volatile
  private var constructorRef: Constructor<AccessPoint>? = null

  override fun toString(): String = buildString(33) {
    append("GeneratedJsonAdapter(").append("AccessPoint").append(')')
  }

  override fun fromJson(reader: JsonReader): AccessPoint {
    // This is a boxed 0 rather than null because the synthetic constructor's first parameter is a
    // primitive int, and reflection cannot fill it from null even when its default will be used.
    var encryption: Int? = 0
    var wifiSsid: String? = null
    var cpu: Int? = null
    var version: String? = null
    var changestamp: Int? = null
    var name: String? = null
    var ussi: String? = null
    var className: String? = null
    // Bit 0 stands for encryption and bit 1 for wifiSsid; each bit stays set until its key is
    // read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          encryption = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("encryption",
              "encryption", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          wifiSsid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("wifiSsid",
              "wifiSsid", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        // If any of these keys holds JSON null, the call throws instead of skipping the key.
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
      }
    }
    reader.endObject()
    val result: AccessPoint
    // All constructor properties present: call the primary constructor directly
    if (mask0 == 0xfffffffc.toInt()) {
      result = AccessPoint(
          encryption = encryption as Int,
          wifiSsid = wifiSsid as String
      )
    } else {
      // Missing properties fall back to defaults through the synthetic constructor
      val localConstructorRef = this.constructorRef ?: AccessPoint::class.java
          .getDeclaredConstructor(Int::class.javaPrimitiveType, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
          .also { this.constructorRef = it }
      // The arguments follow the reflected signature: both properties, then the mask, then null in
      // the marker slot.
      result = localConstructorRef.newInstance(
          encryption,
          wifiSsid,
          mask0,
          null)
    }
    // This runs after either branch, so any key absent from the JSON leaves the object's current
    // value in place.
    result.cpu = cpu ?: result.cpu
    result.version = version ?: result.version
    result.changestamp = changestamp ?: result.changestamp
    result.name = name ?: result.name
    result.ussi = ussi ?: result.ussi
    result.className = className ?: result.className
    return result
  }

  /**
   * Writes the same eight keys the options list reads, in the same order, including the ones
   * assigned after construction.
   */
  override fun toJson(writer: JsonWriter, value_: AccessPoint?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("encryption")
    intAdapter.toJson(writer, value_.encryption)
    writer.name("wifiSsid")
    stringAdapter.toJson(writer, value_.wifiSsid)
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
