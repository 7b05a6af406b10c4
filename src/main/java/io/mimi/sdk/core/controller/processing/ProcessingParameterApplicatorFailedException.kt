/*
 * Exception subclass whose only constructor requires an underlying cause exception.
 */
package io.mimi.sdk.core.controller.processing

class ProcessingParameterApplicatorFailedException(cause: Exception) : Exception(cause)
