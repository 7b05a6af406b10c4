/*
 * Shows the multiroom clients held in the view model's state as a white lazy column half the
 * screen tall. Each row gets the whole list, its index and the view model, and a header row and a
 * progress row close the list. Rows and header share one remembered transition state, so their
 * entry animations start together.
 */
package com.ralbenor.nowplaying.presentation.shared.multiroom

import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.shareduicompose.presentation.theme.LocalSpacing

@Composable
fun NowPlayingMultiroom(
    multiroomViewModel: NowPlayingMultiroomViewModel,
    productId: ProductId,
    modifier: Modifier = Modifier
) {
    val state = multiroomViewModel.state.collectAsState()

    // Starts hidden and immediately targets visible so the entry animation runs once
    val isVisible = remember {
        MutableTransitionState(false).apply { targetState = true }
    }

    // Height is half the screen, e.g. an 800dp screen gives a 400dp column however many rows
    // exist.
    LazyColumn(
        modifier = modifier
            .background(Color.White)
            .padding(LocalSpacing.current.small)
            .fillMaxWidth()
            .height(LocalConfiguration.current.screenHeightDp.dp / 2),
        contentPadding = PaddingValues(LocalSpacing.current.extraSmall)
    ) {
        val list = state.value
        itemsIndexed(list) { index, _ ->
            NowPlayingMultiroomItem(multiroom = list, index = index, isVisible, multiroomViewModel)
        }
        // Header and progress follow the client rows, so with an empty list they are the only two
        // items.
        item {
            NowPlayingMultiroomHeader(isVisible)
        }
        item {
            NowPlayingMultiroomProgress()
        }
    }
}
