/*
 * Pairs a parameter's current value with the stage of its update.
 */
package io.mimi.sdk.core.internal.processing

internal data class ProcessingParameterState<T>(val value: T, val updateState: ProcessingParameterUpdateState<T>)
