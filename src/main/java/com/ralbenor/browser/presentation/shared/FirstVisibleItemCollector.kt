/*
 * Turns each collected ListState into a first-visible-item event with its index and offset, and
 * passes it to onEvent.
 */
package com.ralbenor.browser.presentation.shared

import kotlinx.coroutines.flow.FlowCollector

class FirstVisibleItemCollector<M>(val onEvent: (BrowserEvent<M>) -> Unit) : FlowCollector<ListState> {
    override suspend fun emit(value: ListState) {
        onEvent(BrowserEvent.OnFirstVisibleItemChanged(value.index, value.offset))
    }
}
