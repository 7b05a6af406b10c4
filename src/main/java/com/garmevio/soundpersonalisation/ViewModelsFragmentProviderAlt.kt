/*
 * Like ViewModelsFragmentProvider, returns the fragment it was given on every call.
 */
package com.garmevio.soundpersonalisation

import androidx.fragment.app.Fragment

@Suppress("all")
class ViewModelsFragmentProviderAlt(
    private val thisViewModels: Fragment
) : () -> Fragment {
    override fun invoke(): Fragment = thisViewModels
}
