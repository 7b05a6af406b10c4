/*
 * Keeps a windowed result list, splices incoming pages into it, and derives a filtered view
 * through the optional predicate. Observers are pushed the filtered list on registration and after
 * every setData.
 */
package com.common.ralbenor.database

import kotlin.math.min

class ResultWriter<T>(initialData: List<T>, initialSize: Int, private val filter: ((T) -> Boolean)? = null) {

    var data: List<T> = initialData
        @Synchronized get
        private set

    var totalSize: Int = initialSize

    var filteredData: List<T> = data
        @Synchronized get
        private set

    val currentSize: Int
        get() = data.size
    
    private val observers = mutableSetOf<ResultObserver<T>>()

    init {
        filterData()
    }

    @Synchronized
    fun setObserver(observer: ResultObserver<T>) {
        synchronized(observer) {
            observers.add(observer)
        }
        observer.update(filteredData)
    }

    @Synchronized
    fun removeObserver(observer: ResultObserver<T>) {
        synchronized(observer) {
            observers.remove(observer)
        }
    }

    @Synchronized
    fun filterData() {
        // Without a filter, filteredData is the same list object as data.
        filteredData = data
        filter?.let { f ->
            filteredData = data.filter { item -> f.invoke(item) }
        }
    }

    @Synchronized
    fun setData(start: Int, update: List<T>, totalSize: Int) {
        synchronized(data) {
            val dataBefore = data.subList(0, min(start, data.size))
            // Keeps the tail only if old data, capped at totalSize, extends past the new page. For
            // example, with 10 items, start 2, 3 new items and totalSize 10, the result is items 0
            // to 1, then the update, then old items 5 to 9.
            val dataAfter = if (data.count().coerceAtMost(totalSize) > start+update.size) {
                data.subList(start+update.size, data.count().coerceAtMost(totalSize))
            } else {
                listOf()
            }
            this.totalSize = totalSize
            val combined = dataBefore + update + dataAfter
            // A page overrunning totalSize is cut; 7 combined items with totalSize 6 keep 6.
            data = combined.subList(0, min(this.totalSize, combined.size))
        }
        filterData()
        synchronized(observers) {
            // The copy lets an observer remove itself during update, as NewDataSource does on
            // invalidate.
            observers.toList().forEach { observer ->
                observer.update(filteredData)
            }
        }
    }
}
