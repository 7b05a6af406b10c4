/*
 * Converts AccessRule to and from a JSON object holding its four constructor fields plus six Root
 * fields keyed cpu, version, changestamp, name, ussi and class. fromJson reads keys in any order
 * and tracks only the constructor fields in a bit mask. It builds the object through the plain or
 * reflective constructor, then assigns the Root fields onto the result. String, Boolean, Int and
 * List<AccessRestriction> adapters are resolved once from Moshi and shared by both directions.
 */
package com.ralbenor.leolib.data.model.access

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AccessRuleJsonAdapter(moshi: Moshi) : JsonAdapter<AccessRule>() {
    /**
     * Indexes 0 to 3 are constructor fields and 4 to 9 are Root fields; the JSON key class is
     * stored in className.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("description", "enabled", "properties", "commands", "cpu", "version", "changestamp", "name", "ussi", "class")

    // Declare field types.
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "description")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "enabled")
    /**
     * The properties and commands lists both go through this one adapter.
     */
    private val listOfAccessRestrictionAdapter: JsonAdapter<List<AccessRestriction>> = moshi.adapter(Types.newParameterizedType(List::class.java, AccessRestriction::class.java), emptySet(), "properties")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "cpu")

    /**
     * Set on the first read that omits a constructor field; isInitialized guards the lazy lookup
     * below.
     */
    @Volatile
    private lateinit var constructorRef: Constructor<AccessRule>

    override fun toString(): String = StringBuilder(32).apply {
        append("GeneratedJsonAdapter(AccessRule)")
    }.toString()

    override fun fromJson(reader: JsonReader): AccessRule {
        var description: String? = null
        // This false is not what decides an absent key: the mask bit stays set then, and the
        // constructor's own default applies.
        var enabled: Boolean? = false
        var properties: List<AccessRestriction>? = null
        var commands: List<AccessRestriction>? = null
        var cpu: Int? = null
        var version: String? = null
        var changestamp: Int? = null
        var name: String? = null
        var ussi: String? = null
        var className: String? = null

        // Bits 1, 2, 4 and 8 stand for description, enabled, properties and commands; Root fields
        // are not tracked because they are not constructor parameters.
        var mask  = -1
        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    description = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("description", "description", reader)

                    mask = mask and 1.inv()
                }
                1 -> {
                    enabled = booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("enabled", "enabled", reader)

                    mask = mask and 2.inv()
                }
                2 -> {
                    properties = listOfAccessRestrictionAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("properties", "properties", reader)

                    mask = mask and 4.inv()
                }
                3 -> {
                    commands = listOfAccessRestrictionAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("commands", "commands", reader)

                    mask = mask and 8.inv()
                }
                4 -> {
                    // Root fields clear no bit; they wait in locals and are applied after
                    // construction.
                    cpu = intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("cpu", "cpu", reader)
                }
                5 -> {
                    version = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("version", "version", reader)
                }
                6 -> {
                    changestamp = intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("changestamp", "changestamp", reader)
                }
                7 -> {
                    name = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("name", "name", reader)
                }
                8 -> {
                    ussi = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("ussi", "ussi", reader)
                }
                9 -> {
                    className = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("className", "class", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()


        // -16 means the low four bits are all cleared, so every constructor field was read.
        val result = if (mask == -16) AccessRule(
            description = description!!, enabled = enabled!!, properties = properties!!, commands = commands!!
        ) else {
            val localConstructor = if (::constructorRef.isInitialized) constructorRef else {
                constructorRef = AccessRule::class.java.getDeclaredConstructor(
                    String::class.java,
                    Boolean::class.java,
                    List::class.java,
                    List::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                constructorRef
            }
            // Set bits make the constructor use that parameter's default; for {"enabled": true}
            // the mask is -1 & ~2 = -3, so description and both lists take their defaults.
            localConstructor.newInstance(description, enabled, properties, commands, mask, null)
        }

        // Each Root field keeps the value construction gave it unless the JSON supplied one, so a
        // missing key never overwrites it.
        result.cpu = cpu ?: result.cpu
        result.version = version ?: result.version
        result.changestamp = changestamp ?: result.changestamp
        result.name = name ?: result.name
        result.ussi = ussi ?: result.ussi
        result.className = className ?: result.className

        return result
    }

    override fun toJson(writer: JsonWriter, value: AccessRule?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // All ten keys are always written, Root ones after the constructor fields, so reading this
        // output back takes the all-present path.
        writer.beginObject()
        writer.name("description")
        stringAdapter.toJson(writer, value.description)
        writer.name("enabled")
        booleanAdapter.toJson(writer, value.enabled)
        writer.name("properties")
        listOfAccessRestrictionAdapter.toJson(writer, value.properties)
        writer.name("commands")
        listOfAccessRestrictionAdapter.toJson(writer, value.commands)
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
