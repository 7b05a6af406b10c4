/*
 * Checks whether one string contains another, ignoring letter case.
 */
package com.common.ralbenor.util

fun safeContains(value: String, containedValue: String): Boolean {
    return value.contains(containedValue, ignoreCase = true)
}
