/*
 * Typed accessors over ParamCache for the preset, the enabled flag and the intensity. Each value
 * is stored in its ProcessingParameterV1 wrapper and keyed by that wrapper's class. Reading
 * returns null when no entry exists, and assigning null removes the entry rather than storing
 * anything.
 */
package io.mimi.sdk.core.internal.processing

import io.mimi.sdk.core.model.personalization.Personalization
import io.mimi.sdk.core.model.processing.ProcessingParameterV1

internal var ParamCache.preset: Personalization.PersonalizationPreset?
    get() = get(ProcessingParameterV1.Preset::class)?.value
    set(value) {
        if (value == null) {
            remove(ProcessingParameterV1.Preset::class)
        } else {
            set(ProcessingParameterV1.Preset(value))
        }
    }

internal var ParamCache.isEnabled: Boolean?
    get() = get(ProcessingParameterV1.IsEnabled::class)?.value
    set(value) {
        if (value == null) {
            remove(ProcessingParameterV1.IsEnabled::class)
        } else {
            set(ProcessingParameterV1.IsEnabled(value))
        }
    }

internal var ParamCache.intensity: Double?
    get() = get(ProcessingParameterV1.Intensity::class)?.value
    set(value) {
        if (value == null) {
            remove(ProcessingParameterV1.Intensity::class)
        } else {
            set(ProcessingParameterV1.Intensity(value))
        }
    }
