/*
 * Holds the appearance screen's state as an immutable value: pending events, plus a visibility
 * state for each of the light, dark and auto checkboxes, defaulting to an empty list and a default
 * VisibilityState.
 */
package com.garmevio.settings

import com.garmevio.base.UiState
import com.garmevio.base.ViewStates

data class AppAppearanceUiState(override val uiEvents: List<AppAppearanceEvent> = emptyList(),
                                val lightCheckBox: ViewStates.VisibilityState = ViewStates.VisibilityState(),
                                val darkCheckBox: ViewStates.VisibilityState = ViewStates.VisibilityState(),
                                val autoCheckBox: ViewStates.VisibilityState = ViewStates.VisibilityState()): UiState<AppAppearanceEvent>
