/*
 * Wraps a function as a lifecycle Observer that hands each changed value to it. The adapter also
 * exposes that function as its delegate, so two adapters around the same function compare equal.
 */
package com.garmevio.soundpersonalisation

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

@Suppress("all")
class ObserverAdapter(private val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    // Adapters wrapping the same function are equal
    override fun equals(other: Any?): Boolean =
        other is Observer<*> && other is FunctionAdapter && functionDelegate == other.functionDelegate

    /**
     * Hashes the delegate so equal adapters share a hash code.
     */
    override fun hashCode(): Int = functionDelegate.hashCode()

    override fun onChanged(value: Any?) = function(value)
}
