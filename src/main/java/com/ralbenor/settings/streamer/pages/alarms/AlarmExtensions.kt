/*
 * Adds display helpers to Alarm: its time as 24-hour HH:mm text and its repeat days as an
 * AlarmUtilities presentation string.
 */
package com.ralbenor.settings.streamer.pages.alarms

import android.content.Context
import com.prirador.domain.entities.alarms.Alarm
import com.ralbenor.alarms.viewmodel.AlarmUtilities
import java.text.SimpleDateFormat
import java.util.Locale

private val alarmFormatter by lazy { SimpleDateFormat("HH:mm", Locale.getDefault()) }

/**
 * Example: an alarm set for 7:05 pm gives 19:05.
 */
val Alarm.timeText: String get() = alarmFormatter.format(time.time)

fun Alarm.getRepeatDaysText(context: Context): String {
    return AlarmUtilities.getRepeatPresentationString(context, repeat)
}
