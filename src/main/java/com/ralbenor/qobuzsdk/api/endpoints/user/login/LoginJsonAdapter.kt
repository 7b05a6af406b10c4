/*
 * Converts Login to and from JSON, handing the user object to Moshi's User adapter and the token
 * to its String adapter. fromJson accepts keys in any order and rejects a null for either known
 * key at once. It skips other keys and requires both known keys to be present once the object
 * ends.
 */
package com.ralbenor.qobuzsdk.api.endpoints.user.login

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Login Json adapter
 */
class LoginJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Login>() {

    /**
     * Index 0 maps to user and index 1 to user_auth_token in the when below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("user", "user_auth_token")

    private val userAdapter: JsonAdapter<User> =
        moshi.adapter(User::class.java, emptySet(), "user")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "userAuthToken")

    override fun toString(): String {
        return "GeneratedJsonAdapter(Login)"
    }

    override fun fromJson(reader: JsonReader): Login {
        var user: User? = null
        var userAuthToken: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    user = userAdapter.fromJson(reader)
                    // Nested User parsing happens entirely inside userAdapter, so any failure
                    // there propagates out of this method.
                    if (user == null) {
                        throw Util.unexpectedNull("user", "user", reader)
                    }
                }
                1 -> {
                    userAuthToken = stringAdapter.fromJson(reader)
                    if (userAuthToken == null) {
                        throw Util.unexpectedNull("userAuthToken", "user_auth_token", reader)
                    }
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, an object holding only user fails here with a missing-property error for
        // userAuthToken.
        return Login(
            user = user ?: throw Util.missingProperty("user", "user", reader),
            userAuthToken = userAuthToken
                ?: throw Util.missingProperty("userAuthToken", "user_auth_token", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: Login?) {
        // Writing needs a non-null value; wrap this adapter with nullSafe() to allow null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("user")
        userAdapter.toJson(writer, value.user)
        writer.name("user_auth_token")
        stringAdapter.toJson(writer, value.userAuthToken)
        writer.endObject()
    }
}
