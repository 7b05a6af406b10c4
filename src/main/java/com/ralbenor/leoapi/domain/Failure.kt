package com.ralbenor.leoapi.domain

/**
 * An interface to represent an error that occurred in a LEO Interaction
 */
interface Failure {

    /**
     * The type of error that occurred
     */
    val error: LeoError

    /**
     * A short textual description of the error.
     */
    val message: String
}
