// Stand-in for the hearing-test SDK's processing session (not served): three parameters (enabled,
// intensity, the personalised preset) whose values reach the device through the applicators the app
// adds (the SDK's own applicator classes). A value is kept only when every applicator that does not
// hold it yet applied it.
package io.mimi.sdk.core.controller.processing

import io.mimi.sdk.core.internal.processing.ApplicatorValue
import io.mimi.sdk.core.internal.processing.ProcessingParameterApplicator
import io.mimi.sdk.core.internal.processing.ProcessingParameterApplicatorFactory
import io.mimi.sdk.core.internal.processing.ProcessingParameterState
import io.mimi.sdk.core.internal.processing.ProcessingParameterUpdateState
import io.mimi.sdk.core.model.personalization.Personalization
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class ProcessingSession internal constructor(
    presetDataSource: MimiPresetParameterDataSource,
) {
    val isEnabled: MimiProcessingParameter<Boolean> = SessionParameter(false)
    val intensity: MimiProcessingParameter<Double> = SessionParameter(0.5)
    val preset: MimiFetchedProcessingParameter<Personalization.PersonalizationPreset?> =
        SessionParameter<Personalization.PersonalizationPreset?>(null, presetDataSource)
}

private class SessionParameter<T>(
    default: T,
    private val dataSource: MimiPresetParameterDataSource? = null,
) : MimiProcessingParameter<T>, MimiFetchedProcessingParameter<T> {

    private val applicatorFactory = ProcessingParameterApplicatorFactory<T>()
    private val applicators = mutableListOf<ProcessingParameterApplicator<T>>()
    private val mutex = Mutex()
    private val state = MutableStateFlow(ProcessingParameterState(default, ProcessingParameterUpdateState.Ready()))

    override val value: T get() = state.value.value
    override var deliveryMode: ParameterDeliveryMode = ParameterDeliveryMode.Continuous

    private fun add(latest: ApplicatorValue<T>, canApply: (T) -> Boolean, apply: suspend (T) -> Unit, timeout: Long) =
        applicatorFactory.create(latest, canApply, apply, timeout) { synchronized(applicators) { applicators.remove(it) } }
            .also { synchronized(applicators) { applicators += it } }

    override fun addApplicator(
        canApply: (T) -> Boolean,
        apply: suspend (T) -> Unit,
        applyTimeoutMillis: Long,
    ): MimiParameterApplicator = add(ApplicatorValue.Undefined, canApply, apply, applyTimeoutMillis)

    override suspend fun addApplicator(
        value: T,
        canApply: (T) -> Boolean,
        apply: suspend (T) -> Unit,
        applyTimeoutMillis: Long,
    ): Pair<MimiParameterApplicator, ProcessingParameterResult> =
        Pair<MimiParameterApplicator, ProcessingParameterResult>(
            add(ApplicatorValue.Applied(value), canApply, apply, applyTimeoutMillis), this.apply(value),
        )

    override suspend fun apply(value: T): ProcessingParameterResult = mutex.withLock { perform(value) }

    override suspend fun synchronize(): ProcessingParameterResult = mutex.withLock { perform(state.value.value) }

    override suspend fun fetch(): ProcessingParameterResult = mutex.withLock {
        val source = dataSource ?: return@withLock ProcessingParameterResult.Success
        val old = state.value.value
        state.value = state.value.copy(updateState = ProcessingParameterUpdateState.Fetching())
        try {
            @Suppress("UNCHECKED_CAST")
            perform(source.fetchOrNull(old as Personalization.PersonalizationPreset?) as T)
        } catch (e: Exception) {
            val cause = ProcessingParameterDataSourceException(e)
            state.value = state.value.copy(updateState = ProcessingParameterUpdateState.Failed(old, cause))
            ProcessingParameterResult.Failure(cause)
        }
    }

    /** Applicators that do not hold the value yet apply it in turn; the value is kept once all did. */
    private suspend fun perform(newValue: T): ProcessingParameterResult {
        val pending = synchronized(applicators) {
            applicators.filter { (it.latestValue as? ApplicatorValue.Applied)?.value != newValue || it.latestValue is ApplicatorValue.Undefined }
        }
        pending.firstOrNull { !it.canApplyValue(newValue) }?.let {
            val e = ProcessingParameterApplicatorRefusedException("Applicator refused to apply: $newValue")
            state.value = state.value.copy(updateState = ProcessingParameterUpdateState.Failed(newValue, e))
            return ProcessingParameterResult.Failure(e)
        }
        state.value = state.value.copy(updateState = ProcessingParameterUpdateState.Applying(newValue))
        for (applicator in pending) {
            val result = applicator.applyValue(newValue)
            if (result is ProcessingParameterResult.Failure) {
                val failure = ProcessingParameterApplicatorFailedException(result.cause)
                state.value = state.value.copy(updateState = ProcessingParameterUpdateState.Failed(newValue, failure))
                return ProcessingParameterResult.Failure(failure)
            }
        }
        state.value = ProcessingParameterState(newValue, ProcessingParameterUpdateState.Ready())
        return ProcessingParameterResult.Success
    }

    override suspend fun observe(
        tag: String?,
        applying: ((old: T, new: T) -> Unit)?,
        failed: ((old: T, new: T, exception: Exception) -> Unit)?,
        ready: ((new: T) -> Unit)?,
    ) = observe(tag, null, applying, failed, ready)

    override suspend fun observe(
        tag: String?,
        fetching: ((old: T) -> Unit)?,
        applying: ((old: T, new: T) -> Unit)?,
        failed: ((old: T, new: T, exception: Exception) -> Unit)?,
        ready: ((new: T) -> Unit)?,
    ) {
        state.collect {
            when (val update = it.updateState) {
                is ProcessingParameterUpdateState.Ready -> ready?.invoke(it.value)
                is ProcessingParameterUpdateState.Fetching -> fetching?.invoke(it.value)
                is ProcessingParameterUpdateState.Applying -> applying?.invoke(it.value, update.newValue)
                is ProcessingParameterUpdateState.Failed -> failed?.invoke(it.value, update.newValue, update.cause)
            }
        }
    }
}

/** The data source gives the preset for the current one; a source without a preset yet keeps null. */
private suspend fun MimiPresetParameterDataSource.fetchOrNull(
    current: Personalization.PersonalizationPreset?,
): Personalization.PersonalizationPreset? =
    if (this is StandInPresetDataSource) fetchPreset() else current?.let { fetch(it) }
