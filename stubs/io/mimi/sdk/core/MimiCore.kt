// Stand-in for the hearing-test SDK's core entry point (not served): start with the client's
// credentials and configuration, the usage-data switch, the personalisation and processing
// controllers, and the latest submitted hearing-test results (hearing levels per band, dB HL).
package io.mimi.sdk.core

import android.content.Context
import io.mimi.sdk.core.controller.PersonalizationController
import io.mimi.sdk.core.controller.ProcessingController
import io.mimi.sdk.core.controller.processing.StandInPersonalizationController
import io.mimi.sdk.core.controller.processing.StandInProcessingController

class MimiOnboardingConfiguration(val enabled: Boolean)

class MimiConfiguration(val onboardingEnabled: MimiOnboardingConfiguration = MimiOnboardingConfiguration(true))

object MimiCore {
    var context: Context? = null; private set
    var clientID: String? = null; private set
    var configuration: MimiConfiguration? = null; private set
    var allowsUsageDataCollection = true; private set

    val personalizationController: PersonalizationController = StandInPersonalizationController()
    val processingController: ProcessingController = StandInProcessingController()

    var latestTestResults: List<Int>? = null; private set

    fun start(context: Context, clientID: String, clientSecret: String, mimiConfiguration: MimiConfiguration) {
        this.context = context.applicationContext; this.clientID = clientID; configuration = mimiConfiguration
    }

    fun setAllowsUsageDataCollection(allowed: Boolean) { allowsUsageDataCollection = allowed }

    /** Stores a finished test's results; the active session fetches the preset made from them. */
    suspend fun submitTestResults(hearingLevels: List<Int>) {
        latestTestResults = hearingLevels
        processingController.activeSession.state?.preset?.fetch()
    }
}
