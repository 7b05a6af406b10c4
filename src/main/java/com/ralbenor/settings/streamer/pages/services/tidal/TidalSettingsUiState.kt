/*
 * Holds the immutable state of the Tidal settings page; the defaults describe a screen that is
 * still loading, and login is offered only for user or OAuth authentication.
 */
package com.ralbenor.settings.streamer.pages.services.tidal

import com.prirador.domain.entities.settings.input.TidalAuthenticationType

data class TidalSettingsUiState(
  val isLoading: Boolean = true,
  val enabled: Boolean = true,
  val authType: TidalAuthenticationType = TidalAuthenticationType.None,
  val selectedQualityIndex: Int = 0,
  val qualityOptions: List<Int> = emptyList(),
  val isLoggedIn: Boolean = false,
  val username: String = "",
  val showLogoutDialog: Boolean = false,
  val enabledSettingEnabled: Boolean = true,
  val supportsTidalMax: Boolean = false,
) {
  /**
   * Evaluated once per instance, so copy() recomputes it; being declared outside the constructor,
   * it is left out of equals, hashCode and toString.
   */
  val canLogIn: Boolean = authType == TidalAuthenticationType.User || authType == TidalAuthenticationType.OAuth
}
