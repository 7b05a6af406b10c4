/*
 * Helpers that turn server strings into image URLs, calendars and audio quality values.
 */
package com.ralbenor.tidalsdk.entities

import com.ralbenor.tidalsdk.models.AudioQuality
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Calendar

private const val TIDAL_IMAGES_ROOT_PATH = "https://resources.tidal.com/images/"
internal fun imageUrl(cover: String, width: Int, height: Int): URL {
    // Dashes in the identifier become path separators, so "ab-cd" at 320x320 gives
    // ab/cd/320x320.jpg under the images root.
    return URL("$TIDAL_IMAGES_ROOT_PATH${cover.replace('-', '/')}/${width}x$height.jpg")
}

internal fun stringToCalendar(apiDate: String) : Calendar {
    val formatter = SimpleDateFormat("yyyy-MM-dd")
    // Throws ParseException when the text does not begin with a date in yyyy-MM-dd form.
    val date = formatter.parse(apiDate)
    val calendar = Calendar.getInstance()
    calendar.time = date
    return calendar
}

internal fun stringToAudioQuality(apiQuality: String) : AudioQuality {
    // The match ignores case; any other value maps to LOSSLESS.
    return if (apiQuality.equals("HI_RES", true)) {
        AudioQuality.HI_RES
    } else {
        AudioQuality.LOSSLESS
    }
}
