/*
 * Converts Booleans and Strings through one shared BooleanAdapter, and returns the text after a
 * string's last slash.
 */
package com.ralbenor.leolib.data.extensions

import com.ralbenor.leolib.data.adapters.BooleanAdapter

private val booleanAdapter = BooleanAdapter()

fun Boolean.toInt() = booleanAdapter.toJson(this)
fun String.coerceToBoolean() = booleanAdapter.fromJson(this)

fun String.lastPathComponent(): String {
    val path = this.split("/")
    return if (path.isNotEmpty()) {
        path.last()
    } else ""
}
