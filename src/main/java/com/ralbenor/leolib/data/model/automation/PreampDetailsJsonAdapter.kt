/*
 * Converts PreampDetails to and from a JSON object with Moshi. It maps the JSON keys appVer and
 * hardwareSerial onto firmwareVersion and serialNumber. fromJson reads the keys in any order into
 * locals and records in a bit mask which of the two constructor values it saw. It then builds the
 * object directly or through the Kotlin defaults constructor, and sets name, ussi and className on
 * the result afterwards. toJson writes all five keys back in a fixed order.
 */
package com.ralbenor.leolib.data.model.automation

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PreampDetailsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PreampDetails>() {
    /**
     * selectName returns a key's index in this list, so the when branches in fromJson depend on
     * this order; any unlisted key yields -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("appVer",
            "hardwareSerial",
            "name",
            "ussi",
            "class")

    /**
     * One String adapter serves all five fields, and a JSON null for any of them is rejected
     * rather than stored.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "firmwareVersion")

    /**
     * Looked up on the first need for the defaults path and reused afterwards; volatile so other
     * threads see the cached value.
     */
    @Volatile
    private var constructorRef: Constructor<PreampDetails>? = null

    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("PreampDetails").append(')') }

    override fun fromJson(reader: JsonReader): PreampDetails {
        var firmwareVersion: String? = null
        var hardwareSerial: String? = null
        var name: String? = null
        var ussi: String? = null
        var className: String? = null
        // All bits start set. Bit 0 is cleared when appVer is read and bit 1 when hardwareSerial
        // is read, and a bit still set tells the defaults constructor to use that parameter's
        // default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    firmwareVersion = this.stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("firmwareVersion", "appVer", reader)
                    mask0 = mask0 and 0x00000001.inv()
                }
                1 -> {
                    hardwareSerial = this.stringAdapter.fromJson(reader) ?: throw
                            // The error names the Kotlin property serialNumber together with the
                            // JSON key.
                            Util.unexpectedNull("serialNumber", "hardwareSerial", reader)
                    mask0 = mask0 and 0x00000002.inv()
                }
                2 -> {
                    name = this.stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("name", "name", reader)
                }
                3 -> {
                    ussi = this.stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("ussi", "ussi", reader)
                }
                4 -> {
                    className = this.stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("className", "class", reader)
                }
                -1 -> {
                    // Unknown name, skip.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: JSON with only appVer leaves mask0 at 0xfffffffe, so bit 1 stays set and the
        // else branch runs with hardwareSerial null. With both keys, mask0 is 0xfffffffc and the
        // two-argument constructor is called.
        val result: PreampDetails = when {
            mask0 == 0xfffffffc.toInt() /* both are present */ ->
                PreampDetails(
                   firmwareVersion!!,
                   hardwareSerial!!
                )
            else -> {
                // Use the synthetic defaults constructor so missing values get their declared defaults
                val localConstructor: Constructor<PreampDetails> = this.constructorRef ?:
                        PreampDetails::class.java.getDeclaredConstructor(String::class.java,
                        String::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
                localConstructor.newInstance(
                   firmwareVersion,
                   hardwareSerial,
                   mask0,
                   null
                )
            }
        }.also {
            // Apply the properties that were read from the JSON
            it.name = name ?: it.name
            // As with name, a key absent from the JSON keeps the value the constructor gave, and a
            // JSON null never gets here because each read throws on null.
            it.ussi = ussi ?: it.ussi
            it.className = className ?: it.className
        }
        return result
    }

    override fun toJson(writer: JsonWriter,
            value_: PreampDetails?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every property is written even when it holds a default, so the output always has all
        // five keys.
        writer.beginObject()
        writer.name("appVer")
        this.stringAdapter.toJson(writer, value_.firmwareVersion)
        writer.name("hardwareSerial")
        this.stringAdapter.toJson(writer, value_.serialNumber)
        writer.name("name")
        this.stringAdapter.toJson(writer, value_.name)
        writer.name("ussi")
        this.stringAdapter.toJson(writer, value_.ussi)
        writer.name("class")
        this.stringAdapter.toJson(writer, value_.className)
        writer.endObject()
    }
}
