/*
 * Passes each AudioId reported by the browser screen to the activity's showAudioId, making one
 * call per invocation.
 */
package com.ralbenor.nstream.ui

import com.prirador.domain.entities.ids.AudioId

internal class ModuleLauncherStopGapActivityOnCreate8_1_1_4_1(private val receiver: ModuleLauncherStopGapActivity) : Function1<AudioId, Unit> {
    public override fun invoke(audioId: AudioId) {
        receiver.showAudioId(audioId)
    }
}
