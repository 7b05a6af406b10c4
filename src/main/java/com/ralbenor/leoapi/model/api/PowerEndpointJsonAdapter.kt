/*
 * Converts between JSON objects and PowerEndpoint values. fromJson matches each key against
 * options, decodes its value with a single nullable string adapter into a local, and builds the
 * object after the closing brace. toJson writes the five keys back in options order. Unknown keys
 * are skipped, and missing keys leave their fields null.
 */
package com.ralbenor.leoapi.model.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PowerEndpointJsonAdapter(moshi: Moshi) : JsonAdapter<PowerEndpoint>() {
    /**
     * The branch numbers 0 to 4 in fromJson are positions in this list, so reordering the list
     * means renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("powerMode", "serverMode",
            "standbyTimeout", "system", "version")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "powerMode")

    override fun toString(): String {
        return "GeneratedJsonAdapter(PowerEndpoint)"
    }

    override fun fromJson(reader: JsonReader): PowerEndpoint {
        return reader.run {
            var powerMode: String? = null
            var serverMode: String? = null
            var standbyTimeout: String? = null
            var system: String? = null
            var version: String? = null

            beginObject()
            while (hasNext()) {
                // Example: {"system":"x","powerMode":null} sets system to "x" through index 3 and
                // powerMode to null through index 0, and the other three fields stay null. A
                // repeated key keeps its last value.
                when (selectName(options)) {
                    0 -> powerMode = this@PowerEndpointJsonAdapter.nullableStringAdapter.fromJson(this)
                    1 -> serverMode = this@PowerEndpointJsonAdapter.nullableStringAdapter.fromJson(this)
                    2 -> standbyTimeout = this@PowerEndpointJsonAdapter.nullableStringAdapter.fromJson(this)
                    3 -> system = this@PowerEndpointJsonAdapter.nullableStringAdapter.fromJson(this)
                    4 -> version = this@PowerEndpointJsonAdapter.nullableStringAdapter.fromJson(this)
                    -1 -> {
                        // selectName leaves an unmatched name unread, so it is skipped before its
                        // value.
                        skipName()
                        skipValue()
                    }
                }
            }
            endObject()
            PowerEndpoint(
                    powerMode = powerMode,
                    serverMode = serverMode,
                    standbyTimeout = standbyTimeout,
                    system = system,
                    version = version
            )
        }
    }

    /**
     * Throws on a null value_, so wrap the adapter with nullSafe() to write JSON null for the
     * whole object.
     */
    override fun toJson(writer: JsonWriter, value_: PowerEndpoint?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.run {
            beginObject()
            name("powerMode")
            this@PowerEndpointJsonAdapter.nullableStringAdapter.toJson(this, value_.powerMode)
            name("serverMode")
            this@PowerEndpointJsonAdapter.nullableStringAdapter.toJson(this, value_.serverMode)
            name("standbyTimeout")
            this@PowerEndpointJsonAdapter.nullableStringAdapter.toJson(this, value_.standbyTimeout)
            name("system")
            this@PowerEndpointJsonAdapter.nullableStringAdapter.toJson(this, value_.system)
            name("version")
            this@PowerEndpointJsonAdapter.nullableStringAdapter.toJson(this, value_.version)
            endObject()
        }
    }
}
