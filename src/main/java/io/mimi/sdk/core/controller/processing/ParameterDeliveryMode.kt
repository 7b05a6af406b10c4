package io.mimi.sdk.core.controller.processing

sealed class ParameterDeliveryMode {
    /**
     * Sends parameters update persistently.
     */
    object Continuous : ParameterDeliveryMode()

    /**
     * Sends parameters update with a delay and only for the latest value.
     */
    data class Discrete(val debounceIntervalMillis: Long) : ParameterDeliveryMode()
}
