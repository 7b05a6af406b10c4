/*
 * Converts Device.DeviceDisk objects to and from JSON with Moshi, holding one delegate adapter per
 * value type, including a list adapter for ChildRoot elements. fromJson reads keys in any order
 * into locals and clears one mask bit for each of the six constructor parameters it meets,
 * capacity through children. When all six were present the plain constructor builds the result.
 * Otherwise a cached reflective defaults constructor receives the locals plus the mask. The
 * remaining eleven properties are then set only where the JSON supplied them, and toJson writes
 * all seventeen keys in a fixed order.
 */
package com.ralbenor.leolib.data.model.devices

import com.ralbenor.leolib.data.model.ChildRoot
import com.ralbenor.leolib.data.model.enums.DiskInitResult
import com.ralbenor.leolib.data.model.enums.DiskInitState
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class Device_DeviceDiskJsonAdapter(moshi: Moshi) : JsonAdapter<Device.DeviceDisk>() {
  /**
   * Indices 0 to 5 are constructor parameters and map to mask bits 0 to 5; indices 6 to 16 are
   * properties assigned after construction.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("capacity", "writeable",
      "initProgress", "initResult", "initState", "children", "vendor", "model", "serial", "location",
      "connected", "cpu", "version", "changestamp", "name", "ussi", "class")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.javaPrimitiveType,
      emptySet(), "capacity")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.javaPrimitiveType,
      emptySet(), "writeable")

  /**
   * The same Int adapter also serves cpu and changestamp.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType,
      emptySet(), "initProgress")

  private val diskInitResultAdapter: JsonAdapter<DiskInitResult> =
      moshi.adapter<DiskInitResult>(DiskInitResult::class.java, emptySet(), "initResult")

  private val diskInitStateAdapter: JsonAdapter<DiskInitState> =
      moshi.adapter<DiskInitState>(DiskInitState::class.java, emptySet(), "initState")

  /**
   * Built for the parameterized type List<ChildRoot>, so Moshi resolves an element adapter for
   * ChildRoot; the label fileSystems names the property, while the JSON key is children.
   */
  private val listOfChildRootAdapter: JsonAdapter<List<ChildRoot>> =
      moshi.adapter<List<ChildRoot>>(Types.newParameterizedType(List::class.java,
      ChildRoot::class.java), emptySet(), "fileSystems")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "vendor")

  @Volatile
  private var constructorRef: Constructor<Device.DeviceDisk>? = null

  /**
   * 39 is the exact length of the result: 21 characters for the prefix, 17 for the type name and 1
   * for the parenthesis.
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("Device.DeviceDisk").append(')')
    }

  override fun fromJson(reader: JsonReader): Device.DeviceDisk {
    // These three start at zero values rather than null because the reflective constructor takes
    // primitive long, boolean and int, which cannot be unboxed from null. When the key is absent,
    // its still-set mask bit makes the constructor use the declared default in place of this
    // placeholder.
    var capacity: Long? = 0L
    var writeable: Boolean? = false
    var initProgress: Int? = 0
    var initResult: DiskInitResult? = null
    var initState: DiskInitState? = null
    var children: List<ChildRoot>? = null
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
    // Bit n, for n from 0 to 5, stays set until the key at options index n has been read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          capacity = longAdapter.fromJson(reader)
          // An explicit JSON null throws, so a null local later only ever means the key was
          // missing.
          if (capacity == null) {
            throw Util.unexpectedNull("capacity", "capacity", reader)
          }
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          writeable = booleanAdapter.fromJson(reader)
          if (writeable == null) {
            throw Util.unexpectedNull("writeable", "writeable", reader)
          }
          mask0 = mask0 and 0x2.inv()
        }
        2 -> {
          initProgress = intAdapter.fromJson(reader)
          if (initProgress == null) {
            throw Util.unexpectedNull("initProgress", "initProgress", reader)
          }
          mask0 = mask0 and 0x4.inv()
        }
        3 -> {
          initResult = diskInitResultAdapter.fromJson(reader)
          if (initResult == null) {
            throw Util.unexpectedNull("initResult", "initResult", reader)
          }
          mask0 = mask0 and 0x8.inv()
        }
        4 -> {
          initState = diskInitStateAdapter.fromJson(reader)
          if (initState == null) {
            throw Util.unexpectedNull("initState", "initState", reader)
          }
          mask0 = mask0 and 0x10.inv()
        }
        5 -> {
          children = listOfChildRootAdapter.fromJson(reader)
          if (children == null) {
            // The error reports the property name fileSystems alongside the JSON key children.
            throw Util.unexpectedNull("fileSystems", "children", reader)
          }
          mask0 = mask0 and 0x20.inv()
        }
        6 -> {
          vendor = stringAdapter.fromJson(reader)
          if (vendor == null) {
            throw Util.unexpectedNull("vendor", "vendor", reader)
          }
        }
        7 -> {
          model = stringAdapter.fromJson(reader)
          if (model == null) {
            throw Util.unexpectedNull("model", "model", reader)
          }
        }
        8 -> {
          serial = stringAdapter.fromJson(reader)
          if (serial == null) {
            throw Util.unexpectedNull("serial", "serial", reader)
          }
        }
        9 -> {
          location = stringAdapter.fromJson(reader)
          if (location == null) {
            throw Util.unexpectedNull("location", "location", reader)
          }
        }
        10 -> {
          connected = booleanAdapter.fromJson(reader)
          if (connected == null) {
            throw Util.unexpectedNull("connected", "connected", reader)
          }
        }
        11 -> {
          cpu = intAdapter.fromJson(reader)
          if (cpu == null) {
            throw Util.unexpectedNull("cpu", "cpu", reader)
          }
        }
        12 -> {
          version = stringAdapter.fromJson(reader)
          if (version == null) {
            throw Util.unexpectedNull("version", "version", reader)
          }
        }
        13 -> {
          changestamp = intAdapter.fromJson(reader)
          if (changestamp == null) {
            throw Util.unexpectedNull("changestamp", "changestamp", reader)
          }
        }
        14 -> {
          name = stringAdapter.fromJson(reader)
          if (name == null) {
            throw Util.unexpectedNull("name", "name", reader)
          }
        }
        15 -> {
          ussi = stringAdapter.fromJson(reader)
          if (ussi == null) {
            throw Util.unexpectedNull("ussi", "ussi", reader)
          }
        }
        16 -> {
          className = stringAdapter.fromJson(reader)
          if (className == null) {
            throw Util.unexpectedNull("className", "class", reader)
          }
        }
        -1 -> {
          // Keys not in options are skipped together with their values, so extra fields never fail
          // the read.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffffc0 is -1 with its low six bits cleared, meaning every parameter was read. For
    // example, JSON lacking initProgress leaves mask0 at 0xffffffc4, with bit 2 still set, and the
    // else branch runs.
    val result: Device.DeviceDisk = if (mask0 == 0xffffffc0.toInt()) {
      Device.DeviceDisk(
          capacity!!,
          writeable!!,
          initProgress!!,
          initResult!!,
          initState!!,
          children!!
      )
    } else {
      // The signature lists the six parameter types, an Int mask and the marker type. List is
      // given as raw List::class.java because type arguments are erased at runtime.
      val localConstructor: Constructor<Device.DeviceDisk> = this.constructorRef ?:
          Device.DeviceDisk::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
          Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType, DiskInitResult::class.java,
          DiskInitState::class.java, List::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      // The argument order must match that signature exactly, and the trailing null fills the
      // marker slot.
      localConstructor.newInstance(
          capacity,
          writeable,
          initProgress,
          initResult,
          initState,
          children,
          mask0,
          null
      )
    }
    // Properties whose keys were absent keep the values the constructor gave them, because their
    // locals are still null.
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

  override fun toJson(writer: JsonWriter, value_: Device.DeviceDisk?) {
    if (value_ === null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every property is written, so output always holds all seventeen keys, including those
    // fromJson treats as optional.
    writer.beginObject()
    writer.name("capacity")
    longAdapter.toJson(writer, value_.capacity)
    writer.name("writeable")
    booleanAdapter.toJson(writer, value_.writeable)
    writer.name("initProgress")
    intAdapter.toJson(writer, value_.initProgress)
    writer.name("initResult")
    diskInitResultAdapter.toJson(writer, value_.initResult)
    writer.name("initState")
    diskInitStateAdapter.toJson(writer, value_.initState)
    // fileSystems is written under children, the key fromJson reads it back from, so a round trip
    // keeps the list.
    writer.name("children")
    listOfChildRootAdapter.toJson(writer, value_.fileSystems)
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
    writer.name("class")
    stringAdapter.toJson(writer, value_.className)
    writer.endObject()
  }
}
