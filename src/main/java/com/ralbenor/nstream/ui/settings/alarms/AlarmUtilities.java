/*
 * Turns alarm data into display text: a repeat-day set becomes comma-separated localized labels,
 * and a count of seconds becomes a clock string. The AlarmRepeat overload does the formatting. The
 * EnumSet overload wraps a plain day set in an anonymous AlarmRepeat whose group checks use
 * containsAll. snoozeTimer keeps reposting one runnable on the given Handler, once a second. Each
 * time it pushes the remaining time through OnClockUpdated, and it stops once the end time is
 * reached.
 */
package com.ralbenor.nstream.ui.settings.alarms;

import android.content.Context;
import android.os.Handler;

import com.prirador.domain.entities.alarms.AlarmRepeat;
import com.ralbenor.nstream.R;

import java.util.Date;
import java.util.EnumSet;

public class AlarmUtilities {

    /**
     * All five weekdays collapse into one label; otherwise each set day from Monday to Friday is
     * added in order, and the weekend is handled the same way. Example: Monday, Wednesday,
     * Saturday and Sunday give the Mon label, then ", " with the Wed label, then ", " with the
     * weekends label. An empty set yields an empty string.
     */
    public static String getRepeatPresentationString(Context ctx, AlarmRepeat repeat) {
        StringBuilder builder = new StringBuilder();
        if(repeat.isWeekdays()) {
            builder.append(ctx.getString(R.string.ui_str_nstream_alarm_weekdays));
        } else {
            builder.append(checkForDay(ctx, AlarmRepeat.Days.MONDAY, repeat, builder));
            builder.append(checkForDay(ctx, AlarmRepeat.Days.TUESDAY, repeat, builder));
            builder.append(checkForDay(ctx, AlarmRepeat.Days.WEDNESDAY, repeat, builder));
            builder.append(checkForDay(ctx, AlarmRepeat.Days.THURSDAY, repeat, builder));
            builder.append(checkForDay(ctx, AlarmRepeat.Days.FRIDAY, repeat, builder));
        }

        if(repeat.isWeekend()) {
            // The separator is needed only when some weekday text comes before the weekend label.
            if(builder.length() > 0) {
                builder.append(", ");
            }
            builder.append(ctx.getString(R.string.ui_str_nstream_alarm_weekends));
        } else {
            builder.append(checkForDay(ctx, AlarmRepeat.Days.SATURDAY, repeat, builder));
            builder.append(checkForDay(ctx, AlarmRepeat.Days.SUNDAY, repeat, builder));
        }

        return builder.toString();
    }

    /**
     * getActiveDays hands out a clone, so the formatter cannot change the caller's set.
     */
    public static String getRepeatPresentationString(Context ctx, EnumSet<AlarmRepeat.Days> activeDays) {
        return getRepeatPresentationString(ctx, new AlarmRepeat() {
            @Override
            public boolean isWeekend() {
                return activeDays.containsAll(Days.Weekend());
            }

            @Override
            public boolean isWeekdays() {
                return activeDays.containsAll(Days.Weekdays());
            }

            @Override
            public EnumSet<Days> getActiveDays() {
                return activeDays.clone();
            }
        });
    }

    /**
     * Returns a new builder holding the day's short label, prefixed by ", " when earlierPart
     * already has text. If the day is not active it returns an empty builder. earlierPart is only
     * read; the caller appends the result itself.
     */
    private static StringBuilder checkForDay(Context ctx, AlarmRepeat.Days day, AlarmRepeat repeat, StringBuilder earlierPart) {
        StringBuilder builder = new StringBuilder();
        if(repeat.getActiveDays().contains(day)) {
            if(earlierPart.length() > 0) {
                builder.append(", ");
            }
            switch(day) {
                case MONDAY: {
                    builder.append(ctx.getString(R.string.ui_str_nstream_alarm_mon));
                    break;
                }
                case TUESDAY: {
                    builder.append(ctx.getString(R.string.ui_str_nstream_alarm_tue));
                    break;
                }
                case WEDNESDAY: {
                    builder.append(ctx.getString(R.string.ui_str_nstream_alarm_wed));
                    break;
                }
                case THURSDAY: {
                    builder.append(ctx.getString(R.string.ui_str_nstream_alarm_thu));
                    break;
                }
                case FRIDAY: {
                    builder.append(ctx.getString(R.string.ui_str_nstream_alarm_fri));
                    break;
                }
                case SATURDAY: {
                    builder.append(ctx.getString(R.string.ui_str_nstream_alarm_sat));
                    break;
                }
                case SUNDAY: {
                    builder.append(ctx.getString(R.string.ui_str_nstream_alarm_sun));
                    break;
                }
            }
        }
        return builder;
    }

    /**
     * The first post runs at once. The runnable then reposts itself with a one-second delay while
     * time remains, so the callback gets a final "0:00" once the end time has passed. postTime
     * runs on the handler's thread.
     */
    public static void snoozeTimer(Handler handler, Date endTime, OnClockUpdated time)
    {
        handler.post(new Runnable() {

            @Override
            public void run() {
                // diff is in milliseconds, and integer division drops the part second, so 1999 ms
                // shows as "0:01".
                long diff = endTime.getTime() - new Date().getTime();
                time.postTime(AlarmUtilities.getClockText(diff / 1000));
                if (diff > 0) {
                    handler.postDelayed(this, 1000);// 1 second delay
                }
            }
        });
    }

    /**
     * Splits a positive count into hours, minutes and seconds, and shows the hour field only when
     * it is non-zero. Example: 3725 gives 1 hour with 125 left, then 2 minutes and 5 seconds, so
     * "1:02:05"; 65 gives "1:05". Zero or a negative count returns "0:00".
     */
    public static String getClockText(long seconds) {
        if(seconds > 0) {
            long hours = seconds / 3600;
            seconds -= (hours * 3600);
            long minutes = seconds / 60;
            seconds -= (minutes * 60);
            if(hours > 0) {
                return String.format("%d:%02d:%02d", hours, minutes, seconds);
            } else {
                return String.format("%d:%02d", minutes, seconds);
            }
        }
        return "0:00";
    }

    /**
     * Receives each formatted remaining-time string from snoozeTimer.
     */
    public interface OnClockUpdated {
        void postTime(String time);
    }
}
