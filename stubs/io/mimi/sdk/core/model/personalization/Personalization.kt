// Stand-in for the hearing-test SDK's personalisation model (not served): the preset the app stores
// on the headphones (payload: the headphones' preset record in Base64).
package io.mimi.sdk.core.model.personalization

class Personalization(val preset: PersonalizationPreset?) {
    data class PersonalizationPreset(val id: String, val payload: String)
}

class PersonalizationVisualization
