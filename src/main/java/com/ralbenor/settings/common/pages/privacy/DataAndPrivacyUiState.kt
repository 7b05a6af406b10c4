/*
 * Immutable snapshot of the data-and-privacy screen, loading at first, with product analytics null
 * until read.
 */
package com.ralbenor.settings.common.pages.privacy

data class DataAndPrivacyUiState(
  val isLoading: Boolean = true,
  val shareAppAnalytics: Boolean = true,
  val showProductSettings: Boolean = false,
  val shareProductAnalytics: Boolean? = null,
  val showProductAnalyticsDisableDialog: Boolean = false
)
