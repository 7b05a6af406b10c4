/*
 * Converts Device.DeviceCDRom objects to and from JSON with Moshi, using one delegate adapter per
 * value type taken from the Moshi instance. Reading walks the keys once and stores each recognized
 * value in a local. A bitmask records whether the two constructor parameters, drive and state,
 * were seen. The plain constructor builds the result when both were present; otherwise a
 * reflectively found defaults constructor does. The other eleven properties are then assigned from
 * the locals, and writing emits all thirteen keys in a fixed order.
 */
package com.ralbenor.leolib.data.model.devices

import com.ralbenor.leolib.data.model.enums.CDRomState
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class Device_DeviceCDRomJsonAdapter(moshi: Moshi) : JsonAdapter<Device.DeviceCDRom>() {
  /**
   * Key order fixes the index that selectName returns, from drive at 0 to class at 12, and the
   * when branches in fromJson depend on those positions.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("drive", "state", "vendor",
      "model", "serial", "location", "connected", "cpu", "version", "changestamp", "name", "ussi",
      "class")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "drive")

  private val cDRomStateAdapter: JsonAdapter<CDRomState> = moshi.adapter<CDRomState>(CDRomState::class.java,
      emptySet(), "state")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java,
      emptySet(), "connected")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType,
      emptySet(), "cpu")

  @Volatile
  private var constructorRef: Constructor<Device.DeviceCDRom>? = null

  /**
   * Capacity 40 is the exact length of the produced text: 21 characters for the prefix, 18 for the
   * type name and 1 for the parenthesis.
   */
  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("Device.DeviceCDRom").append(')')
    }

  override fun fromJson(reader: JsonReader): Device.DeviceCDRom {
    var drive: String? = null
    var state: CDRomState? = null
    var vendor: String? = null
    var model: String? = null
    var serial: String? = null
    var location: String? = null
    var connected: Boolean? = null
    var cpu: Int? = null
    var version: String? = null
    var changestamp: Int? = null
    var name: String? = null
    var ussi: String? = null
    var className: String? = null
    // All bits start set; reading drive clears bit 0 and reading state clears bit 1, so a bit
    // still set marks a constructor parameter the JSON did not supply.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          drive = stringAdapter.fromJson(reader)
          // An explicit JSON null for any key throws instead of being stored, so a local left null
          // later can only mean its key was absent.
          if (drive == null) {
            throw Util.unexpectedNull("drive", "drive", reader)
          }
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          state = cDRomStateAdapter.fromJson(reader)
          if (state == null) {
            throw Util.unexpectedNull("state", "state", reader)
          }
          mask0 = mask0 and 0x2.inv()
        }
        2 -> {
          vendor = stringAdapter.fromJson(reader)
          if (vendor == null) {
            throw Util.unexpectedNull("vendor", "vendor", reader)
          }
        }
        3 -> {
          model = stringAdapter.fromJson(reader)
          if (model == null) {
            throw Util.unexpectedNull("model", "model", reader)
          }
        }
        4 -> {
          serial = stringAdapter.fromJson(reader)
          if (serial == null) {
            throw Util.unexpectedNull("serial", "serial", reader)
          }
        }
        5 -> {
          location = stringAdapter.fromJson(reader)
          if (location == null) {
            throw Util.unexpectedNull("location", "location", reader)
          }
        }
        6 -> {
          connected = booleanAdapter.fromJson(reader)
          if (connected == null) {
            throw Util.unexpectedNull("connected", "connected", reader)
          }
        }
        7 -> {
          cpu = intAdapter.fromJson(reader)
          if (cpu == null) {
            throw Util.unexpectedNull("cpu", "cpu", reader)
          }
        }
        8 -> {
          version = stringAdapter.fromJson(reader)
          if (version == null) {
            throw Util.unexpectedNull("version", "version", reader)
          }
        }
        9 -> {
          changestamp = intAdapter.fromJson(reader)
          if (changestamp == null) {
            throw Util.unexpectedNull("changestamp", "changestamp", reader)
          }
        }
        10 -> {
          name = stringAdapter.fromJson(reader)
          if (name == null) {
            throw Util.unexpectedNull("name", "name", reader)
          }
        }
        11 -> {
          ussi = stringAdapter.fromJson(reader)
          if (ussi == null) {
            throw Util.unexpectedNull("ussi", "ussi", reader)
          }
        }
        12 -> {
          className = stringAdapter.fromJson(reader)
          if (className == null) {
            // The first argument is the Kotlin property name and the second is the JSON key, which
            // differ for this field.
            throw Util.unexpectedNull("className", "class", reader)
          }
        }
        -1 -> {
          // Unknown keys are consumed together with their values, so the reader moves on to the
          // next key.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffffc is -1 with bits 0 and 1 cleared, which means both drive and state were read, so
    // the non-null assertions hold.
    val result: Device.DeviceCDRom = if (mask0 == 0xfffffffc.toInt()) {
      Device.DeviceCDRom(
          drive!!,
          state!!
      )
    } else {
      // Reached when drive or state is missing. For example, JSON with only state leaves mask0 at
      // 0xfffffffd, and the set bit 0 makes the constructor take drive from its declared default.
      val localConstructor: Constructor<Device.DeviceCDRom> = this.constructorRef ?:
          Device.DeviceCDRom::class.java.getDeclaredConstructor(String::class.java,
          CDRomState::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      localConstructor.newInstance(
          drive, 
          state, 
          mask0, 
          null
      )
    }
    // Absent keys left their locals null, so the elvis keeps the value the constructor already
    // gave each property.
    result.apply {
      this.vendor = vendor ?: this.vendor
      this.model = model ?: this.model
      this.serial = serial ?: this.serial
      this.location = location ?: this.location
      this.connected = connected ?: this.connected
      this.cpu = cpu ?: this.cpu
      this.version = version ?: this.version
      this.changestamp = changestamp ?: this.changestamp
      this.name = name ?: this.name
      this.ussi = ussi ?: this.ussi
      this.className = className ?: this.className
    }
    return result
  }

  override fun toJson(writer: JsonWriter, value_: Device.DeviceCDRom?) {
    if (value_ === null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every property is written, including the eleven that fromJson treats as optional, so each
    // object written here carries all thirteen keys.
    writer.beginObject()
    writer.name("drive")
    stringAdapter.toJson(writer, value_.drive)
    writer.name("state")
    cDRomStateAdapter.toJson(writer, value_.state)
    writer.name("vendor")
    stringAdapter.toJson(writer, value_.vendor)
    writer.name("model")
    stringAdapter.toJson(writer, value_.model)
    writer.name("serial")
    stringAdapter.toJson(writer, value_.serial)
    writer.name("location")
    stringAdapter.toJson(writer, value_.location)
    writer.name("connected")
    booleanAdapter.toJson(writer, value_.connected)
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
    // className goes out under the key class, the same key fromJson reads it from.
    writer.name("class")
    stringAdapter.toJson(writer, value_.className)
    writer.endObject()
  }
}
