package com.ralbenor.leoapi.domain

/**
 * Represents a response of a call which does not gives back data
 */
sealed class Acknowledgement {

    /**
     * Represents the case when the call succeeded without any further detail.
     */
    object Success : Acknowledgement()

    /**
     * Represents a case where the call failed due to a known reason.
     * @param error the reason for the failure.
     */
    data class Failed(val error: Failure) : Acknowledgement()
}
