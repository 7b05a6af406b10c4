package com.common.ralbenor

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Convenience wrapper around a [MutableMap] and a
 * [Mutex] that ensures all operations on the map are
 * handled in a thread-safe manner, using the coroutine
 * equivalent of running exclusively.
 */
class ConcurrentMutableMap<KEY, VALUE> {

    private val map = mutableMapOf<KEY, VALUE>()
    private val mutex = Mutex()

    suspend operator fun set(key: KEY, value: VALUE) {
        mutex.withLock {
            map[key] = value
        }
    }

    suspend operator fun get(key: KEY): VALUE? {
        mutex.withLock {
            return map[key]
        }
    }

    suspend fun remove(key: KEY): VALUE? {
        mutex.withLock {
            return map.remove(key)
        }
    }

    suspend fun contains(key: KEY): Boolean {
        mutex.withLock {
            return map.containsKey(key)
        }
    }

    suspend fun keys(): Collection<KEY> {
        mutex.withLock {
            // Returns a copy, so callers can iterate after the lock is released without seeing
            // later changes.
            return map.keys.toSet()
        }
    }

    suspend fun values(): Collection<VALUE> {
        mutex.withLock {
            // Copying into a list keeps equal values, so two keys holding the same value give two
            // entries.
            return map.values.toList()
        }
    }

    suspend fun removeAll(collection: Collection<KEY>) {
        // An empty collection returns without taking the lock.
        if (collection.isEmpty()) return

        mutex.withLock {
            collection.forEach {
                map.remove(it)
            }
        }
    }

    suspend fun filter(predicate: (KEY) -> Boolean): List<KEY> {
        mutex.withLock {
            return map.keys.filter(predicate)
        }
    }
}
