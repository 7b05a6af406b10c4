/*
 * Reads and writes TidalLogin JSON. fromJson matches each name against the seven option strings,
 * which include the snake_case token names. It parses strings through one shared String adapter,
 * user through a nullable adapter and expires_in through an Int adapter. Each field read clears
 * one bit of a mask. If all seven bits are cleared the plain constructor is used; otherwise the
 * Kotlin defaults constructor is found once by reflection, cached, and given the mask. toJson
 * writes every field back under the same JSON names.
 */
package com.ralbenor.tidallib.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused")
class TidalLoginJsonAdapter(moshi: Moshi) : JsonAdapter<TidalLogin>() {
    /**
     * The order here fixes the indexes 0 to 6 that selectName returns in fromJson.
     */
    private val options = JsonReader.Options.of("scope", "user", "clientName", "token_type", "access_token",
        "refresh_token", "expires_in")

    /**
     * Shared by scope, clientName, tokenType, accessToken and refreshToken.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "scope")

    private val nullableTidalUserAdapter: JsonAdapter<TidalUser?> =
        moshi.adapter(TidalUser::class.java, emptySet(), "user")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "expiresIn")

    @Volatile
    private var constructorRef: Constructor<TidalLogin>? = null

    override fun fromJson(reader: JsonReader): TidalLogin {
        var scope: String? = null
        var user: TidalUser? = null
        var clientName: String? = null
        var tokenType: String? = null
        var accessToken: String? = null
        var refreshToken: String? = null
        var expiresIn: Int? = 0
        // Bit n stands for option n: 1 for scope through 64 for expiresIn; a cleared bit means the
        // field appeared in the JSON.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    scope = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("scope", "scope", reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    // user may be null; an explicit JSON null is stored and still clears bit 2, so
                    // it counts as present.
                    user = nullableTidalUserAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    clientName = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("clientName", "clientName", reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    tokenType = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("tokenType", "token_type", reader)
                    mask = mask and 8.inv()
                }
                4 -> {
                    accessToken = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("accessToken", "access_token", reader)
                    mask = mask and 16.inv()
                }
                5 -> {
                    refreshToken = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("refreshToken", "refresh_token", reader)
                    mask = mask and 32.inv()
                }
                6 -> {
                    expiresIn = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("expiresIn", "expires_in", reader)
                    mask = mask and 64.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffff80 is -1 with the low seven bits cleared, so every field was present. The !!
        // below cannot fail, since each bit is cleared only after its variable got a non-null
        // value.
        if (mask == 0xffffff80.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return TidalLogin(
                scope = scope!!,
                user = user,
                clientName = clientName!!,
                tokenType = tokenType!!,
                accessToken = accessToken!!,
                refreshToken = refreshToken!!,
                expiresIn = expiresIn!!
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<TidalLogin> = this.constructorRef ?:
            TidalLogin::class.java.getDeclaredConstructor(
                String::class.java,
                TidalUser::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
            // Example: JSON with only access_token and expires_in gives mask -1 and ~16 and ~64 =
            // 0xffffffaf. Fields still null here, such as scope, are replaced by their defaults
            // because their bits remain set. The argument list is seven fields, the mask and a
            // null marker, matching the nine-parameter signature above.
            return localConstructor.newInstance(
                scope,
                user,
                clientName,
                tokenType,
                accessToken,
                refreshToken,
                expiresIn,
                mask,
                /* DefaultConstructorMarker */ null
            )
        }
    }

    /**
     * A null TidalLogin is rejected here; wrapping this adapter with nullSafe handles null before
     * it arrives.
     */
    override fun toJson(writer: JsonWriter, value_: TidalLogin?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("scope")
        stringAdapter.toJson(writer, value_.scope)
        writer.name("user")
        // A null user is written as a JSON null rather than being omitted.
        nullableTidalUserAdapter.toJson(writer, value_.user)
        writer.name("clientName")
        stringAdapter.toJson(writer, value_.clientName)
        writer.name("token_type")
        stringAdapter.toJson(writer, value_.tokenType)
        writer.name("access_token")
        stringAdapter.toJson(writer, value_.accessToken)
        writer.name("refresh_token")
        stringAdapter.toJson(writer, value_.refreshToken)
        writer.name("expires_in")
        intAdapter.toJson(writer, value_.expiresIn)
        writer.endObject()
    }

    /**
     * Capacity 32 equals the length of the appended text.
     */
    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter").append("(").append("TidalLogin").append(")")
    }
}
