/*
 * Converts TidalPlaylistTracks to and from JSON objects with the keys created and item, passing
 * each value to an adapter taken from the given Moshi. Reading records in a bit mask whether
 * created was present. If it was, the constructor is called directly; otherwise a reflective
 * defaults constructor is looked up once, cached, and used. Writing always emits both keys in a
 * fixed order.
 */
package com.ralbenor.tidallib.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TidalPlaylistTracksJsonAdapter(
  moshi: Moshi
) : JsonAdapter<TidalPlaylistTracks>() {
  /**
   * The position of each name is the branch number used in fromJson's when, so reordering this
   * list changes which branch handles which key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("created", "item")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "created")

  private val tidalTrackAdapter: JsonAdapter<TidalTrack> = moshi.adapter(TidalTrack::class.java,
      emptySet(), "item")

  @Volatile
  private var constructorRef: Constructor<TidalPlaylistTracks>? = null

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("TidalPlaylistTracks").append(')') }

  override fun fromJson(reader: JsonReader): TidalPlaylistTracks {
    var created: String? = null
    var item: TidalTrack? = null
    // All bits start set. Bit 0 is cleared once created is read, even when its JSON value is null,
    // and a bit that is still set means the Kotlin default applies.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          created = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          // An explicit null for item fails here, while an absent item fails later as a missing
          // property.
          item = tidalTrackAdapter.fromJson(reader) ?: throw Util.unexpectedNull("item", "item",
              reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"created":null,"item":{...}} leaves mask0 at 0xfffffffe and takes this direct
    // path. Without created, mask0 stays -1 and the reflective path supplies the default.
    if (mask0 == 0xfffffffe.toInt()) {
      // All parameters with reflection defaults are assigned.
      return TidalPlaylistTracks(
          created = created,
          item = item ?: throw Util.missingProperty("item", "item", reader)
      )
    }
    // The extra Int and marker parameters select Kotlin's defaults constructor. The volatile field
    // shares the cached lookup across threads, and a race only repeats the lookup.
    val localConstructor: Constructor<TidalPlaylistTracks> = this.constructorRef ?:
        TidalPlaylistTracks::class.java.getDeclaredConstructor(String::class.java,
        TidalTrack::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    return localConstructor.newInstance(
        created,
        item ?: throw Util.missingProperty("item", "item", reader),
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value_: TidalPlaylistTracks?) {
    // Null values are rejected here, so a nullable use needs a nullSafe wrapper.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("created")
    nullableStringAdapter.toJson(writer, value_.created)
    writer.name("item")
    tidalTrackAdapter.toJson(writer, value_.item)
    writer.endObject()
  }
}
