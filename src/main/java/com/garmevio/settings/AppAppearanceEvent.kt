/*
 * Declares the appearance screen's UI events, of which Back is the only one.
 */
package com.garmevio.settings

import com.garmevio.base.UiEvent
import com.garmevio.base.UiEventImpl

sealed class AppAppearanceEvent : UiEvent by UiEventImpl() {
    object Back: AppAppearanceEvent()
}
