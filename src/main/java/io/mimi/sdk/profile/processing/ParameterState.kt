package io.mimi.sdk.profile.processing

/**
 * Represents the observable state of a single processing parameter over time.
 *
 * `ParameterState` is a sealed class that models the possible lifecycle phases of a parameter
 * as it is fetched, modified, or applied through the MIMI SDK. Each state is generic over the
 * parameter's value type `T`, ensuring type-safe access to the current, applying, or failed values.
 *
 * These states are produced by the [asParameterFlow] and [asParameterFlow] extension functions.
 */
sealed class ParameterState<T> {

    /**
     * The current, stable value of the parameter.
     */
    abstract val current: T

    /**
     * Indicates that the parameter is currently being fetched.
     *
     * Emitted only when using [asParameterFlow] on a [io.mimi.sdk.core.controller.processing.MimiFetchedProcessingParameter].
     *
     * @property current The last known stable value before fetching began.
     */
    data class Fetching<T>(
        override val current: T
    ) : ParameterState<T>()

    /**
     * Indicates that a new value is currently being applied to the parameter.
     *
     * @property current The last known stable value.
     * @property applying The value being applied.
     */
    data class Applying<T>(
        override val current: T,
        val applying: T,
    ) : ParameterState<T>()

    /**
     * Indicates that the most recent attempt to apply a value failed.
     *
     * @property current The last stable value before failure.
     * @property failedToApply The value that could not be applied.
     * @property cause The exception that triggered the failure.
     */
    data class Failed<T>(
        override val current: T,
        val failedToApply: T,
        val cause: Exception
    ) : ParameterState<T>()

    /**
     * Indicates that the parameter is in a ready state.
     *
     * @property current The currently active value.
     */
    data class Ready<T>(
        override val current: T
    ) : ParameterState<T>()
}
