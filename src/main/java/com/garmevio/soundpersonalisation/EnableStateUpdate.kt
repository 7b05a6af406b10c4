/*
 * Passes the stored enabled flag to the fragment view model's setMimiEnable.
 */
package com.garmevio.soundpersonalisation

@Suppress("all")
class EnableStateUpdate(
    private val fragment: SoundPersonalisationFragment,
    private val enabled: Boolean
) {
    suspend fun invoke() {
        fragment.viewModel.setMimiEnable(enabled)
    }
}
