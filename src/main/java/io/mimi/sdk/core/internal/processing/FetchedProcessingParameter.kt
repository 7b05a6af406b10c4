/*
 * Holds a processing parameter whose value is refreshed by pulling it from a data source. fetch
 * runs fetchAndApply inside the base class's runDeliveredParameterUpdate, which supplies the state
 * updater. fetchAndApply sets the state to Fetching, asks the data source for a value based on the
 * current one, and hands the result to performApply. If anything throws, the state becomes Failed
 * instead. observe wraps the caller's optional callbacks in one observer that routes each emitted
 * state to the callback for its update state.
 */
package io.mimi.sdk.core.internal.processing

import io.mimi.sdk.core.DispatcherProvider
import io.mimi.sdk.core.common.MimiObserver
import io.mimi.sdk.core.controller.processing.MimiFetchedParameterDataSource
import io.mimi.sdk.core.controller.processing.MimiFetchedProcessingParameter
import io.mimi.sdk.core.controller.processing.ProcessingParameterDataSourceException
import io.mimi.sdk.core.controller.processing.ProcessingParameterResult

internal class FetchedProcessingParameter<T>(
    defaultValue: T,
    dispatcherProvider: DispatcherProvider,
    private val dataSource: MimiFetchedParameterDataSource<T>,
    readFromParamStore: (() -> T?)? = null,
    setInParamStore: ((T?) -> Unit)? = null,
    tag: String? = null
) : BaseProcessingParameter<T>(
    defaultValue = defaultValue,
    readFromParamStore = readFromParamStore,
    setInParamStore = setInParamStore,
    delivererFactory = DelivererFactory(dispatcherProvider),
    applicatorFactory = ProcessingParameterApplicatorFactory(),
    tag = tag
), MimiFetchedProcessingParameter<T> {

    /**
     * The "fetch" label and the locked updater both come from the base class wrapper, and
     * fetchAndApply uses only that updater to change state.
     */
    override suspend fun fetch(): ProcessingParameterResult =
        runDeliveredParameterUpdate(method = "fetch") { fetchAndApply(it) }

    /**
     * Marks the parameter as fetching, fetches a new value from [dataSource] and applies it.
     * Any failure is wrapped in a [ProcessingParameterDataSourceException] and reported as failed state.
     */
    private suspend fun fetchAndApply(
        lockedUpdater: ((ProcessingParameterState<T>) -> ProcessingParameterState<T>) -> Unit
    ): ProcessingParameterResult {
        try {
            // Fetching is published before the data source is called, so observers see a pending
            // fetch; the catch below overwrites it with Failed if the call throws.
            lockedUpdater { it.copy(updateState = ProcessingParameterUpdateState.Fetching()) }
            // The argument is the inherited current value, not the local being declared, so the
            // data source gets the value in place before this fetch.
            val value = dataSource.fetch(value)
            // An exception thrown while applying is also caught below, so it too is reported as a
            // ProcessingParameterDataSourceException.
            return performApply(value, lockedUpdater)
        } catch (e: Exception) {
            val cause = ProcessingParameterDataSourceException(e)
            // No new value exists after a failed fetch, so Failed carries the current value.
            lockedUpdater { it.copy(updateState = ProcessingParameterUpdateState.Failed(it.value, cause)) }
            return ProcessingParameterResult.Failure(cause)
        }
    }

    override suspend fun observe(
        tag: String?,
        fetching: ((value: T) -> Unit)?,
        applying: ((value: T, newValue: T) -> Unit)?,
        failed: ((value: T, newValue: T, cause: Exception) -> Unit)?,
        ready: ((value: T) -> Unit)?
    ) = observable.observe(
        object : MimiObserver<ProcessingParameterState<T>> {

            // Each emitted state goes to exactly one callback, picked by its update state; when
            // that callback is null, the state is ignored.
            override suspend fun emit(value: ProcessingParameterState<T>) {
                val state = value
                when (val updateState = state.updateState) {
                    is ProcessingParameterUpdateState.Ready ->
                        ready?.invoke(state.value)
                    is ProcessingParameterUpdateState.Fetching ->
                        fetching?.invoke(state.value)
                    is ProcessingParameterUpdateState.Applying ->
                        applying?.invoke(state.value, updateState.newValue)
                    is ProcessingParameterUpdateState.Failed ->
                        failed?.invoke(state.value, updateState.newValue, updateState.cause)
                }
            }

            // The tag, when given, becomes the observer's string form; otherwise the default
            // object string is used.
            override fun toString(): String = tag ?: super.toString()
        }

    )
}
