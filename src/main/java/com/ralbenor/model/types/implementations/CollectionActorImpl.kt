/*
 * Holds a collection in a concurrent set and publishes its state through a state flow. Most
 * mutators change the set first and then assign a fresh content.toCollection() snapshot to output,
 * so collectors see the state after the change. add, addAll, remove and predicate remove publish
 * only when the set actually changed. Queries read the set directly and never touch output.
 */
package com.ralbenor.model.types.implementations

import com.common.ralbenor.ConcurrentMutableSet
import com.ralbenor.model.types.CollectionActor
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Simple Actor implemented with a concurrent set
 */
class CollectionActorImpl<T>(initialContent: Collection<T> = emptySet()) : CollectionActor<T> {

    /**
     * Starts out holding initialContent itself, so the first value collectors see is the caller's
     * collection rather than a snapshot taken from content.
     */
    override val output = MutableStateFlow(initialContent)

    private val content = ConcurrentMutableSet(initialContent)

    override suspend fun add(item: T): Boolean {
        val added: Boolean = content.add(item)

        if (!added) {
            return false
        }

        // StateFlow compares values by equality, so assigning a snapshot equal to the current
        // value emits nothing new to collectors.
        output.value = content.toCollection()

        return true
    }

    override suspend fun addAll(items: Collection<T>) {
        val added = content.addAll(items)

        if (added) {
            output.value = content.toCollection()
        }
    }

    override suspend fun remove(item: T): Boolean {
        val removed: Boolean = content.remove(item)

        if (!removed) {
            return false
        }

        output.value = content.toCollection()

        return true
    }

    override suspend fun removeAndAdd(item: T, predicate: (T) -> Boolean) {
        // Publishes unconditionally, even when neither the removal nor the add changed the set.
        content.remove(predicate)
        content.add(item)
        output.value = content.toCollection()
    }

    override suspend fun remove(predicate: (T) -> Boolean): Boolean {
        val removedAny: Boolean = content.removeAll(predicate)
        if (!removedAny) {
            return false
        }

        output.value = content.toCollection()

        return true
    }

    override suspend fun removeAllAndAdd(items: Collection<T>, removeAll: (T) -> Boolean) {
        content.removeAll(removeAll)
        content.addAll(items)
        output.value = content.toCollection()
    }

    override suspend fun set(content: Collection<T>) {
        this.content.set(content)
        // The flow receives the caller's collection as given, not a snapshot read back from the
        // set.
        output.value = content
    }

    override suspend fun find(predicate: (T) -> Boolean): T? {
        return content.find(predicate)
    }

    override suspend fun filter(predicate: (T) -> Boolean): Collection<T> {
        return content.filter(predicate)
    }

    override suspend fun clear() {
        content.clear()
        output.value = emptySet()
    }

    override suspend fun any(predicate: (T) -> Boolean): Boolean {
        return content.any(predicate)
    }
}
