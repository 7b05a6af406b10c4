/*
 * Passes the stored intensity value to the fragment view model's setMimiIntensityState.
 */
package com.garmevio.soundpersonalisation

@Suppress("all")
class IntensityStateUpdate(
    private val fragment: SoundPersonalisationFragment,
    private val value: Double
) {
    suspend fun invoke() {
        fragment.viewModel.setMimiIntensityState(value)
    }
}
