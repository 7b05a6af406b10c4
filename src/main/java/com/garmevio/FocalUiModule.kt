/*
 * Declares a Koin module that supplies VoiceAssistantViewModel, resolving each of its seven
 * constructor arguments from the container.
 */
package com.garmevio

import com.garmevio.voiceassistant.VoiceAssistantViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val uiModule = module {
    viewModel {
        VoiceAssistantViewModel(
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }
}
