/*
 * Receives the current filtered list whenever it changes.
 */
package com.common.ralbenor.database

interface ResultObserver<T> {
    fun update(update: List<T>)
}
