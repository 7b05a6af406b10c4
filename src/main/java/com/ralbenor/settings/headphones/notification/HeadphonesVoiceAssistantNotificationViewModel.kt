/*
 * Turns a boolean choice into a LocalVoiceAssistantType and stores it through
 * ProductStateUseCases, which Koin injects.
 */
package com.ralbenor.settings.headphones.notification

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.prirador.domain.entities.focal.LocalVoiceAssistantType
import com.prirador.domain.usecases.ProductStateUseCases

import kotlinx.coroutines.launch

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class HeadphonesVoiceAssistantNotificationViewModel: ViewModel(), KoinComponent {

    private val productState: ProductStateUseCases by inject()

    fun setLocalVoiceAssistant(local: Boolean) {
        // The caller returns at once. viewModelScope cancels the coroutine if the view model is
        // cleared before the write ends.
        viewModelScope.launch {
            // true maps to LOCAL, false to AMAZON_GOOGLE.
            val type = if (local) {
                LocalVoiceAssistantType.LOCAL
            } else {
                LocalVoiceAssistantType.AMAZON_GOOGLE
            }
            productState.setLocalVoiceAssistantType(type)
        }
    }
}
