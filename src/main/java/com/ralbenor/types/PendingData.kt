/*
 * Holds a value that is either still Pending or Resolved with data.
 */
package com.ralbenor.types

sealed class PendingData<out T> {
    object Pending : PendingData<Nothing>()
    data class Resolved<out T>(val data: T) : PendingData<T>()
}
