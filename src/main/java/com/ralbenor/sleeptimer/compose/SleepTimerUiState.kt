/*
 * Immutable screen state whose default selectedOptionIndex 3 picks the fourth option, 30 * 60
 * seconds, which matches the initial "30:00" timer text.
 */
package com.ralbenor.sleeptimer.compose

data class SleepTimerUiState(
  val isLoading: Boolean = true,
  val timerText: String = "30:00",
  val selectedOptionIndex: Int = 3,
  val options: List<SleepTimerOption> = listOf(
    SleepTimerOption(5 * 60),
    SleepTimerOption(10 * 60),
    SleepTimerOption(15 * 60),
    SleepTimerOption(30 * 60),
    SleepTimerOption(60 * 60),
    SleepTimerOption(120 * 60)
  ),
  val timerIsActive: Boolean = false,
  val timerStartedByUser: Boolean = false
) {
  /**
   * This is computed when the object is built, so copy(timerIsActive = true) gives optionsEnabled
   * false.
   */
  val optionsEnabled = !timerIsActive
}
