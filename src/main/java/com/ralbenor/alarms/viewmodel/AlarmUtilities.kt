/*
 * Builds readable repeat-day labels for alarms and drives a once-a-second countdown text. Both
 * getRepeatPresentationString overloads end in one builder that walks Monday to Sunday. It uses a
 * single weekdays or weekends label when a whole group is set, and comma-joined day names
 * otherwise. The EnumSet overload wraps the set in an AlarmRepeat so the same logic applies.
 * snoozeTimer reposts itself on a Handler and passes each remaining time, formatted by
 * getClockText, to an OnClockUpdated listener.
 */
package com.ralbenor.alarms.viewmodel

import android.content.Context
import android.os.Handler
import com.prirador.domain.entities.alarms.AlarmRepeat
import com.ralbenor.alarms.R
import java.util.Date
import java.util.EnumSet

object AlarmUtilities {

    /**
     * The weekday and weekend halves are joined with ", " only when text already precedes them.
     * For example, Monday, Wednesday and the whole weekend give the Monday and Wednesday names
     * followed by the weekends label, all comma-separated. A set with no active days yields an
     * empty string.
     */
    fun getRepeatPresentationString(context: Context, alarmRepeat: AlarmRepeat): String {
        val out = StringBuilder()

        // work from Monday as the start of the week...
        if (alarmRepeat.isWeekdays) {
            out.append(context.getString(R.string.ui_str_nstream_alarm_weekdays))
        } else {
            out.append(checkForDay(context,
                    AlarmRepeat.Days.MONDAY, alarmRepeat, out))
            out.append(checkForDay(context,
                    AlarmRepeat.Days.TUESDAY, alarmRepeat, out))
            out.append(checkForDay(context,
                    AlarmRepeat.Days.WEDNESDAY, alarmRepeat, out))
            out.append(checkForDay(context,
                    AlarmRepeat.Days.THURSDAY, alarmRepeat, out))
            out.append(checkForDay(context,
                    AlarmRepeat.Days.FRIDAY, alarmRepeat, out))
        }

        if (alarmRepeat.isWeekend) {
            if (out.isNotEmpty()) {
                out.append(", ")
            }
            out.append(context.getString(R.string.ui_str_nstream_alarm_weekends))
        } else {
            out.append(checkForDay(context,
                    AlarmRepeat.Days.SATURDAY, alarmRepeat, out))
            out.append(checkForDay(context,
                    AlarmRepeat.Days.SUNDAY, alarmRepeat, out))
        }

        return out.toString()
    }

    fun getRepeatPresentationString(context: Context, activeDays: EnumSet<AlarmRepeat.Days>): String {
        return getRepeatPresentationString(context, object : AlarmRepeat {
            // Each flag is true only when every day of its group is in the set, so Saturday alone
            // leaves isWeekend false and Saturday is listed by name.
            override val isWeekend: Boolean get() = activeDays.containsAll(AlarmRepeat.Days.Weekend())

            override val isWeekdays: Boolean get() = activeDays.containsAll(AlarmRepeat.Days.Weekdays())

            override val activeDays: EnumSet<AlarmRepeat.Days>
                get() = activeDays.clone()
        })
    }

    /**
     * Returns a new fragment, which is empty when the day is inactive. prevStr is only read to
     * decide whether a leading ", " is needed; the caller appends the result.
     */
    private fun checkForDay(context: Context, day: AlarmRepeat.Days,
                            alarmRepeat: AlarmRepeat,
                            prevStr: StringBuilder): StringBuilder {
        val out = StringBuilder()

        if (alarmRepeat.activeDays.contains(day)) {
            if (prevStr.isNotEmpty()) {
                out.append(", ")
            }

            when (day) {
                AlarmRepeat.Days.MONDAY -> out.append(context.getString(R.string.ui_str_nstream_alarm_mon))
                AlarmRepeat.Days.TUESDAY -> out.append(context.getString(R.string.ui_str_nstream_alarm_tue))
                AlarmRepeat.Days.WEDNESDAY -> out.append(context.getString(R.string.ui_str_nstream_alarm_wed))
                AlarmRepeat.Days.THURSDAY -> out.append(context.getString(R.string.ui_str_nstream_alarm_thu))
                AlarmRepeat.Days.FRIDAY -> out.append(context.getString(R.string.ui_str_nstream_alarm_fri))
                AlarmRepeat.Days.SATURDAY -> out.append(context.getString(R.string.ui_str_nstream_alarm_sat))
                AlarmRepeat.Days.SUNDAY -> out.append(context.getString(R.string.ui_str_nstream_alarm_sun))
            }
        }
        return out
    }

    /**
     * The first run is posted at once, and each run reschedules itself one second later while time
     * remains. The run after the end time posts "0:00" and does not reschedule.
     */
    fun snoozeTimer(handler: Handler, endTime: Date, time: OnClockUpdated ) {
        handler.post(object: Runnable {
            override fun run() {
                val now = Date()
                val timeLeft = endTime.time - now.time
                // Integer division truncates milliseconds to whole seconds, so 999 ms left already
                // shows "0:00" even though one more tick follows.
                time.postTime(getClockText(timeLeft/1000))

                if (timeLeft > 0) {
                    handler.postDelayed(this, 1000)
                }
            }
        })
    }

    /**
     * Zero or negative input gives "0:00". For example, 3725 seconds is 1 hour, 2 minutes and 5
     * seconds, printed "1:02:05", while 125 seconds prints "2:05" with no hour field.
     */
    fun getClockText(seconds: Long): String {
        return if(seconds<=0) {
            "0:00"
        } else {
            val hours =  seconds / (60 * 60)
            val minutes = (seconds - (hours * 60 * 60)) / 60
            val remainingSeconds = seconds - (hours * 60 * 60) - (minutes * 60)

            if (hours > 0) {
                String.format("%d:%02d:%02d", hours, minutes, remainingSeconds)
            } else {
                String.format("%d:%02d", minutes, remainingSeconds)
            }
        }
    }

    interface OnClockUpdated {
        fun postTime(timeRemaining: String?)
    }

}
