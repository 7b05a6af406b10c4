// Stand-in for the hearing-test SDK's core entry point (not served): start with the client's
// credentials and configuration, and the usage-data switch; it keeps what it is given.
package io.mimi.sdk.core

import android.content.Context

class MimiOnboardingConfiguration(val enabled: Boolean)

class MimiConfiguration(val onboardingEnabled: MimiOnboardingConfiguration = MimiOnboardingConfiguration(true))

object MimiCore {
    var context: Context? = null; private set
    var clientID: String? = null; private set
    var configuration: MimiConfiguration? = null; private set
    var allowsUsageDataCollection = true; private set

    fun start(context: Context, clientID: String, clientSecret: String, mimiConfiguration: MimiConfiguration) {
        this.context = context.applicationContext; this.clientID = clientID; configuration = mimiConfiguration
    }

    fun setAllowsUsageDataCollection(allowed: Boolean) { allowsUsageDataCollection = allowed }
}
