/*
 * Returns the captured fragment on every invocation, exposing it as a zero-argument function.
 */
package com.ralbenor.qobuzbrowser.ui.home

import androidx.fragment.app.Fragment

import kotlin.jvm.internal.Lambda

class ViewModelFragmentProvider(private val fragment: Fragment) : Lambda<Fragment>(0),
    Function0<Fragment> {
    override fun invoke(): Fragment {
        return fragment
    }
}
