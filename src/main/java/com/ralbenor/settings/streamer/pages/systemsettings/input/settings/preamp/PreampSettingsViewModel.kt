/*
 * Holds the screen state for one preamp input, identified by productId and ussi, and sends user
 * edits back to the device. On creation it combines three flows (input details, access protection,
 * automation state) into one state update, which also ends loading. Each change handler ignores
 * values equal to the current state, updates the state at once, then writes through the use cases.
 * Factory passes the constructor arguments when Android creates the ViewModel.
 */
package com.ralbenor.settings.streamer.pages.systemsettings.input.settings.preamp

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import com.prirador.domain.entities.ProductType
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.usecases.AccessUseCases
import com.prirador.domain.usecases.LeoSettingsUseCases
import com.prirador.domain.usecases.settings.AutomationUseCases
import com.prirador.domain.usecases.settings.leolib.InputSettingsUseCases

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class PreampSettingsViewModel(
  private val productId: ProductId,
  private val ussi: String,
) : ViewModel(), KoinComponent {

  private val inputSettingsUseCases: InputSettingsUseCases = get()
  private val accessUseCases: AccessUseCases = get()
  private val automationUseCases: AutomationUseCases = get()
  private val leoSettingsUseCases: LeoSettingsUseCases = get()

  /**
   * Starts from the defaults, with isLoading true until the combined flow first emits.
   */
  private val _uiState = MutableStateFlow(PreampSettingsUiState())
  val uiState: StateFlow<PreampSettingsUiState> = _uiState.asStateFlow()

  init {
    viewModelScope.launch {
      combine(
        inputSettingsUseCases.getPreampInputDetails(productId, ussi),
        accessUseCases.getAccessProtected(productId),
        automationUseCases.getAutomationState(productId)
      ) { preamp, ap, automation ->
        val isAutomationInput = preamp.ussi == automation.currentInput.ussi
        // getModel is called again on every combined emission, not cached.
        val hideTrim = isAutomationInput && leoSettingsUseCases.getModel(productId) != ProductType.NSS333
        // Access flags are inverted: a protected setting (true) turns its control off.
        _uiState.update {
          it.copy(
            isLoading = false,
            enabled = preamp.enabled,
            localizedName = preamp.localizedName,
            alias = preamp.alias,
            // trim is not shown for the automation input, except on the NSS333
            trim = preamp.trim.takeUnless { hideTrim },
            isAutomationInput = isAutomationInput,
            enabledSettingEnabled = ap.inputDisable.not(),
            aliasSettingEnabled = ap.inputRename.not(),
            trimSettingEnabled = ap.inputTrim.not(),
            unitiGain = preamp.unitiGain,
          )
        }
      }.collect()
    }
  }

  fun onEnabledChange(value: Boolean) {
    // This local update is only provisional; the next getPreampInputDetails emission overwrites
    // enabled with the stored value.
    if (value == uiState.value.enabled) return
    _uiState.update { it.copy(enabled = value) }
    inputSettingsUseCases.setEnabled(productId, ussi, value)
  }

  fun onAliasChange(value: String) {
    // Trimmed before the comparison, so " Kitchen " matches a stored "Kitchen" and nothing is
    // written.
    val alias = value.trim()
    if (alias == uiState.value.alias) return
    _uiState.update { it.copy(alias = alias) }
    inputSettingsUseCases.setAlias(productId, ussi, alias)
  }

  fun onTrimChange(value: Int) {
    // When trim is hidden it is null, so any value counts as a change and is written.
    if (value == uiState.value.trim) return
    _uiState.update { it.copy(trim = value) }
    // Unlike the other setters, setTrim runs inside viewModelScope.
    viewModelScope.launch {
      inputSettingsUseCases.setTrim(productId, ussi, value)
    }
  }

  fun onUnitiGainChange(value: Boolean) {
    if (value == uiState.value.unitiGain) return
    _uiState.update { it.copy(unitiGain = value) }
    inputSettingsUseCases.setUnitiGain(productId, ussi, value)
  }

  class Factory(
    private val productId: ProductId,
    private val ussi: String,
  ) : ViewModelProvider.NewInstanceFactory() {
    /**
     * The cast is unchecked: create returns this ViewModel whatever modelClass is requested.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
      return PreampSettingsViewModel(productId, ussi) as T
    }
  }
}
