/*
 * Holds the loading flag, the chosen index and the option string resource ids.
 */
package com.ralbenor.settings.common.pages.app.appappearance

data class AppAppearanceUiState(
    val isLoading: Boolean = true,
    val selectedIndex: Int = 0,
    val appearanceOptions: List<Int>
)
