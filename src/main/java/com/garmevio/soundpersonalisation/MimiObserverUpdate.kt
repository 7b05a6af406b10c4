/*
 * Sets up the fragment's enable, intensity and preset payload handlers, one after another.
 */
package com.garmevio.soundpersonalisation

@Suppress("all")
class MimiObserverUpdate(private val fragment: SoundPersonalisationFragment) {
    suspend fun invoke() {
        fragment.setIsEnableHandler()
        fragment.setIntensityHandler()
        fragment.setPresetPayloadMimiObserver()
    }
}
