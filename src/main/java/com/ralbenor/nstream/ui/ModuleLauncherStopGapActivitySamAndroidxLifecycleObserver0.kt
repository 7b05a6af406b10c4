/*
 * Wraps a one-argument function as an androidx lifecycle Observer that calls it with each changed
 * value.
 */
package com.ralbenor.nstream.ui

import androidx.lifecycle.Observer

import kotlin.jvm.internal.FunctionAdapter

internal class ModuleLauncherStopGapActivitySamAndroidxLifecycleObserver0(private val function: Function1<Any?, Unit>) : Observer<Any?>, FunctionAdapter {
    public override fun onChanged(value: Any?) {
        function(value)
    }

    public override fun getFunctionDelegate(): Function<*> = function

    /**
     * Another Observer is equal only if it is also a FunctionAdapter with an equal delegate;
     * hashCode also uses the delegate, so the two stay consistent.
     */
    public override fun equals(other: Any?): Boolean =
        if (other is Observer<*> && other is FunctionAdapter) {
            getFunctionDelegate() == other.getFunctionDelegate()
        } else {
            false
        }

    public override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
