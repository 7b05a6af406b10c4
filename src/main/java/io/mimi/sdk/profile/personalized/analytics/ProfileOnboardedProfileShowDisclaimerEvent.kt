/*
 * Analytics event for the profile disclaimer being shown, with a fixed default name and
 * caller-supplied properties.
 */
package io.mimi.sdk.profile.personalized.analytics

import io.mimi.sdk.core.internal.analytics.TrackingEvent

internal data class ProfileOnboardedProfileShowDisclaimerEvent(
    override val eventName: String = "Profile Show Disclaimer",
    override val properties: Map<String, Any>
) : TrackingEvent
