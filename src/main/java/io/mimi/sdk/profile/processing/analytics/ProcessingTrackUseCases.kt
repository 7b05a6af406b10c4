/*
 * Shared analytics property keys and short preset-type values for tracking events.
 */
package io.mimi.sdk.profile.processing.analytics

import io.mimi.sdk.profile.processing.PresetType

private const val PRESET_TYPE_PROPERTY_NAME = "preset_type"

private const val VALUE_PROPERTY_NAME = "value"

/**
 * Exhaustive when: a new PresetType must be mapped here.
 */
private fun PresetType.toAnalyticsPropertyValue(): String {
    return when (this) {
        PresetType.RECOMMENDED -> "rec"
        PresetType.RICHER -> "rich"
        PresetType.SOFTER -> "soft"
    }
}
