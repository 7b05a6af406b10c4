package com.ralbenor.qobuzsdk.utilities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.NullSafeJsonAdapter
import io.sentry.Sentry
import java.lang.reflect.Type

/**
 * Class allowing exceptions to happen for non essential elements of JSON returned by Qobuz. Sentry error will be raised
 * if exceptions occur for objects that are marked NonNull
 */
class NullableExceptionAdapterFactory : JsonAdapter.Factory {
    override fun create(
        type: Type,
        annotations: Set<Annotation?>,
        moshi: Moshi
    ): JsonAdapter<*> {
        // Each type Moshi asks for gets its own wrapper, so one bad nested value is caught there.
        // nextAdapter skips this factory, so an adapter never wraps itself.
        val delegate = moshi.nextAdapter<Any?>(this, type, annotations)!!
        return NullableExceptionAdapter(delegate)
    }

    internal class NullableExceptionAdapter<T>(
        private val adapter: JsonAdapter<T>
    ) : JsonAdapter<T?>() {
        override fun fromJson(reader: JsonReader): T? {
            val peeked = reader.peekJson()
            return try {
                adapter.fromJson(peeked)
            } catch (e: Exception) {
                // Log non-nullable object errors to Sentry
                if (adapter !is NullSafeJsonAdapter) {
                    Sentry.captureException(e)
                }
                // The value is read from a peeked copy and then skipped on the reader, so the reader
                // can go on to later fields, and a failed value becomes null.
                null
            } finally {
                reader.skipValue()
            }
        }

        override fun toJson(writer: JsonWriter, value: T?) {
            return adapter.toJson(writer, value)
        }
    }
}
