package com.ralbenor.settings.streamer.pages.systemsettings.input.settings.preamp

/**
 * Defaults describe the loading state; trim stays null until loaded, and also while hidden for the
 * automation input.
 */
data class PreampSettingsUiState(
  val isLoading: Boolean = true,
  val enabled: Boolean = true,
  val localizedName: String = "",
  val alias: String? = null,
  val trim: Int? = null,
  val trimValueRange: IntRange = -10..10,
  val isAutomationInput: Boolean = false,
  /** Access to an enabled setting */
  val enabledSettingEnabled: Boolean = true,
  /** Access to an alias setting */
  val aliasSettingEnabled: Boolean = true,
  /** Access to a trim setting */
  val trimSettingEnabled: Boolean = true,
  val unitiGain: Boolean? = null,
)
