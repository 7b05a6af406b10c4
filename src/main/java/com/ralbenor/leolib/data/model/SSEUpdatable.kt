/*
 * Lets a model build an updated copy of itself from a string parameter map.
 */
package com.ralbenor.leolib.data.model

interface SSEUpdatable<out T> {
    fun copyWithSSE(parameters: Map<String, String>): T
}
