/*
 * Wraps a mutable set so coroutines can share it: each operation suspends until it holds one
 * Mutex, so reads and writes never interleave. Query methods return results built while locked, so
 * callers can use them after the lock is released.
 */
package com.common.ralbenor

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class ConcurrentMutableSet<T> {
    private val mutex = Mutex()
    /**
     * After construction, every access happens inside mutex.withLock.
     */
    private val set: MutableSet<T>

    constructor() {
        this.set = mutableSetOf<T>()
    }

    /**
     * Copies the given collection, so later changes to it do not reach this set, and duplicates
     * collapse to one entry.
     */
    constructor(initialContents: Collection<T>) {
        set = initialContents.toMutableSet()
    }

    suspend fun add(item: T): Boolean {
        return mutex.withLock {
            set.add(item)
        }
    }

    suspend fun addAll(items: Collection<T>) = mutex.withLock { set.addAll(items) }

    /**
     * Clearing and refilling happen under one lock, so no other caller sees the set empty midway.
     */
    suspend fun set(items: Collection<T>) {
        mutex.withLock {
            set.clear()
            set.addAll(items)
        }
    }

    suspend fun remove(item: T) = mutex.withLock { set.remove(item) }

    /**
     * Removes only the first match in iteration order and returns false when nothing matches.
     */
    suspend fun remove(predicate: (T) -> Boolean): Boolean {
        return mutex.withLock {
            val itemToBeRemoved = set.firstOrNull { predicate(it) }
            itemToBeRemoved?.let { set.remove(it) } == true
        }
    }

    suspend fun removeAll(predicate: (T) -> Boolean) = mutex.withLock { set.removeAll { predicate(it) } }

    suspend fun contains(item: T) = mutex.withLock { set.contains(item) }

    suspend fun find(predicate: (T) -> Boolean) = mutex.withLock { set.find { predicate(it) } }

    suspend fun filter(predicate: (T) -> Boolean): Collection<T> = mutex.withLock { set.filter { predicate(it) } }

    /**
     * Returns a new HashSet built while locked, so later changes to this set do not show in it.
     */
    suspend fun toCollection(): Collection<T> = mutex.withLock { set.toHashSet() }

    suspend fun toSet(): Set<T> = mutex.withLock { set.toSet() }

    suspend fun any(predicate: (T) -> Boolean): Boolean {
        return mutex.withLock {
            set.any { predicate(it) }
        }
    }

    suspend fun clear() {
        mutex.withLock {
            set.clear()
        }
    }

    suspend fun isNotEmpty() = mutex.withLock { set.isNotEmpty() }
}
