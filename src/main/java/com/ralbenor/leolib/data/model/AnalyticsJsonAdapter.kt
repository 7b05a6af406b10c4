/*
 * Reads and writes `Analytics` as a JSON object through Moshi. `fromJson` matches names against
 * `options`, fills local variables and clears one bit of `mask0` for each constructor field it
 * finds. It then builds the object either directly or through Kotlin's defaults constructor, which
 * is cached in `constructorRef`, and finally copies the inherited properties onto it. `toJson`
 * writes all thirteen names in a fixed order.
 */
package com.ralbenor.leolib.data.model

import com.ralbenor.leolib.data.model.enums.AnalyticsStatus
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * @hide
 */
internal class AnalyticsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Analytics>() {
  /**
   * Each name's position in this list is the index `selectName` returns, so the `when` branches in
   * `fromJson` depend on this order; "class" fills the `className` property.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("enabled",
      "eventsPeriod",
      "lastUploadTime",
      "playbackPeriod",
      "playbackIdlePeriod",
      "systemPeriod",
      "systemUuid",
      "cpu",
      "version",
      "changestamp",
      "name",
      "ussi",
      "class")

  private val analyticsStatusAdapter: JsonAdapter<AnalyticsStatus> =
      moshi.adapter(AnalyticsStatus::class.java, emptySet(), "enabled")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "eventsPeriod")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "lastUploadTime")

  /**
   * The reflected defaults constructor is looked up on first use and kept here; if two threads
   * race, the worst case is that the lookup is repeated.
   */
  @Volatile
  private var constructorRef: Constructor<Analytics>? = null

  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("Analytics").append(')')
    }

  /**
   * If a key appears twice, the later value overwrites the earlier one. An explicit JSON null for
   * any known key throws a JsonDataException from `Util.unexpectedNull`.
   */
  override fun fromJson(reader: JsonReader): Analytics {
    var enabled: AnalyticsStatus? = null
    // These zeros are only placeholders for the primitive constructor slots: when the key is
    // absent, its mask bit stays set and the constructor uses its own default, such as 10.
    var eventsPeriod: Int? = 0
    var lastUploadTime: String? = null
    var playbackPeriod: Int? = 0
    var playbackIdlePeriod: Int? = 0
    var systemPeriod: Int? = 0
    var systemUuid: String? = null
    var cpu: Int? = null
    var version: String? = null
    var changestamp: Int? = null
    var name: String? = null
    var ussi: String? = null
    var className: String? = null
    // Bit i is cleared when constructor field i is read, with i from 0 for `enabled` to 6 for
    // `systemUuid`; bits left set mark fields that should take their defaults.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // A value is -1 for a name not in `options`, so both the name and its value are skipped
      // without error.
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          enabled = analyticsStatusAdapter.fromJson(reader) ?: throw Util.unexpectedNull("enabled",
              "enabled", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          eventsPeriod = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("eventsPeriod",
              "eventsPeriod", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          lastUploadTime = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastUploadTime",
              "lastUploadTime", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          playbackPeriod = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("playbackPeriod",
              "playbackPeriod", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          playbackIdlePeriod = intAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("playbackIdlePeriod", "playbackIdlePeriod", reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          systemPeriod = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("systemPeriod",
              "systemPeriod", reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          systemUuid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("systemUuid",
              "systemUuid", reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        // Indices 7 to 12 are properties outside the constructor, so they do not touch the mask.
        7 -> {
          cpu = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cpu", "cpu", reader)
        }
        8 -> {
          version = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version",
              "version", reader)
        }
        9 -> {
          changestamp = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("changestamp",
              "changestamp", reader)
        }
        10 -> {
          name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
        }
        11 -> {
          ussi = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ussi", "ussi", reader)
        }
        12 -> {
          className = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("className",
              "class", reader)
        }
      }
    }
    reader.endObject()
    // All constructor properties were present, so the defaults constructor is not needed
    if (mask0 == 0xffffff80.toInt()) {
        return Analytics(
        enabled = enabled as AnalyticsStatus,
        eventsPeriod = eventsPeriod!!,
        lastUploadTime = lastUploadTime as String,
        playbackPeriod = playbackPeriod!!,
        playbackIdlePeriod = playbackIdlePeriod!!,
        systemPeriod = systemPeriod!!,
        systemUuid = systemUuid as String
      ).apply {
          // If a key was absent, the property keeps the value it got when the object was
          // constructed.
          this.cpu = cpu ?: this.cpu
          this.version = version ?: this.version
          this.changestamp = changestamp ?: this.changestamp
          this.name = name ?: this.name
          this.ussi = ussi ?: this.ussi
          this.className = className ?: this.className
        }
    } else {
      // The parameter list has the seven field types, then the `Int` mask, then the marker type;
      // it must match the primary constructor, or the lookup throws.
      val localConstructor: Constructor<Analytics> = this.constructorRef ?:
          Analytics::class.java.getDeclaredConstructor(AnalyticsStatus::class.java,
          Int::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it
        }
      // The trailing null fills the marker parameter; the constructor reads `mask0` to choose
      // which arguments to replace with defaults.
      return localConstructor.newInstance(
          enabled,
          eventsPeriod,
          lastUploadTime,
          playbackPeriod,
          playbackIdlePeriod,
          systemPeriod,
          systemUuid,
          mask0,
          null
      ).apply {
          this.cpu = cpu ?: this.cpu
          this.version = version ?: this.version
          this.changestamp = changestamp ?: this.changestamp
          this.name = name ?: this.name
          this.ussi = ussi ?: this.ussi
          this.className = className ?: this.className
        }
    }
  }

  /**
   * Both the constructor fields and the inherited properties are written. A null `value_` is
   * rejected here, so callers that need nulls must use `nullSafe()`.
   */
  override fun toJson(writer: JsonWriter, value_: Analytics?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("enabled")
    analyticsStatusAdapter.toJson(writer, value_.enabled)
    writer.name("eventsPeriod")
    intAdapter.toJson(writer, value_.eventsPeriod)
    writer.name("lastUploadTime")
    stringAdapter.toJson(writer, value_.lastUploadTime)
    writer.name("playbackPeriod")
    intAdapter.toJson(writer, value_.playbackPeriod)
    writer.name("playbackIdlePeriod")
    intAdapter.toJson(writer, value_.playbackIdlePeriod)
    writer.name("systemPeriod")
    intAdapter.toJson(writer, value_.systemPeriod)
    writer.name("systemUuid")
    stringAdapter.toJson(writer, value_.systemUuid)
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
