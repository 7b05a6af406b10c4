/*
 * Reads the gain of the band at index from the fragment's eqViewModel.
 */
package com.garmevio.soundpersonalisation

@Suppress("all")
class BandGainLambda(
    private val fragment: SoundPersonalisationFragment,
    private val index: Int
) {
    suspend fun invoke(): Float {
        return fragment.eqViewModel.getBandGain(index)
    }
}
