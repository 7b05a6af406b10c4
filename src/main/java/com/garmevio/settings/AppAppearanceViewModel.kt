/*
 * Keeps the app appearance screen's state in one state flow: three checkbox visibilities that
 * mirror the stored appearance, plus a queue of one-shot UI events. The stored appearance comes
 * from the injected preferences store, is mapped in init, and is written back through
 * onAppAppearanceSelected. The view must remove each event through uiEventHandled once it has
 * consumed it.
 */
package com.garmevio.settings

import android.view.View
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garmevio.base.ViewModelEvents
import com.garmevio.base.ViewStates
import com.prirador.domain.db.AppPrefsDataStore
import com.prirador.domain.entities.appsettings.AppAppearance
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class AppAppearanceViewModel : ViewModel(), ViewModelEvents<AppAppearanceEvent, AppAppearanceUiState>, KoinComponent {

    private val appPrefsDataStore: AppPrefsDataStore by inject()

    override val uiState: MutableStateFlow<AppAppearanceUiState> = MutableStateFlow(AppAppearanceUiState())

    init {
        // Collection runs until viewModelScope is cancelled when the ViewModel is cleared.
        viewModelScope.launch {
            appPrefsDataStore
                .appAppearance
                .onEach { appearance ->
                    uiState.update { state ->
                        val lightVisibility: ViewStates.VisibilityState = ViewStates.VisibilityState(View.GONE)
                        val darkVisibility: ViewStates.VisibilityState = ViewStates.VisibilityState(View.GONE)
                        val automaticVisibility: ViewStates.VisibilityState = ViewStates.VisibilityState(View.GONE)
                        when(appearance) {
                            AppAppearance.Light -> {
                                lightVisibility.visibility = View.VISIBLE
                            }
                            AppAppearance.Dark -> {
                                darkVisibility.visibility = View.VISIBLE
                            }
                            AppAppearance.Automatic -> {
                                automaticVisibility.visibility = View.VISIBLE
                            }
                        }
                        state.copy(
                            lightCheckBox = lightVisibility,
                            darkCheckBox = darkVisibility,
                            autoCheckBox = automaticVisibility
                        )
                    }
                }
                .collect()
        }
    }

    override fun uiEventHandled(uuid: String) {
        // Drops every queued event whose uniqueId matches; an unknown id leaves the list as it
        // was.
        uiState.update { state ->
            state.copy(uiEvents = state.uiEvents.filter { it.uniqueId != uuid })
        }
    }

    override fun sendUiEvent(event: AppAppearanceEvent) {
        // Appends without deduplication, so sending the same event twice queues it twice.
        uiState.update { state ->
            state.copy(uiEvents = state.uiEvents + event)
        }
    }

    fun onBackPressed() {
        sendUiEvent(AppAppearanceEvent.Back)
    }

    fun onAppAppearanceSelected(appAppearance: AppAppearance) {
        // uiState is not touched here; the checkboxes change only when the appearance flow emits
        // the new value.
        appPrefsDataStore.setAppAppearance(appAppearance)
    }
}
