/*
 * Describes an error as an enum code, a message and an optional HTTP status.
 */
package com.ralbenor.qobuzsdk

interface Failure<E : Enum<E>> {
    val code: E
    val message: String
    val httpStatus: Int?
}
