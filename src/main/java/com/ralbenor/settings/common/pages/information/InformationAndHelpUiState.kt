/*
 * Visibility flags for the news and quick tips rows, both false by default.
 */
package com.ralbenor.settings.common.pages.information

data class InformationAndHelpUiState (
    val showNews: Boolean = false,
    val showQuickTips: Boolean = false
)
