/*
 * Describes a failure by its enum code, an optional message and an optional HTTP status.
 */
package com.ralbenor.tidalsdk

interface Failure<E:Enum<E>> {
    val code: E
    val message: String?
    val httpStatus: Int?
}
