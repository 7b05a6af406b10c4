/*
 * Converts SystemEndpoint to and from a JSON object with Moshi, field by field. A single options
 * table fixes which key maps to which index, and fromJson dispatches on that index to one of two
 * shared adapters, one for strings and one for integers. Every field is nullable, so a missing key
 * leaves its value null and no key is required. toJson writes the same 34 keys in the same order
 * as the options table, using the same two adapters.
 */
package com.ralbenor.leoapi.model.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Both delegate adapters come from the Moshi instance passed in once, so any string or Int
 * adapters registered on that instance are the ones used.
 */
class SystemEndpointJsonAdapter(moshi: Moshi) : JsonAdapter<SystemEndpoint>() {
  /**
   * The position of each key in this list is the index that selectName returns and that fromJson's
   * branches test: "apiregular" is 0 and "variant" is 33. Adding or reordering a key means
   * renumbering those branches to match.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("apiregular", "apistreaming",
      "appVer", "build", "chromecastSerial", "firstTimeSetupComplete", "hardwareRevision",
      "hardwareSerial", "hardwareType", "hostAppVer", "hostBSL1Ver", "hostBSL2Ver", "hostDSPAppVer",
      "hostDSPBSLVer", "hostProxAppVer", "hostProxBSLVer", "hostZigAppVer", "hostZigRemoteVer",
      "kernel", "machine", "model", "name", "nsdkVer", "owner", "resetState", "rootfsVer", "soak",
      "spotifyVersion", "system", "ubootVer", "udid", "ussi", "version", "variant")

  /**
   * This one adapter reads and writes all 33 string fields; "apiregular" is only the field name
   * Moshi is given when asked for it.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "apiregular")

  /**
   * javaObjectType asks for the boxed Integer adapter, which accepts JSON null; the primitive int
   * type would not allow a null variant.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "variant")

  /**
   * The capacity of 36 is the exact length of the result: "GeneratedJsonAdapter(" is 21
   * characters, "SystemEndpoint" is 14 and ")" is 1.
   */
  override fun toString(): String = StringBuilder(36).append("GeneratedJsonAdapter(").
      append("SystemEndpoint").append(')').toString()

  /**
   * Each local starts null and is set only when its key is read, so an empty object {} gives a
   * SystemEndpoint with every field null. If a key appears twice, the later value overwrites the
   * earlier one.
   */
  override fun fromJson(reader: JsonReader): SystemEndpoint {
    var apiregular: String? = null
    var apistreaming: String? = null
    var appVer: String? = null
    var build: String? = null
    var chromecastSerial: String? = null
    var firstTimeSetupComplete: String? = null
    var hardwareRevision: String? = null
    var hardwareSerial: String? = null
    var hardwareType: String? = null
    var hostAppVer: String? = null
    var hostBSL1Ver: String? = null
    var hostBSL2Ver: String? = null
    var hostDSPAppVer: String? = null
    var hostDSPBSLVer: String? = null
    var hostProxAppVer: String? = null
    var hostProxBSLVer: String? = null
    var hostZigAppVer: String? = null
    var hostZigRemoteVer: String? = null
    var kernel: String? = null
    var machine: String? = null
    var model: String? = null
    var name: String? = null
    var nsdkVer: String? = null
    var owner: String? = null
    var resetState: String? = null
    var rootfsVer: String? = null
    var soak: String? = null
    var spotifyVersion: String? = null
    var system: String? = null
    var ubootVer: String? = null
    var udid: String? = null
    var ussi: String? = null
    var version: String? = null
    var variant: Int? = null
    // This throws if the next token is not the start of an object, such as an array or a bare
    // string.
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName consumes the name when it matches an entry in options and returns its index.
      // For a key that is not listed, it returns -1 and leaves the name unread.
      when (reader.selectName(options)) {
        0 -> apiregular = nullableStringAdapter.fromJson(reader)
        1 -> apistreaming = nullableStringAdapter.fromJson(reader)
        2 -> appVer = nullableStringAdapter.fromJson(reader)
        3 -> build = nullableStringAdapter.fromJson(reader)
        4 -> chromecastSerial = nullableStringAdapter.fromJson(reader)
        5 -> firstTimeSetupComplete = nullableStringAdapter.fromJson(reader)
        6 -> hardwareRevision = nullableStringAdapter.fromJson(reader)
        7 -> hardwareSerial = nullableStringAdapter.fromJson(reader)
        8 -> hardwareType = nullableStringAdapter.fromJson(reader)
        9 -> hostAppVer = nullableStringAdapter.fromJson(reader)
        10 -> hostBSL1Ver = nullableStringAdapter.fromJson(reader)
        11 -> hostBSL2Ver = nullableStringAdapter.fromJson(reader)
        12 -> hostDSPAppVer = nullableStringAdapter.fromJson(reader)
        13 -> hostDSPBSLVer = nullableStringAdapter.fromJson(reader)
        14 -> hostProxAppVer = nullableStringAdapter.fromJson(reader)
        15 -> hostProxBSLVer = nullableStringAdapter.fromJson(reader)
        16 -> hostZigAppVer = nullableStringAdapter.fromJson(reader)
        17 -> hostZigRemoteVer = nullableStringAdapter.fromJson(reader)
        18 -> kernel = nullableStringAdapter.fromJson(reader)
        19 -> machine = nullableStringAdapter.fromJson(reader)
        20 -> model = nullableStringAdapter.fromJson(reader)
        21 -> name = nullableStringAdapter.fromJson(reader)
        22 -> nsdkVer = nullableStringAdapter.fromJson(reader)
        23 -> owner = nullableStringAdapter.fromJson(reader)
        24 -> resetState = nullableStringAdapter.fromJson(reader)
        25 -> rootfsVer = nullableStringAdapter.fromJson(reader)
        26 -> soak = nullableStringAdapter.fromJson(reader)
        27 -> spotifyVersion = nullableStringAdapter.fromJson(reader)
        28 -> system = nullableStringAdapter.fromJson(reader)
        29 -> ubootVer = nullableStringAdapter.fromJson(reader)
        30 -> udid = nullableStringAdapter.fromJson(reader)
        31 -> ussi = nullableStringAdapter.fromJson(reader)
        32 -> version = nullableStringAdapter.fromJson(reader)
        // variant is the only field read as a number. A string or a fractional value here makes
        // the Int adapter throw instead of skipping the value.
        33 -> variant = nullableIntAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The name has to be skipped first, because selectName did not consume it on -1. Then
          // the value is skipped whole, even if it is a nested object or array, so the loop lands
          // on the next key.
          reader.skipValue()
        }
      }
    }
    // This checks that the object is properly closed after the last key and consumes the closing
    // brace.
    reader.endObject()
    // Fields whose keys never appeared are passed as null, and unknown keys have no effect on the
    // result.
    return SystemEndpoint(
        apiregular = apiregular,
        apistreaming = apistreaming,
        appVer = appVer,
        build = build,
        chromecastSerial = chromecastSerial,
        firstTimeSetupComplete = firstTimeSetupComplete,
        hardwareRevision = hardwareRevision,
        hardwareSerial = hardwareSerial,
        hardwareType = hardwareType,
        hostAppVer = hostAppVer,
        hostBSL1Ver = hostBSL1Ver,
        hostBSL2Ver = hostBSL2Ver,
        hostDSPAppVer = hostDSPAppVer,
        hostDSPBSLVer = hostDSPBSLVer,
        hostProxAppVer = hostProxAppVer,
        hostProxBSLVer = hostProxBSLVer,
        hostZigAppVer = hostZigAppVer,
        hostZigRemoteVer = hostZigRemoteVer,
        kernel = kernel,
        machine = machine,
        model = model,
        name = name,
        nsdkVer = nsdkVer,
        owner = owner,
        resetState = resetState,
        rootfsVer = rootfsVer,
        soak = soak,
        spotifyVersion = spotifyVersion,
        system = system,
        ubootVer = ubootVer,
        udid = udid,
        ussi = ussi,
        version = version,
        variant = variant
    )
  }

  /**
   * A null SystemEndpoint is rejected here; callers that need to write null must wrap the adapter
   * with nullSafe(). Otherwise all 34 keys are written in the same order as the options list.
   */
  override fun toJson(writer: JsonWriter, value_: SystemEndpoint?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Each name is written just before its value. Whether a null field appears as "key": null or
    // is left out is decided by the writer's serializeNulls setting, not by this method.
    writer.beginObject()
    writer.name("apiregular")
    nullableStringAdapter.toJson(writer, value_.apiregular)
    writer.name("apistreaming")
    nullableStringAdapter.toJson(writer, value_.apistreaming)
    writer.name("appVer")
    nullableStringAdapter.toJson(writer, value_.appVer)
    writer.name("build")
    nullableStringAdapter.toJson(writer, value_.build)
    writer.name("chromecastSerial")
    nullableStringAdapter.toJson(writer, value_.chromecastSerial)
    writer.name("firstTimeSetupComplete")
    nullableStringAdapter.toJson(writer, value_.firstTimeSetupComplete)
    writer.name("hardwareRevision")
    nullableStringAdapter.toJson(writer, value_.hardwareRevision)
    writer.name("hardwareSerial")
    nullableStringAdapter.toJson(writer, value_.hardwareSerial)
    writer.name("hardwareType")
    nullableStringAdapter.toJson(writer, value_.hardwareType)
    writer.name("hostAppVer")
    nullableStringAdapter.toJson(writer, value_.hostAppVer)
    writer.name("hostBSL1Ver")
    nullableStringAdapter.toJson(writer, value_.hostBSL1Ver)
    writer.name("hostBSL2Ver")
    nullableStringAdapter.toJson(writer, value_.hostBSL2Ver)
    writer.name("hostDSPAppVer")
    nullableStringAdapter.toJson(writer, value_.hostDSPAppVer)
    writer.name("hostDSPBSLVer")
    nullableStringAdapter.toJson(writer, value_.hostDSPBSLVer)
    writer.name("hostProxAppVer")
    nullableStringAdapter.toJson(writer, value_.hostProxAppVer)
    writer.name("hostProxBSLVer")
    nullableStringAdapter.toJson(writer, value_.hostProxBSLVer)
    writer.name("hostZigAppVer")
    nullableStringAdapter.toJson(writer, value_.hostZigAppVer)
    writer.name("hostZigRemoteVer")
    nullableStringAdapter.toJson(writer, value_.hostZigRemoteVer)
    writer.name("kernel")
    nullableStringAdapter.toJson(writer, value_.kernel)
    writer.name("machine")
    nullableStringAdapter.toJson(writer, value_.machine)
    writer.name("model")
    nullableStringAdapter.toJson(writer, value_.model)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.name("nsdkVer")
    nullableStringAdapter.toJson(writer, value_.nsdkVer)
    writer.name("owner")
    nullableStringAdapter.toJson(writer, value_.owner)
    writer.name("resetState")
    nullableStringAdapter.toJson(writer, value_.resetState)
    writer.name("rootfsVer")
    nullableStringAdapter.toJson(writer, value_.rootfsVer)
    writer.name("soak")
    nullableStringAdapter.toJson(writer, value_.soak)
    writer.name("spotifyVersion")
    nullableStringAdapter.toJson(writer, value_.spotifyVersion)
    writer.name("system")
    nullableStringAdapter.toJson(writer, value_.system)
    writer.name("ubootVer")
    nullableStringAdapter.toJson(writer, value_.ubootVer)
    writer.name("udid")
    nullableStringAdapter.toJson(writer, value_.udid)
    writer.name("ussi")
    nullableStringAdapter.toJson(writer, value_.ussi)
    writer.name("version")
    nullableStringAdapter.toJson(writer, value_.version)
    writer.name("variant")
    // variant goes through the Int adapter, so it is written as a JSON number rather than a
    // string.
    nullableIntAdapter.toJson(writer, value_.variant)
    // This closes the object opened above; the names and values written in between must stay in
    // pairs for the writer to accept it.
    writer.endObject()
  }
}
