/*
 * Wraps a fixed fragment as a no-argument function returning that same instance.
 */
package com.ralbenor.qobuzbrowser.ui.home

import androidx.fragment.app.Fragment

import kotlin.jvm.internal.Lambda

class FragmentProvider(private val fragment: Fragment) : Lambda<Fragment>(0),
    Function0<Fragment> {
    override fun invoke(): Fragment = fragment
}
