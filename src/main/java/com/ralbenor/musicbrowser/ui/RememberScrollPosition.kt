/*
 * Restores a lazy list or grid to a saved ScrollPosition and reports later scroll changes through
 * onScroll, so the caller can keep the position and pass it back in. Each function builds its
 * state from the saved index and offset, then starts one coroutine keyed on that state that
 * watches both values.
 */
package com.ralbenor.musicbrowser.ui

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine

@Composable
fun rememberListScrollPosition(
    scrollPosition: ScrollPosition,
    onScroll: (ScrollPosition) -> Unit,
): LazyListState {
    // The initial values apply only when the state is first created; later changes to
    // scrollPosition do not move the list.
    val state = rememberLazyListState(
        initialFirstVisibleItemIndex = scrollPosition.index,
        initialFirstVisibleItemScrollOffset = scrollPosition.offset,
    )

    LaunchedEffect(state) {
        // Each snapshot flow emits its current value first, so onScroll also receives the restored
        // position once at launch.
        combine(
            snapshotFlow { state.firstVisibleItemIndex },
            snapshotFlow { state.firstVisibleItemScrollOffset },
        ) { index, offset ->
            onScroll(ScrollPosition(index, offset))
        }.collect()
    }
    return state
}

@Composable
fun rememberGridScrollPosition(
    scrollPosition: ScrollPosition,
    onScroll: (ScrollPosition) -> Unit,
): LazyGridState {
    val state = rememberLazyGridState(
        initialFirstVisibleItemIndex = scrollPosition.index,
        initialFirstVisibleItemScrollOffset = scrollPosition.offset,
    )

    // The grid uses the same tracking as the list version.
    LaunchedEffect(state) {
        combine(
            snapshotFlow { state.firstVisibleItemIndex },
            snapshotFlow { state.firstVisibleItemScrollOffset },
        ) { index, offset ->
            onScroll(ScrollPosition(index, offset))
        }.collect()
    }
    return state
}
