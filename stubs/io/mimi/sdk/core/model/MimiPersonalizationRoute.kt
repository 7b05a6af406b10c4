// Stand-in for the hearing-test SDK's personalisation route (not served).
package io.mimi.sdk.core.model

enum class MimiPersonalizationRoute { DEFAULT }
