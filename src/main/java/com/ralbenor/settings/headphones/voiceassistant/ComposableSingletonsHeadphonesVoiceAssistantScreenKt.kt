package com.ralbenor.settings.headphones.voiceassistant

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.prirador.domain.entities.focal.VoiceAssistantType
import com.ralbenor.shareduicompose.presentation.modifiers.pageBackground
import com.ralbenor.shareduicompose.presentation.theme.PreviewBox

// Preview content for the headphones voice assistant screen, one pair per assistant type
object `ComposableSingletons$HeadphonesVoiceAssistantScreenKt` {

    // Screen with the local voice assistant selected and no-op callbacks
    internal val lambda_1: @Composable BoxScope.() -> Unit = {
        HeadphonesVoiceAssistantScreen(
            HeadphonesVoiceAssistantState(voiceAssistantType = VoiceAssistantType.LOCAL),
            remember { { _: String, _: String -> } },
            remember { { _: VoiceAssistantType -> } },
            remember { { _: Boolean -> } },
        )
    }

    /**
     * Wraps lambda_1 in PreviewBox on the page background. The remembered no-op callbacks keep the
     * same instances across recompositions, so the screen sees unchanged parameters.
     */
    internal val lambda_2: @Composable () -> Unit = {
        PreviewBox(Modifier.pageBackground(), lambda_1)
    }

    // Screen with the Google assistant selected and no-op callbacks
    internal val lambda_3: @Composable BoxScope.() -> Unit = {
        HeadphonesVoiceAssistantScreen(
            HeadphonesVoiceAssistantState(voiceAssistantType = VoiceAssistantType.GOOGLE),
            remember { { _: String, _: String -> } },
            remember { { _: VoiceAssistantType -> } },
            remember { { _: Boolean -> } },
        )
    }

    /**
     * Same wrapper for the Google case. It must refer to lambda_3, declared above it, because
     * object properties initialise in textual order and a later one would still be null here.
     */
    internal val lambda_4: @Composable () -> Unit = {
        PreviewBox(Modifier.pageBackground(), lambda_3)
    }

    // Screen with the Amazon assistant selected and no-op callbacks
    internal val lambda_5: @Composable BoxScope.() -> Unit = {
        HeadphonesVoiceAssistantScreen(
            HeadphonesVoiceAssistantState(voiceAssistantType = VoiceAssistantType.AMAZON),
            remember { { _: String, _: String -> } },
            remember { { _: VoiceAssistantType -> } },
            remember { { _: Boolean -> } },
        )
    }

    /**
     * Amazon case, wrapping lambda_5 the same way.
     */
    internal val lambda_6: @Composable () -> Unit = {
        PreviewBox(Modifier.pageBackground(), lambda_5)
    }
}
