/*
 * Holds one lazily created US-locale formatter that alarm and sleep times are parsed with.
 */
package com.ralbenor.naimproduct.implementations

import java.text.SimpleDateFormat
import java.util.Locale

object AlarmUtils {
    val formatter: SimpleDateFormat by lazy {
        SimpleDateFormat("E, dd MMM yyyy HH:mm:ss z", Locale.US)
    }
}
