package com.common.ralbenor.extensions

/**
 * Extension to return the list up to [limit] elements
 */
fun <T> List<T>.head(limit: Int) = subList(0, if (size <= limit) size else limit)

/**
 * Extension to return the list from start until the end of the list
 */
fun <T> List<T>.tail(start: Int) = if (start > size) listOf() else subList(start, size)

/**
 * Extension to return the list from start until end, or until the end of the list if end lies beyond it
 */
fun <T> List<T>.section(start: Int, end: Int) = if (start > size) {
        listOf()
    } else if (end > size) {
        // An end past the size is cut short. Example: size 5, section(2, 9) gives items 2-4.
        tail(start)
    } else {
        subList(start, end)
    }
