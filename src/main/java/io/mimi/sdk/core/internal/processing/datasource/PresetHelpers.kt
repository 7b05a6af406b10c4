/*
 * Wraps a raw preset payload string in a PersonalizationPreset whose hash is derived from that
 * same payload.
 */
package io.mimi.sdk.core.internal.processing.datasource

import io.mimi.sdk.core.model.personalization.Personalization
import io.mimi.sdk.core.model.personalization.toPresetPayloadHash

internal fun String.toPersonalizationPreset(): Personalization.PersonalizationPreset {
    return Personalization.PersonalizationPreset(payload = this, presetHash = this.toPresetPayloadHash())
}
