package com.common.ralbenor.navigation

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavBackStackEntry
import androidx.navigation.fragment.findNavController

/**
 * Provides a nav-graph-scoped ViewModel, shared by the fragments within the graph [navGraphId].
 *
 *  @param navGraphId The id of the (sub)graph whose back stack entry owns the ViewModel.
 */
inline fun <reified VM : ViewModel> Fragment.createNavGraphViewModel(
    navGraphId: Int,
    noinline factoryProducer: (() -> ViewModelProvider.Factory)? = null
): VM {

    // Throws IllegalArgumentException if navGraphId is not on the back stack, so the graph must
    // already be entered.
    val backStackEntry: NavBackStackEntry = findNavController().getBackStackEntry(navGraphId)

    // The store belongs to the graph's entry, so the ViewModel lives until that graph is popped.
    return ViewModelProvider(
        store = backStackEntry.viewModelStore,
        factory = factoryProducer?.invoke() ?: backStackEntry.defaultViewModelProviderFactory
    ).get(VM::class.java)
}
