package com.ralbenor.sleeptimer.compose

import com.ralbenor.sleeptimer.R

data class SleepTimerOption(val seconds: Int) {
  
  /**
   * Integer division truncates, so 5400 seconds shows "1 hour" and under 60 seconds shows "0
   * minutes".
   */
  private val minutes = seconds / 60
  private val hours = minutes / 60
  val valueText: String
  val unitsResId: Int
  
  // Shows whole hours once the duration reaches an hour, otherwise whole minutes
  init {
    if (hours > 0) {
      valueText = hours.toString()
      unitsResId = if (hours == 1) R.string.ui_str_nstream_hour else R.string.ui_str_nstream_hours
    }
    else {
      valueText = minutes.toString()
      unitsResId = if (minutes == 1) R.string.ui_str_nstream_minute else R.string.ui_str_nstream_minutes
    }
  }
}
