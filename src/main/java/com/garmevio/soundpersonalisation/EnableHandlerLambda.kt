/*
 * Launches an EnableStateUpdate in the fragment's lifecycleScope, so the enabled flag reaches the
 * view model without invoke waiting for it.
 */
package com.garmevio.soundpersonalisation

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

@Suppress("all")
class EnableHandlerLambda(
    private val fragment: SoundPersonalisationFragment
) {
    suspend fun invoke(enabled: Boolean) {
        fragment.lifecycleScope.launch {
            EnableStateUpdate(fragment, enabled).invoke()
        }
    }
}
