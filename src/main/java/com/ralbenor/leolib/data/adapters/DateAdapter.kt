package com.ralbenor.leolib.data.adapters

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import timber.log.Timber

class DateAdapter {
    companion object {
        /**
         * English day and month names and a fixed GMT zone keep the text independent of device
         * locale and zone. Shared by every thread, so each use holds it: SimpleDateFormat is not thread-safe.
         */
        private val formatter = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.ENGLISH).apply {
            timeZone = TimeZone.getTimeZone("GMT")
        }
    }
    @FromJson
    fun fromJson(value: String?): Date? {
        return value?.let {
            // A malformed string is logged and yields null instead of failing the whole parse.
            try {
                synchronized(formatter) { formatter.parse(it) }
            } catch (e: ParseException) {
                Timber.e(e)
                null
            }
        }
    }

    @ToJson
    fun toJson(value: Date): String {
        return synchronized(formatter) { formatter.format(value) }
    }
}
