/*
 * Moshi adapter that parses API date strings into Date, choosing one of two shared formatters by
 * the string's shape.
 */
package com.ralbenor.tidallib.data.adapters

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class TidalDateAdapter {
    @FromJson fun fromJson(value: String?): Date {
        var date: Date? = null
        try {
            value?.let {
                // A "T" marks a full timestamp with milliseconds and a numeric zone offset.
                // Anything else is read as a year-month-day release date.
                date = if (it.contains("T")) {
                    // SimpleDateFormat is not thread-safe and both formatters live in the
                    // companion, so each parse locks its formatter.
                    synchronized(createdFormatter) { createdFormatter.parse(it) }
                } else {
                    synchronized(releasedFormatter) { releasedFormatter.parse(it) }
                }
            }
        } catch (_: Exception) {
            // Null or unparsable input yields the current time, so the result is never null.
            date = Date()
        }
        return date ?: Date()
    }

    @ToJson fun toJson(value: Date): String {
        // Every Date is written as an empty string.
        return ""
    }
    companion object {
        private val releasedFormatter = SimpleDateFormat("yyy-MM-dd", Locale.ENGLISH)
        private val createdFormatter = SimpleDateFormat("yyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.ENGLISH)
    }
}
