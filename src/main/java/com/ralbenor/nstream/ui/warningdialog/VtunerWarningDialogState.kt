package com.ralbenor.nstream.ui.warningdialog

/**
 * The state for the Vtuner warning dialog.
 * @property isVtunerVersion Identifies whether the active Vtuner service is the versioned one
 * @property hasOldPresets Identifies whether there are any old user presets
 * @property showLegacyLink Identifies whether the legacy link is shown
 * @property isMusoGen1 Identifies whether the product is a Muso Gen 1
 * @property isLegacy Identifies whether the current product is legacy
 * @property dontShow When true, the dialog is not shown again
 * @property hasUpdateAvailable Identifies whether an update is available
 */
data class VtunerWarningDialogState(
    val isVtunerVersion: Boolean = false,
    val hasOldPresets: Boolean = false,
    val showLegacyLink: Boolean = false,
    val isMusoGen1: Boolean = false,
    val isLegacy: Boolean = false,
    val dontShow: Boolean = false,
    val hasUpdateAvailable:Boolean = false,
)
