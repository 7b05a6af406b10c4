package com.ralbenor.browser.presentation.shared

import android.view.View
import com.prirador.domain.entities.appsettings.BrowserSort

/** What a browser screen reports to its view model; T is the listed item type. */
sealed class BrowserEvent<out T> {
    data class OnItemSelected<T>(val item: T, val content: List<T> = emptyList()) : BrowserEvent<T>()
    data class OnOptionsSelected<T>(val item: T, val view: View) : BrowserEvent<T>()
    data class OnSortSelected(val sort: BrowserSort, val showModal: Boolean = false) : BrowserEvent<Nothing>()
    data class OnFirstVisibleItemChanged(val item: Int, val offset: Int) : BrowserEvent<Nothing>()
    data class OnFilterChanged(val filter: String) : BrowserEvent<Nothing>()
    data class OnListAnimatingChanged(val animating: Boolean) : BrowserEvent<Nothing>()
    data class OnItemAnimatingChanged(val animating: Boolean) : BrowserEvent<Nothing>()
    data class OnHeaderOptionsSelected(val view: View) : BrowserEvent<Nothing>()
    data class OnPlayPressed<T>(val item: T) : BrowserEvent<T>()
    data class OnListStateChanged(val index: Int, val offset: Int) : BrowserEvent<Nothing>()
    object OnBackPressed : BrowserEvent<Nothing>()
    object OnGridIconClicked : BrowserEvent<Nothing>()
    object OnListIconClicked : BrowserEvent<Nothing>()
}
