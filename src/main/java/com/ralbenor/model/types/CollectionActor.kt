package com.ralbenor.model.types

import com.ralbenor.model.types.implementations.CollectionActorImpl

import kotlinx.coroutines.flow.StateFlow

/**
 * An interface for an actor holding a collection
 * @param T collection elemnt type
 * @property output a common output link of an actor
 */
interface CollectionActor<T> {

    /**
     * As a StateFlow this always holds the latest collection and may skip states between reads. It
     * emits only when the new collection differs from the current one under equality, so
     * collectors may miss changes in between.
     */
    val output: StateFlow<Collection<T>>

    /**
     * Sets content to actor as a single action
     * @param content set of elemnts to be set
     */
    suspend fun set(content: Collection<T>)

    /**
     * Adds an item to actor
     * @param item item to be added
     */
    suspend fun add(item: T): Boolean

    /**
     * Adds all [items] to actor
     * @param items items to be added
     * @see CollectionActor
     */
    suspend fun addAll(items: Collection<T>)

    /**
     * Starts remove operation for [item]
     * @param item item that should be removed
     * @see CollectionActor
     */
    suspend fun remove(item: T): Boolean

    /**
     * Starts remove operation for [predicate]
     * @param predicate a predicate condition to neccessary items update
     * @see CollectionActor
     */
    suspend fun remove(predicate: (T) -> Boolean): Boolean

    /**
     * Finds an item matching [predicate]
     * @param predicate a predicate condition to neccessary item detection
     * @see CollectionActor
     */
    suspend fun find(predicate: (T) -> Boolean): T?

    /**
     * Starts remove all items where [removeAll] is true and adds [items]
     * as a single operation
     * @param items items that should replace all removed items
     * @param removeAll a condition that items should fullfill in order to be removed
     */
    suspend fun removeAllAndAdd(items: Collection<T>, removeAll: (T) -> Boolean)

    /**
     * Returns items that match [predicate]
     * @param predicate a predicate condition to filter items
     */
    suspend fun filter(predicate: (T) -> Boolean): Collection<T>

    /**
     * Returns true if the data collection contains an item that matches the specified predicate.
     * @param predicate function that returns true for an element to match
     */
    suspend fun any(predicate: (T) -> Boolean): Boolean

    /**
     * Clears actor's data collection
     */
    suspend fun clear()

    /**
     * Removes entries that match the given [predicate] and replace them with [item]
     * @param item new entry to replace all removed entries
     * @param predicate function that our entries should satisfy
     */
    suspend fun removeAndAdd(item: T, predicate: (T) -> Boolean)

    companion object {
        // Each call builds a new CollectionActorImpl, with its own collection and its own output.
        fun <T> build(): CollectionActor<T> {
            return CollectionActorImpl()
        }
    }
}
