package com.garmevio.bluetoothheadphones.models

/**
 * NOT_STATUS means nothing has been reported yet, which differs from every outcome.
 */
enum class Status {
    NOT_STATUS,             // no status available yet
    SUCCESS,                // the service call or task was successful
    NOT_SUPPORTED,          // not supported by the device
    NOT_AUTHENTICATED,      // the device was not authenticated with the required service
    INSUFFICIENT_RESOURCES, // the device lacks the resources to handle the request
    /**
     * AUTHENTICATING and IN_PROGRESS report ongoing work, not a final result.
     */
    AUTHENTICATING,         // authentication is in progress
    INVALID_PARAMETER,      // the parameter(s) passed in the service call are not valid
    INCORRECT_STATE,        // the device needs to be in a certain state for the current service call/task to do its job
    IN_PROGRESS             // the task is currently executing
}
