/*
 * Converts Locale objects to and from JSON with Moshi. It covers the five constructor fields plus
 * the cpu, version, changestamp, name, ussi and class fields that Locale inherits from Root.
 * fromJson collects each recognised key into a local nullable variable, builds the Locale with
 * fallback defaults, then copies the Root fields onto the new instance. toJson writes all eleven
 * keys back in a fixed order, with the country list under "children".
 */
package com.ralbenor.leolib.data.model.system

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class LocaleJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Locale>() {
    /**
     * The position of each name here is the index that selectName returns in fromJson, so
     * inserting or moving a name means renumbering the when branches. "children" and "class" are
     * the JSON names for countries and className.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "language", "country",
        "region", "totalCount",
        "children", "cpu",
        "version", "changestamp",
        "name", "ussi",
        "class"
    )
    /**
     * One string adapter and one int adapter are shared by every field of that type; the last
     * argument is only the field name Moshi puts in error messages.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "language")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "totalCount")
    private val listOfChildLocaleAdapter: JsonAdapter<List<ChildLocale>> = moshi.adapter(Types.newParameterizedType(List::class.java, ChildLocale::class.java),
        emptySet(), "countries")

    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("Locale").append(')')
    }

    override fun fromJson(reader: JsonReader): Locale? {
        var language: String? = null
        var country: String? = null
        var region: String? = null
        var totalCount: Int? = null
        var countries: List<ChildLocale>? = null
        var cpu: Int? = null
        var version: String? = null
        var changestamp: Int? = null
        var name: String? = null
        var ussi: String? = null
        var className: String? = null

        // A key that is present with an explicit JSON null throws through Util.unexpectedNull
        // instead of falling back to a default; only absent keys get defaults.
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys give -1 and are skipped together with their value, so extra fields do
            // not stop parsing.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> language = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("language", "language", reader)
                1 -> country = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("country", "country", reader)
                2 -> region = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("region", "region", reader)
                3 -> totalCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("totalCount", "totalCount", reader)
                4 -> countries = listOfChildLocaleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("countries", "children", reader)
                5 -> cpu = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cpu", "cpu", reader)
                6 -> version = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version", "version", reader)
                7 -> changestamp = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("changestamp", "changestamp", reader)
                8 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                9 -> ussi = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ussi", "ussi", reader)
                10 -> className = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("className", "class", reader)
            }
        }
        reader.endObject()

        // These defaults repeat the constructor defaults, so {} parses to language "en", country
        // "system/locale/UK", region "Europe/London", totalCount 0 and no countries.
        return Locale(
            language = language ?: "en",
            country = country ?: "system/locale/UK",
            region = region ?: "Europe/London",
            totalCount = totalCount ?: 0,
            countries = countries ?: emptyList(),
        ).also {
            // The Root fields are not constructor parameters, so they are set after construction,
            // and an absent key keeps whatever value the new instance already holds.
            it.cpu = cpu?:it.cpu
            it.version = version?:it.version
            it.changestamp = changestamp?:it.changestamp
            it.name = name?:it.name
            it.ussi = ussi?:it.ussi
            it.className = className?:it.className
        }
    }
    override fun toJson(writer: JsonWriter, value_: Locale?) {
        // A null Locale is rejected rather than written as JSON null; callers who need JSON null
        // wrap the adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("language")
        stringAdapter.toJson(writer, value_.language)
        writer.name("country")
        stringAdapter.toJson(writer, value_.country)
        writer.name("region")
        stringAdapter.toJson(writer, value_.region)
        writer.name("totalCount")
        intAdapter.toJson(writer, value_.totalCount)
        writer.name("children")
        listOfChildLocaleAdapter.toJson(writer, value_.countries)
        // The Root fields follow the Locale fields, under the same key names that fromJson reads.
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
