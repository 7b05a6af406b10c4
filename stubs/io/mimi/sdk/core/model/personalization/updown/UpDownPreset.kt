// Stand-in for the hearing-test SDK's up-down preset (not served): a preset and its neighbours.
package io.mimi.sdk.core.model.personalization.updown

import io.mimi.sdk.core.model.personalization.Personalization

class UpDownPreset(val default: Personalization.PersonalizationPreset)
