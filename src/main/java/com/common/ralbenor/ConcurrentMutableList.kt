/*
 * Guards a private list with a coroutine Mutex, so each call suspends until it holds the lock. A
 * check followed by an action across two calls is still not atomic.
 */
package com.common.ralbenor

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Simple helper class to make a list concurrently accessible
 */
class ConcurrentMutableList<T> {
    private val list: MutableList<T> = mutableListOf()
    /**
     * The Kotlin Mutex is not reentrant, so these methods must not call one another inside
     * withLock.
     */
    private val mutex = Mutex()

    suspend fun add(item: T): Boolean {
        mutex.withLock {
            return list.add(item)
        }
    }

    suspend fun remove(item: T): Boolean {
        mutex.withLock {
            return list.remove(item)
        }
    }

    /**
     * Takes the most recently added remaining item, or null when the list is empty.
     */
    suspend fun removeLastOrNull(): T? {
        mutex.withLock {
            return list.removeLastOrNull()
        }
    }

    suspend fun contains(item: T): Boolean {
        mutex.withLock {
            return list.contains(item)
        }
    }

    suspend fun isNotEmpty(): Boolean {
        mutex.withLock {
            return list.isNotEmpty()
        }
    }
}
