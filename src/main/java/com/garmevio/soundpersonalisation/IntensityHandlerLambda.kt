/*
 * Launches an IntensityStateUpdate in the fragment's lifecycleScope, so the intensity value
 * reaches the view model without invoke waiting for it.
 */
package com.garmevio.soundpersonalisation

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

@Suppress("all")
class IntensityHandlerLambda(
    private val fragment: SoundPersonalisationFragment
) {
    suspend fun invoke(value: Double) {
        fragment.lifecycleScope.launch {
            IntensityStateUpdate(fragment, value).invoke()
        }
    }
}
