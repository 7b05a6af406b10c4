/*
 * Reads and writes GetArtist as a JSON object through Moshi and requires id and name to be present
 * and non-null. Each value type's adapter is looked up once in the constructor. fromJson reads the
 * names by index into nullable locals and checks the required ones when it builds the result.
 * toJson writes all six names in declaration order.
 */
package com.ralbenor.tidalsdk.api.artist

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import kotlin.collections.emptySet

@Suppress("TYPE_ALIAS")
class GetArtistJsonAdapter(moshi: Moshi): JsonAdapter<GetArtist>() {
  /**
   * The indexes 0 to 5 in the when below follow this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("artistTypes", "id", "name",
      "picture", "popularity", "url")

  private val nullableListOfNullableStringAdapter: JsonAdapter<List<String?>?>

  private val intAdapter: JsonAdapter<Int>

  private val stringAdapter: JsonAdapter<String>

  private val nullableStringAdapter: JsonAdapter<String?>

  private val nullableIntAdapter: JsonAdapter<Int?>

  init {
    this.nullableListOfNullableStringAdapter = moshi.adapter(Types.newParameterizedType(List::class.java,
        String::class.javaObjectType), emptySet(), "artistTypes")
    // intAdapter and stringAdapter serve only the required id and name. The nullable adapters
    // cover the optional fields, and nullableStringAdapter is shared by picture and url.
    this.intAdapter = moshi.adapter(Int::class.java, emptySet(), "id")
    this.stringAdapter = moshi.adapter(String::class.java, emptySet(), "name")
    this.nullableStringAdapter = moshi.adapter(String::class.java, emptySet(), "picture")
    this.nullableIntAdapter = moshi.adapter(Int::class.javaObjectType, emptySet(), "popularity")
  }

  public override fun fromJson(reader: JsonReader): GetArtist {
    var artistTypes: List<String?>? = null
    // id and name also start null, so a null left at the end means the name never appeared in the
    // object.
    var id: Int? = null
    var name: String? = null
    var picture: String? = null
    var popularity: Int? = null
    var url: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> artistTypes = nullableListOfNullableStringAdapter.fromJson(reader)
        // An explicit JSON null for id fails here with unexpectedNull. This is a different error
        // from the missingProperty thrown when the name is absent.
        1 -> id = intAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("id", "id", reader)
        2 -> name = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("name", "name", reader)
        3 -> picture = nullableStringAdapter.fromJson(reader)
        4 -> popularity = nullableIntAdapter.fromJson(reader)
        5 -> url = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown names and their values are discarded, so extra fields do not break parsing.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"id":7} gets through the loop but throws missingProperty for name.
    // {"id":7,"name":"A"} yields an artist with the other four fields null.
    return GetArtist(
        artistTypes = artistTypes,
        id = id ?: throw Util.missingProperty("id", "id", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
        picture = picture,
        popularity = popularity,
        url = url
    )
  }

  public override fun toJson(writer: JsonWriter, value: GetArtist?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every property goes through its adapter in declaration order, whatever order the input had.
    writer.beginObject()
    writer.name("artistTypes")
    nullableListOfNullableStringAdapter.toJson(writer, value.artistTypes)
    writer.name("id")
    intAdapter.toJson(writer, value.id)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("picture")
    nullableStringAdapter.toJson(writer, value.picture)
    writer.name("popularity")
    nullableIntAdapter.toJson(writer, value.popularity)
    writer.name("url")
    nullableStringAdapter.toJson(writer, value.url)
    writer.endObject()
  }

  /**
   * The capacity 31 is the exact length of the result: 21 for "GeneratedJsonAdapter(", 9 for the
   * class name and 1 for ")".
   */
  override fun toString(): String = buildString(31) {
    append("GeneratedJsonAdapter(").append("GetArtist").append(')')
  }
}
