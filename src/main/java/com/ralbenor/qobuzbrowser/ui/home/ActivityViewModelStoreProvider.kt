/*
 * Yields the host activity's ViewModelStore, so ViewModels obtained through it live in activity
 * scope rather than the fragment's.
 */
package com.ralbenor.qobuzbrowser.ui.home

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

import kotlin.jvm.internal.Lambda

class ActivityViewModelStoreProvider(private val fragment: Fragment) : Lambda<ViewModelStore>(0),
    Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
