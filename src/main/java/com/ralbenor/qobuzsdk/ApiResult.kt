/*
 * Adds a nullable payload, covariant in T, and a separate acknowledge view to Acknowledgement.
 */
package com.ralbenor.qobuzsdk

interface ApiResult<out T> : Acknowledgement {
    val success: T?
    val acknowledge: Acknowledgement
}
