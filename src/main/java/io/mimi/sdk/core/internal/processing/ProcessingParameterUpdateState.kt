/*
 * Models the stages of a parameter update: fetching, ready, applying a new value, or failed with
 * that value and its exception.
 */
package io.mimi.sdk.core.internal.processing

import io.mimi.sdk.core.util.getTAG

internal sealed class ProcessingParameterUpdateState<T> {
    /**
     * Fetching and Ready are plain classes, so two instances are equal only if they are the same
     * object.
     */
    class Fetching<T> : ProcessingParameterUpdateState<T>() {
        override fun toString() = getTAG()
    }
    class Ready<T> : ProcessingParameterUpdateState<T>() {
        override fun toString() = getTAG()
    }
    data class Applying<T>(val newValue: T) : ProcessingParameterUpdateState<T>()
    data class Failed<T>(val newValue: T, val cause: Exception) : ProcessingParameterUpdateState<T>()
}
