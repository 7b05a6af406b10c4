// Stand-in for the hearing-test SDK's personalisation and processing controllers (not served): the
// preset comes from the latest submitted hearing test (MimiCore.submitTestResults) and the fitting's
// tech level; one processing session is active at a time and fetches its preset when activated.
package io.mimi.sdk.core.controller.processing

import io.mimi.sdk.core.MimiCore
import io.mimi.sdk.core.common.AsyncState
import io.mimi.sdk.core.common.MimiObservable
import io.mimi.sdk.core.controller.PersonalizationController
import io.mimi.sdk.core.controller.ProcessingController
import io.mimi.sdk.core.model.MimiPersonalizationRoute
import io.mimi.sdk.core.model.personalization.Personalization
import io.mimi.sdk.core.model.personalization.PersonalizationVisualization
import io.mimi.sdk.core.model.personalization.updown.UpDownPreset

/** Bytes in the headphones' preset record. */
private const val PRESET_BYTES = 196

internal fun presetFor(fitting: Fitting): Personalization.PersonalizationPreset? {
    val thresholds = MimiCore.latestTestResults ?: return null
    val bytes = ByteArray(PRESET_BYTES) { i ->
        if (i == 0) fitting.techLevel.toByte()
        else thresholds[(i - 1) % thresholds.size].coerceIn(0, 120).toByte()
    }
    val payload = java.util.Base64.getEncoder().encodeToString(bytes)
    return Personalization.PersonalizationPreset("${fitting.techLevel}-${thresholds.hashCode()}", payload)
}

internal class StandInPresetDataSource(private val fitting: Fitting) : MimiPresetParameterDataSource {
    fun fetchPreset(): Personalization.PersonalizationPreset? = presetFor(fitting)

    override suspend fun fetch(current: Personalization.PersonalizationPreset): Personalization.PersonalizationPreset =
        fetchPreset() ?: current
}

internal class StandInPersonalizationController : PersonalizationController {
    override val upDownPresets = MimiObservable(AsyncState<UpDownPreset>(null))
    override val visualization = MimiObservable(AsyncState<PersonalizationVisualization>(null))

    override fun createPresetParameterDataSource(
        dataSourceType: MimiPresetParameterDataSourceConfiguration,
    ): MimiPresetParameterDataSource = when (dataSourceType) {
        is MimiPresetParameterDataSourceConfiguration.Default -> StandInPresetDataSource(dataSourceType.fitting)
        is MimiPresetParameterDataSourceConfiguration.UpDown -> StandInPresetDataSource(dataSourceType.fitting)
    }

    override suspend fun load(route: MimiPersonalizationRoute, fitting: Fitting): Personalization =
        Personalization(presetFor(fitting))

    override suspend fun loadUpDownPreset(fitting: Fitting): UpDownPreset =
        UpDownPreset(presetFor(fitting) ?: throw IllegalStateException("No hearing test submitted"))
}

internal class StandInProcessingController : ProcessingController {
    override val activeSession = MimiObservable<ProcessingSession?>(null)

    override suspend fun activateSession(presetDataSource: MimiPresetParameterDataSource): ProcessingSession {
        val session = ProcessingSession(presetDataSource)
        activeSession.state = session
        session.preset.fetch()
        return session
    }

    override suspend fun deactivateSession() { activeSession.state = null }
}
