// Stand-in for the hearing-test SDK's processing results (not served): the outcome of applying a value,
// the handle of an added applicator, and the refusal/superseded/data-source failures.
package io.mimi.sdk.core.controller.processing

sealed class ProcessingParameterResult {
    object Success : ProcessingParameterResult()
    data class Failure(val cause: Exception) : ProcessingParameterResult()
}

interface MimiParameterApplicator {
    fun remove()
}

class ProcessingParameterApplicatorRefusedException(message: String) : Exception(message)

class ProcessingParameterSupersededException(message: String) : java.util.concurrent.CancellationException(message)

class ProcessingParameterDataSourceException(cause: Exception) : Exception(cause)
