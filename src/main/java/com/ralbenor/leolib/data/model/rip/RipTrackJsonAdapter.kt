/*
 * Converts RipTrack objects to and from JSON objects with Moshi, passing each field's value to a
 * per-type adapter fetched once from the Moshi instance. On read, keys are matched by their
 * position in a fixed option list, and a bit mask records which of the first seven constructor
 * properties appeared. The object is then built through the primary constructor or through a
 * reflected synthetic constructor that applies defaults, and the six remaining properties are
 * assigned afterward only when their keys were present. On write, all thirteen keys are emitted in
 * a fixed order. The reflected constructor is cached in the adapter and reused by every later
 * read.
 */
package com.ralbenor.leolib.data.model.rip

import com.ralbenor.leolib.data.model.enums.RipResult
import com.ralbenor.leolib.data.model.enums.RipStopReason
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * All sub-adapters are requested from the given Moshi when the adapter is created, so each read or
 * write reuses them.
 */
class RipTrackJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RipTrack>() {
  /**
   * The position of each name here is the number that selectName returns, so fromJson's when
   * branches 0 to 12 depend on this exact order; the JSON key "class" feeds the className
   * property.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("index", "progress", "duration",
      "result", "stopReason", "corrections", "readErrors", "cpu", "version", "changestamp", "name",
      "ussi", "class")

  /**
   * This one Int adapter serves all six integer keys.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "index")

  private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java, emptySet(),
      "progress")

  private val ripResultAdapter: JsonAdapter<RipResult> = moshi.adapter(RipResult::class.java,
      emptySet(), "result")

  private val ripStopReasonAdapter: JsonAdapter<RipStopReason> = moshi.adapter(RipStopReason::class.java,
      emptySet(), "stopReason")

  /**
   * Shared by version, name, ussi and the "class" key.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "version")

  /**
   * Holds the reflected constructor after its first lookup; being volatile lets other threads see
   * a stored reference and skip the reflective search.
   */
  @Volatile
  private var constructorRef: Constructor<RipTrack>? = null

  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("RipTrack").append(')') }

  override fun fromJson(reader: JsonReader): RipTrack {
    var index: Int = 0
    var progress: Float = 0.0f
    var duration: Int = 0
    var result: RipResult? = null
    var stopReason: RipStopReason? = null
    var corrections: Int = 0
    var readErrors: Int = 0
    var cpu: Int? = null
    var version: String? = null
    var changestamp: Int? = null
    var name: String? = null
    var ussi: String? = null
    var classNameJson: String? = null
    // Starts with every bit set, and keys 0 to 6 each clear their own bit (1, 2, 4 up to 0x40); a
    // bit still set tells the synthetic constructor to use that parameter's default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unrecognized keys are skipped along with their values, so extra fields never stop
          // parsing.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit JSON null throws instead of leaving the placeholder 0, so a null here is
          // never mistaken for an absent key.
          index = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("index", "index", reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          progress = floatAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("progress", "progress", reader)
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          duration = intAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("duration", "duration", reader)
          mask0 = mask0 and 4.inv()
        }
        3 -> {
          result = ripResultAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("result", "result", reader)
          mask0 = mask0 and 8.inv()
        }
        4 -> {
          stopReason = ripStopReasonAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("stopReason", "stopReason", reader)
          mask0 = mask0 and 0x10.inv()
        }
        5 -> {
          corrections = intAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("corrections", "corrections", reader)
          mask0 = mask0 and 0x20.inv()
        }
        6 -> {
          readErrors = intAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("readErrors", "readErrors", reader)
          mask0 = mask0 and 0x40.inv()
        }
        7 -> {
          // Keys 7 to 12 leave the mask alone because they are not constructor parameters; they
          // are applied to the built object at the end.
          cpu = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cpu", "cpu", reader)
        }
        8 -> {
          version = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("version", "version", reader)
        }
        9 -> {
          changestamp = intAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("changestamp", "changestamp", reader)
        }
        10 -> {
          name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
        }
        11 -> {
          ussi = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ussi", "ussi", reader)
        }
        12 -> {
          classNameJson = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("className", "class", reader)
        }
      }
    }
    reader.endObject()
    val bindingResult: RipTrack
    // 0xffffff80 is the all-ones mask with its low seven bits cleared, so equality holds only when
    // every one of keys 0 to 6 was read; with only "progress" missing, mask0 is 0xffffff82 and the
    // else branch runs.
    if (mask0 == 0xffffff80.toInt()) {
      // Every constructor property was present, so the primary constructor can be used directly.
      bindingResult = RipTrack(
        index,
        progress,
        duration,
        result as RipResult,
        stopReason as RipStopReason,
        corrections,
        readErrors)
    } else {
      // Some properties were missing; the synthetic constructor fills in their defaults from the mask.
      val localConstructor: Constructor<RipTrack> = this.constructorRef
          ?: RipTrack::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
              Float::class.javaPrimitiveType, Int::class.javaPrimitiveType, RipResult::class.java,
              RipStopReason::class.java, Int::class.javaPrimitiveType,
              Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Unread primitives still carry their 0 placeholders, and result or stopReason may be null,
      // but their set mask bits make the constructor use defaults instead; the final null fills
      // the marker parameter.
      bindingResult = localConstructor.newInstance(
        index,
        progress,
        duration,
        result,
        stopReason,
        corrections,
        readErrors,
        mask0,
        null)
    }
    // Because explicit nulls throw above, a null local means the key was absent, so the value set
    // by the constructor is written back unchanged.
    bindingResult.cpu = cpu ?: bindingResult.cpu
    bindingResult.version = version ?: bindingResult.version
    bindingResult.changestamp = changestamp ?: bindingResult.changestamp
    bindingResult.name = name ?: bindingResult.name
    bindingResult.ussi = ussi ?: bindingResult.ussi
    bindingResult.className = classNameJson ?: bindingResult.className
    return bindingResult
  }

  override fun toJson(writer: JsonWriter, value_: RipTrack?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("index")
    intAdapter.toJson(writer, value_.index)
    writer.name("progress")
    floatAdapter.toJson(writer, value_.progress)
    writer.name("duration")
    intAdapter.toJson(writer, value_.duration)
    writer.name("result")
    ripResultAdapter.toJson(writer, value_.result)
    writer.name("stopReason")
    ripStopReasonAdapter.toJson(writer, value_.stopReason)
    writer.name("corrections")
    intAdapter.toJson(writer, value_.corrections)
    writer.name("readErrors")
    intAdapter.toJson(writer, value_.readErrors)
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
    // Written under "class" to match the key that fromJson reads into className.
    writer.name("class")
    stringAdapter.toJson(writer, value_.className)
    writer.endObject()
  }
}
