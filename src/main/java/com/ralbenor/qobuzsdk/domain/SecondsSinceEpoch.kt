/*
 * Wraps a Long count of seconds since the epoch.
 */
package com.ralbenor.qobuzsdk.domain

interface SecondsSinceEpoch {
    val secondsSinceEpoch: Long
}
