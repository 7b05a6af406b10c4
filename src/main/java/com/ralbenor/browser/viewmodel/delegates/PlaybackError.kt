package com.ralbenor.browser.viewmodel.delegates

import android.content.res.Resources
import com.prirador.domain.PlaybackFailure

/**
 * An emitted playback error, with an optional way to build its message from [Resources].
 */
data class PlaybackError(
    val failure: PlaybackFailure,
    val message: String?,
    val getMessage: ((Resources) -> String)? = null
) {
    /**
     * Returns null whenever no getMessage builder was supplied, even if message is set. Callers
     * wanting text must fall back to message themselves.
     */
    fun message(resources: Resources): String? {
        if (getMessage == null) {
            return null
        }
        return getMessage.invoke(resources)
    }
}
