/*
 * Adapts the generic state stream of BaseProcessingParameter into three typed callbacks, wiring in
 * a DelivererFactory built on the given dispatcher provider and a fresh applicator factory.
 * observe registers one observer on the inherited observable; each emitted state is cast to
 * ProcessingParameterState and routed by its update state to applying, failed or ready, passing
 * the current value first.
 */
package io.mimi.sdk.core.internal.processing

import io.mimi.sdk.core.DispatcherProvider
import io.mimi.sdk.core.common.MimiObserver
import io.mimi.sdk.core.controller.processing.MimiProcessingParameter

/**
 * Intermediate class to handle the convenience ProcessingParameter observe methods
 */
open class SimpleProcessingParameter<T>(
    defaultValue: T,
    dispatcherProvider: DispatcherProvider,
    readFromParamStore: (() -> T)? = null,
    setInParamStore: ((T) -> Unit)? = null,
    tag: String? = null,
) : BaseProcessingParameter<T>(
    defaultValue = defaultValue,
    readFromParamStore = readFromParamStore,
    setInParamStore = setInParamStore,
    delivererFactory = DelivererFactory(dispatcherProvider),
    processingParameterApplicatorFactory = ProcessingParameterApplicatorFactory(),
    tag = tag,
), MimiProcessingParameter<T> {
    override suspend fun observe(
        tag: String?,
        applying: ((oldValue: T, newValue: T) -> Unit)?,
        failed: ((oldValue: T, targetValue: T, cause: Exception) -> Unit)?,
        ready: ((value: T) -> Unit)?,
    ) {
        observable.observe(object : MimiObserver {
            // The tag, when given, becomes this observer's string form; otherwise the default
            // object string is kept.
            override fun toString() = tag ?: super.toString()

            override suspend fun emit(value: Any) {
                val state = value as ProcessingParameterState<T>

                // A null callback makes that state a no-op, while any other update state type
                // throws rather than being silently dropped.
                when (val updateState = state.updateState) {
                    is ProcessingParameterUpdateState.Applying -> applying?.invoke(state.value, updateState.newValue)
                    is ProcessingParameterUpdateState.Failed -> failed?.invoke(state.value, updateState.newValue, updateState.cause)
                    is ProcessingParameterUpdateState.Ready -> ready?.invoke(state.value)
                    else -> throw IllegalStateException(
                        "This parameter does not support the ${state.updateState} state. This is " +
                            "likely an MSDK bug."
                    )
                }
            }
        })
    }
}
