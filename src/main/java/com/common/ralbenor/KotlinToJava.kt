package com.common.ralbenor

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emptyFlow

/**
 * Single class for providing some convenience methods for
 * Java code to consume or use Kotlin code.
 */
class KotlinToJava {

    companion object {

        /** Creates a [MutableStateFlow] of type [T] with a default value of [initialValue]*/
        @JvmStatic
        fun <T> createStateFlow(initialValue: T) = MutableStateFlow<T>(initialValue)

        /** Creates a [MutableSharedFlow] of type [T] that is copied to all subscribers without
         *  the need for any default value. */
        @JvmStatic
        fun <T> createMutableSharedFlow() = MutableSharedFlow<T>(
            replay = 1,
            onBufferOverflow = BufferOverflow.DROP_OLDEST
        )

        /** Returns a Flow<T> that does emit no elements. */
        @JvmStatic
        fun <T> empty(): Flow<T> = emptyFlow<T>()
    }
}
