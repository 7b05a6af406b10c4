/*
 * Converts between JSON objects and Input.GoogleCast values using Moshi. fromJson reads each key
 * into a local variable and records, in the bit set mask0, which of the ten constructor parameters
 * it saw. It then builds the object one of two ways. If all ten were present it calls the
 * constructor directly. Otherwise it calls a cached reflective constructor that fills in Kotlin
 * defaults for the missing ones. Six further properties are assigned after construction, and
 * toJson writes all sixteen keys back in a fixed order.
 */
package com.ralbenor.leolib.data.model.inputs

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class Input_GoogleCastJsonAdapter(moshi: Moshi) : JsonAdapter<Input.GoogleCast>() {
  /**
   * The position of each name in this list is the case number that selectName returns in fromJson,
   * so reordering or inserting a name means renumbering the when branches and their bit masks.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("disabled", "alias", "autoDim",
      "multiroomMaster", "selectable", "terms", "usage", "application", "revision",
      "setupVersion", "cpu", "version", "changestamp", "name", "ussi", "class")

  /**
   * One adapter is shared by all five non-null boolean keys; the "disabled" argument only labels
   * the field in Moshi error messages.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "disabled")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "alias")

  /**
   * Accepts a JSON null, unlike booleanAdapter, so autoDim can end up null even when the key is
   * present.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "autoDim")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "application")

  /**
   * Also reads cpu and changestamp, which are not constructor parameters.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "setupVersion")

  @Volatile
  private var constructorRef: Constructor<Input.GoogleCast>? = null

  override fun toString(): String = "GeneratedJsonAdapter(Input.GoogleCast)"

  /**
   * Reads one object, and returns a non-null instance or throws.
   */
  override fun fromJson(reader: JsonReader): Input.GoogleCast? {
    // Keys absent from the JSON keep these initial values, but only the direct-constructor path
    // reads them unchanged; on the reflective path a set mask bit makes the constructor use its
    // own default instead.
    var disabled: Boolean? = false
    var alias: String? = null
    var autoDim: Boolean? = null
    var shouldShowMultiroom: Boolean? = false
    var termsAccepted: Boolean? = false
    var usageDataRelayed: Boolean? = false
    var application: String? = null
    var revision: String? = null
    var setupVersion: Int? = 0
    var selectable: Boolean? = false
    var cpu: Int? = null
    var version: String? = null
    var changestamp: Int? = null
    var name: String? = null
    var ussi: String? = null
    var className: String? = null
    // Starts with every bit set; bit i is cleared when constructor parameter i is read, so the low
    // ten bits end up as the "use default" flags.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown keys are skipped along with their whole value, so extra fields never fail
          // parsing.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          disabled = booleanAdapter.fromJson(reader)
          // A JSON null for a non-null field throws a Moshi data exception naming both the
          // property and the JSON key.
          if (disabled == null) throw Util.unexpectedNull("disabled", "disabled", reader)
          // Clears bit 0 (disabled); each later branch clears the next bit, up to bit 9 for
          // setupVersion.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          alias = nullableStringAdapter.fromJson(reader)
          // The bit is cleared even when the value is JSON null, so an explicit null overrides
          // whatever default alias has.
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          autoDim = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          shouldShowMultiroom = booleanAdapter.fromJson(reader)
          if (shouldShowMultiroom == null) throw Util.unexpectedNull("shouldShowMultiroom", "multiroomMaster", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          selectable = booleanAdapter.fromJson(reader)
          if (selectable == null) throw Util.unexpectedNull("selectable", "selectable", reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          termsAccepted = booleanAdapter.fromJson(reader)
          if (termsAccepted == null) throw Util.unexpectedNull("termsAccepted", "terms", reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          usageDataRelayed = booleanAdapter.fromJson(reader)
          if (usageDataRelayed == null) throw Util.unexpectedNull("usageDataRelayed", "usage", reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          application = stringAdapter.fromJson(reader)
          if (application == null) throw Util.unexpectedNull("application", "application", reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          revision = stringAdapter.fromJson(reader)
          if (revision == null) throw Util.unexpectedNull("revision", "revision", reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          setupVersion = intAdapter.fromJson(reader)
          if (setupVersion == null) throw Util.unexpectedNull("setupVersion", "setupVersion", reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          // The six keys from here on have no mask bit because they are set as properties after
          // construction rather than passed to the constructor.
          cpu = intAdapter.fromJson(reader)
          if (cpu == null) throw Util.unexpectedNull("cpu", "cpu", reader)
        }
        11 -> {
          version = stringAdapter.fromJson(reader)
          if (version == null) throw Util.unexpectedNull("version", "version", reader)
        }
        12 -> {
          changestamp = intAdapter.fromJson(reader)
          if (changestamp == null) throw Util.unexpectedNull("changestamp", "changestamp", reader)
        }
        13 -> {
          name = stringAdapter.fromJson(reader)
          if (name == null) throw Util.unexpectedNull("name", "name", reader)
        }
        14 -> {
          ussi = stringAdapter.fromJson(reader)
          if (ussi == null) throw Util.unexpectedNull("ussi", "ussi", reader)
        }
        15 -> {
          className = stringAdapter.fromJson(reader)
          if (className == null) throw Util.unexpectedNull("className", "class", reader)
        }
      }
    }
    reader.endObject()
    // 0xfffffc00 is -1 with the low ten bits cleared, meaning every constructor key appeared.
    // Example: if only "alias" is missing, mask0 is 0xfffffc02, which fails this test and takes
    // the reflective path.
    return if (mask0 == 0xfffffc00.toInt()) {
      // All constructor parameters were present: call it directly
      @Suppress("UNCHECKED_CAST")
      Input.GoogleCast(
          disabled = disabled!!,
          alias = alias,
          autoDim = autoDim,
          shouldShowMultiroom = shouldShowMultiroom!!,
          selectable = selectable!!,
          termsAccepted = termsAccepted!!,
          usageDataRelayed = usageDataRelayed!!,
          application = application!!,
          revision = revision!!,
          setupVersion = setupVersion!!
      ).apply {
        // Each property that was absent from the JSON keeps the value the object was constructed
        // with.
        this.cpu = cpu ?: this.cpu
        this.version = version ?: this.version
        this.changestamp = changestamp ?: this.changestamp
        this.name = name ?: this.name
        this.ussi = ussi ?: this.ussi
        this.className = className ?: this.className
      }
    } else {
      // Some parameters were missing: call the defaults constructor reflectively
      val localConstructor: Constructor<Input.GoogleCast> = this.constructorRef
          ?: Input.GoogleCast::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType, String::class.java, Boolean::class.javaObjectType, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, String::class.java, String::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The mask tells the synthetic constructor which arguments to replace with defaults. The
      // trailing null fills the marker parameter that distinguishes this constructor from the
      // public one.
      localConstructor.newInstance(disabled, alias, autoDim, shouldShowMultiroom, selectable, termsAccepted,
          usageDataRelayed, application, revision, setupVersion, mask0,
          null).apply {
        this.cpu = cpu ?: this.cpu
        this.version = version ?: this.version
        this.changestamp = changestamp ?: this.changestamp
        this.name = name ?: this.name
        this.ussi = ussi ?: this.ussi
        this.className = className ?: this.className
      }
    }
  }

  override fun toJson(writer: JsonWriter, value: Input.GoogleCast?) {
    // Null is rejected here; callers wanting null output must wrap the adapter with nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every key is written on each call, including nullable ones, in the same order as the options
    // list.
    writer.beginObject()
    writer.name("disabled")
    booleanAdapter.toJson(writer, value.disabled)
    writer.name("alias")
    nullableStringAdapter.toJson(writer, value.alias)
    writer.name("autoDim")
    nullableBooleanAdapter.toJson(writer, value.autoDim)
    writer.name("multiroomMaster")
    booleanAdapter.toJson(writer, value.shouldShowMultiroom)
    writer.name("selectable")
    booleanAdapter.toJson(writer, value.selectable)
    writer.name("terms")
    booleanAdapter.toJson(writer, value.termsAccepted)
    writer.name("usage")
    booleanAdapter.toJson(writer, value.usageDataRelayed)
    writer.name("application")
    stringAdapter.toJson(writer, value.application)
    writer.name("revision")
    stringAdapter.toJson(writer, value.revision)
    writer.name("setupVersion")
    intAdapter.toJson(writer, value.setupVersion)
    writer.name("cpu")
    intAdapter.toJson(writer, value.cpu)
    writer.name("version")
    stringAdapter.toJson(writer, value.version)
    writer.name("changestamp")
    intAdapter.toJson(writer, value.changestamp)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("ussi")
    stringAdapter.toJson(writer, value.ussi)
    writer.name("class")
    stringAdapter.toJson(writer, value.className)
    writer.endObject()
  }
}
