/*
 * Wraps a raw seconds-since-epoch count as a value type, and beginningOfEpoch is the shared zero
 * instance.
 */
package com.ralbenor.qobuzsdk.model

import com.ralbenor.qobuzsdk.domain.SecondsSinceEpoch

/**
 * Simple implementation of SecondsSinceEpoch.
 */
data class SecondsSinceEpochImpl(override val secondsSinceEpoch: Long) : SecondsSinceEpoch {
    companion object {
        val beginningOfEpoch: SecondsSinceEpoch = SecondsSinceEpochImpl(0)
    }
}
