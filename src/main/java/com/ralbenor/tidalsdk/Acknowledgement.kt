/*
 * Reports whether a call succeeded and, if not, its TidalError failure.
 */
package com.ralbenor.tidalsdk

interface Acknowledgement {
    val isSuccessful: Boolean
    val failure: Failure<TidalError>
}
