/*
 * Holds a parameter value in an observable state, hands state values to an optional store
 * callback, and pushes values to a list of registered applicators. apply runs through the current
 * deliverer, which sequences calls according to the delivery mode, before taking the observable's
 * locked update. synchronize skips the deliverer and reapplies the current value directly. Both
 * end in performApply, which picks the applicators that need the value, validates all of them,
 * applies them in order, and records Ready or Failed. The stored value only changes once every
 * pending applicator has succeeded.
 */
package io.mimi.sdk.core.internal.processing

import io.mimi.sdk.core.common.MimiObservable
import io.mimi.sdk.core.controller.processing.MimiParameterApplicator
import io.mimi.sdk.core.controller.processing.ParameterDeliveryMode
import io.mimi.sdk.core.controller.processing.ProcessingParameter
import io.mimi.sdk.core.controller.processing.ProcessingParameterApplicatorFailedException
import io.mimi.sdk.core.controller.processing.ProcessingParameterApplicatorRefusedException
import io.mimi.sdk.core.controller.processing.ProcessingParameterResult
import io.mimi.sdk.core.util.Log

/**
 * Abstract base for all processing parameters. Manages the value + applicator lifecycle.
 *
 * DeliveryMode controls how apply calls are sequenced.
 */
internal abstract class BaseProcessingParameter<T : Any>(
    private val defaultValue: T,
    private val readFromParamStore: (() -> T?)?,
    private val setInParamStore: ((T) -> Unit)?,
    private val delivererFactory: DelivererFactory,
    private val applicatorFactory: ProcessingParameterApplicatorFactory<T>,
    private val tag: String? = null,
) : ProcessingParameter<T> {

    private val log by Log

    /**
     * Falls back to the instance hash code when no tag is given, so log lines from untagged
     * parameters can still be told apart.
     */
    protected fun logTag() = "${tag ?: this.hashCode()}"
    private fun logEvent(event: String, msg: String) = log.d("ProcessingParameter(tag=${logTag()}) $event - $msg")

    /**
     * The store is read once, on first use, which happens while the observable below is
     * constructed. A null from the reader, or no reader at all, yields defaultValue.
     */
    private val initialState: ProcessingParameterState<T> by lazy {
        ProcessingParameterState(readFromParamStore?.invoke() ?: defaultValue, ProcessingParameterUpdateState.Ready())
    }

    override var deliveryMode: ParameterDeliveryMode = ParameterDeliveryMode.Continuous
        set(value) {
            // Every assignment builds a fresh deliverer from the factory, even when the mode is
            // unchanged.
            deliverer = delivererFactory.create(value)
            field = value
            logEvent("DELIVERY-MODE-CHANGED", "Set to: $value")
        }

    /**
     * Matches the Continuous default of deliveryMode without going through the factory.
     */
    private var deliverer: Deliverer = ContinuousDeliverer()

    protected val observable: MimiObservable<ProcessingParameterState<T>> =
        MimiObservable(
            initialState = initialState,
            tag = tag,
        ).doOnChange {
            // The state's value is passed here, not an intended value. Because performApply
            // changes value only on success, an Applying or Failed state still carries the last
            // applied value.
            setInParamStore?.invoke(it.value)
        }

    private val allApplicators: MutableList<ProcessingParameterApplicator<T>> = mutableListOf()

    override val value: T
        get() = observable.state.value

    /**
     * Used by apply. The deliverer decides how the call is sequenced before the observable update
     * runs.
     */
    protected suspend fun runDeliveredParameterUpdate(
        updateTag: String,
        update: suspend (Updater<ProcessingParameterState<T>>) -> ProcessingParameterResult
    ): ProcessingParameterResult = deliverer.deliver {
        observable.update(updateTag, update)
    }

    /**
     * Used by synchronize, so it runs the same way whatever the delivery mode is.
     */
    private suspend fun runParameterUpdate(
        updateTag: String,
        update: suspend (Updater<ProcessingParameterState<T>>) -> ProcessingParameterResult
    ): ProcessingParameterResult =
        observable.update(updateTag, update)

    internal suspend fun applyNewValue(
        newValue: T,
        lockedUpdater: Updater<ProcessingParameterState<T>>
    ): ProcessingParameterResult {
        return performApply(newValue, lockedUpdater)
    }

    internal suspend fun reapplyCurrentValue(
        lockedUpdate: Updater<ProcessingParameterState<T>>
    ): ProcessingParameterResult {
        return performApply(observable.state.value, lockedUpdate)
    }

    /**
     * lockedUpdater must come from an observable update block, because all state changes below go
     * through it.
     */
    protected suspend fun performApply(
        intendedValue: T,
        lockedUpdater: Updater<ProcessingParameterState<T>>
    ): ProcessingParameterResult {
        return try {
            // Undefined applicators are always pending. Example: latest values Applied(3),
            // Applied(5) and Undefined with intendedValue 5 leave the first and third pending.
            val pending = allApplicators.filter { when (val latestValue = it.latestValue) {
                is ApplicatorValue.Undefined -> true
                is ApplicatorValue.Applied -> latestValue.value != intendedValue
            } }

            // Validate first
            pending.forEach {
                // Every check runs before any applicator is called, so a refusal touches no
                // applicator and leaves the value unchanged.
                if (!it.canApplyValue(intendedValue)) {
                    val e = ProcessingParameterApplicatorRefusedException(
                        "Applicator refused to apply: $intendedValue for Parameter: ${logTag()}"
                    )
                    lockedUpdater {
                        it.copy(updateState = ProcessingParameterUpdateState.Failed(intendedValue, e))
                    }
                    // This is a non-local return that exits performApply from inside forEach,
                    // without reaching the catch.
                    return ProcessingParameterResult.Failure(e)
                }
            }

            // Apply
            lockedUpdater {
                it.copy(updateState = ProcessingParameterUpdateState.Applying(intendedValue))
            }

            // Applicators run one after another. A failure stops the later ones, while the earlier
            // ones keep the new value and the state keeps the old one.
            pending.forEach {
                val result = it.applyValue(intendedValue)
                if (result is ProcessingParameterResult.Failure)
                    throw ProcessingParameterApplicatorFailedException(result.cause)
            }

            lockedUpdater {
                it.copy(value = intendedValue, updateState = ProcessingParameterUpdateState.Ready())
            }
            ProcessingParameterResult.Success
        } catch (e: Exception) {
            // Thrown exceptions, including Failure results converted above, end here and are
            // returned as Failure rather than rethrown.
            lockedUpdater {
                it.copy(updateState = ProcessingParameterUpdateState.Failed(intendedValue, e))
            }
            ProcessingParameterResult.Failure(e)
        }
    }

    override fun addApplicator(
        canApply: (T) -> Boolean,
        apply: suspend (T) -> Unit,
        applyTimeoutMillis: Long,
    ): MimiParameterApplicator =
        addApplicatorImpl(ApplicatorValue.Undefined, canApply, apply, applyTimeoutMillis)

    /**
     * The applicator is registered as already holding value. The following apply(value) goes
     * through the delivery path, and its filter skips applicators whose latest value already
     * equals value.
     */
    override suspend fun addApplicator(
        value: T,
        canApply: (T) -> Boolean,
        function: suspend (T) -> Unit,
        applyTimeoutMillis: Long,
    ): Pair<MimiParameterApplicator, ProcessingParameterResult> =
        addApplicatorImpl(ApplicatorValue.Applied(value), canApply, function, applyTimeoutMillis).let {
            it to apply(value)
        }

    private fun addApplicatorImpl(
        applicatorValue: ApplicatorValue<T>,
        canApply: (T) -> Boolean,
        function: suspend (T) -> Unit,
        applyTimeoutMillis: Long,
    ): MimiParameterApplicator =
        addApplicator(
            applicatorFactory.create(applicatorValue, canApply, function, applyTimeoutMillis, { removeApplicator(it) })
        )

    private fun removeApplicator(applicator: ProcessingParameterApplicator<T>) {
        allApplicators.remove(applicator)
    }

    /**
     * The type bound requires an object that is both the public handle and the internal
     * applicator, so the same instance is stored and returned.
     */
    internal fun <A> addApplicator(applicator: A): MimiParameterApplicator where A : MimiParameterApplicator, A: ProcessingParameterApplicator<T> {
        allApplicators.add(applicator)
        logEvent("APPLICATOR-ADDED", "Total: ${allApplicators.size}")
        return applicator
    }

    override suspend fun apply(value: T): ProcessingParameterResult =
        runDeliveredParameterUpdate(
            updateTag = "apply",
            update = { applyNewValue(value, it) },
        )

    /**
     * Reapplies the stored value. Only applicators that are Undefined or hold a different value
     * are called.
     */
    override suspend fun synchronize(): ProcessingParameterResult =
        runParameterUpdate(
            updateTag = "synchronize",
            update = { reapplyCurrentValue(it) },
        )
}
