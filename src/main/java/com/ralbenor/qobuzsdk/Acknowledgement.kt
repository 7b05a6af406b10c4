/*
 * Describes the outcome of a call with no payload: a success flag and an optional failure coded by
 * QobuzError.
 */
package com.ralbenor.qobuzsdk

interface Acknowledgement {
    val isSuccessful: Boolean
    val failure: Failure<QobuzError>?
}
