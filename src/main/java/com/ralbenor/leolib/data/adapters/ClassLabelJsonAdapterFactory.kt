package com.ralbenor.leolib.data.adapters

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Type

/**
 * Reads sealed model types (Input, Output, Device, ...) by their "class" field: the last part of
 * the label, less words such as "input", names the nested subtype ("object.input.inputfm" is
 * Input.FM, "object.device.cdrom" is Device.DeviceCDRom). An unknown label gives the type's Unknown
 * object where it has one.
 */
class ClassLabelJsonAdapterFactory(private vararg val bases: Class<*>) : JsonAdapter.Factory {

    private fun key(s: String) = s.substringAfterLast('.').lowercase().replace(STRIP, "")

    override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? {
        val base = Types.getRawType(type)
        if (annotations.isNotEmpty() || base !in bases) return null
        val subtypes = base.declaredClasses.filter { base.isAssignableFrom(it) && it.simpleName != "Unknown" }
        val unknown = base.declaredClasses.firstOrNull { it.simpleName == "Unknown" }?.getField("INSTANCE")?.get(null)
        return object : JsonAdapter<Any>() {
            override fun fromJson(reader: JsonReader): Any? {
                if (reader.peek() == JsonReader.Token.NULL) return reader.nextNull()
                val label = reader.peekJson().use { p ->
                    var c = ""
                    p.beginObject()
                    while (p.hasNext()) if (p.nextName() == "class") c = p.nextString() else p.skipValue()
                    c
                }
                val sub = subtypes.firstOrNull { key(it.simpleName) == key(label) }
                    ?: return unknown?.also { reader.skipValue() }
                        ?: throw JsonDataException("Unknown ${base.simpleName} class '$label' at ${reader.path}")
                return moshi.adapter<Any>(sub).fromJson(reader)
            }

            override fun toJson(writer: JsonWriter, value: Any?) {
                if (value == null || value === unknown) writer.nullValue()
                else moshi.adapter<Any>(value.javaClass).toJson(writer, value)
            }
        }
    }

    companion object {
        private val STRIP = Regex("input|output|device|usb|roomcalphase|interface")
    }
}
