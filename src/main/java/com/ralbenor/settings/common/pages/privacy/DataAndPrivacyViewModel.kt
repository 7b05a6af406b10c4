/*
 * Holds one state flow for the privacy screen. The init block merges the product's analytics
 * details with the app share-usage preference into that state. The app toggle writes only the
 * preference, and the switch moves when the merged flow emits the new value. The product toggle
 * changes the state directly when turned on. Turning it off only shows a dialog, and the off value
 * is applied when that dialog is confirmed.
 */
package com.ralbenor.settings.common.pages.privacy

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import com.prirador.domain.db.AppPrefsDataStore
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.usecases.AnalyticsUseCases

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.update

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class DataAndPrivacyViewModel(private val productId: ProductId?) : ViewModel(), KoinComponent {
  /**
   * Builds this ViewModel with the given product id, which may be null.
   */
  class Factory(private val productId: ProductId?) : ViewModelProvider.NewInstanceFactory() {
    override fun <T: ViewModel> create(modelClass: Class<T>): T =
      DataAndPrivacyViewModel(productId) as T
  }

  private val analyticsUseCases: AnalyticsUseCases = get()
  private val appPrefsDataStore: AppPrefsDataStore = get()

  /**
   * Whether product settings show is fixed here, from whether a product id was given.
   */
  private val _uiState = MutableStateFlow(
    DataAndPrivacyUiState(showProductSettings = productId != null)
  )
  val uiState: StateFlow<DataAndPrivacyUiState> = _uiState.asStateFlow()

  init {
    viewModelScope.launch {
      // The combined flow emits only after both sources have emitted once, so isLoading stays true
      // until then. With no product id, or no details flow, details is null and
      // shareProductAnalytics stays null.
      combine(
        if (productId != null) analyticsUseCases.getDetailsFlow(productId) ?: flowOf(null)
        else flowOf(null),
        appPrefsDataStore.isShareUsageEnabled()
      ) { details, shareUsage ->
        _uiState.update {
          it.copy(
            isLoading = false,
            shareAppAnalytics = shareUsage,
            shareProductAnalytics = details?.enabled
          )
        }
      }.collect()
    }
  }

  fun onAppAnalyticsEnabledChange(enabled: Boolean) {
    // The state is not changed here; the switch follows once the preference flow emits the stored
    // value.
    if (uiState.value.shareAppAnalytics == enabled) return

    viewModelScope.launch {
      appPrefsDataStore.setShareUsageEnabled(enabled)
    }
  }

  fun onProductAnalyticsEnabledChange(enabled: Boolean) {
    // A null (not yet known) value never equals a Boolean, so either choice passes this check.
    if (uiState.value.shareProductAnalytics == enabled) return

    if (enabled) {
      _uiState.update {
        it.copy(
          shareProductAnalytics = enabled
        )
      }
      // With no product id, only the local state changes.
      productId?.let {
        analyticsUseCases.setEnabled(
          it,
          true
        )
      }
    } else {
      _uiState.update {
        it.copy(
          showProductAnalyticsDisableDialog = true
        )
      }
    }
  }

  fun onProductAnalyticsDisableDialogConfirm() {
    // The dialog closes and the off value applies in the same update.
    _uiState.update {
      it.copy(
        shareProductAnalytics = false,
        showProductAnalyticsDisableDialog = false
      )
    }

    productId?.let {
      analyticsUseCases.setEnabled(
        it,
        false
      )
    }
  }

  /**
   * shareProductAnalytics is left unchanged, so the switch stays on.
   */
  fun onProductAnalyticsDisableDialogDismiss() {
    _uiState.update {
      it.copy(
        showProductAnalyticsDisableDialog = false
      )
    }
  }
}
