/*
 * Holds flags for radio browser actions; adding a user station defaults off.
 */
package com.ralbenor.browser.presentation.radio

data class RadioBrowserActionsState(
    val hasAddUserStation: Boolean = false,
)
