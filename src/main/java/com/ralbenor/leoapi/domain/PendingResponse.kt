package com.ralbenor.leoapi.domain

/**
 * A response holder for a pending response.
 * In case of the expected state is not met, one has to undo it.
 *
 * @param T the Type for which this pending response is valid
 * @param performRequest a function which calls the API for the impending update
 * @param expectedResult is a function which provides available for an expected result when the
 * API call was performed and is responded with a success
 * @param undoResult is a function which provides available for an (estimated) undo result, which is
 * needed to act as previous state if changing the internal state to the [expectedResult] went wrong.
 */
data class PendingResponse<T>(
    val performRequest: suspend () -> Acknowledgement,
    val expectedResult: (T) -> T,
    val undoResult: (T) -> T,
)
