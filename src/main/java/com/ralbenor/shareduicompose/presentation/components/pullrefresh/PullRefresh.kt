package com.ralbenor.shareduicompose.presentation.components.pullrefresh

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.material.pullrefresh.PullRefreshIndicator as MaterialPullRefreshIndicator
import androidx.compose.material.pullrefresh.PullRefreshState as MaterialPullRefreshState
import androidx.compose.material.pullrefresh.pullRefresh as materialPullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState as materialRememberPullRefreshState

/**
 * Pull to refresh from the Material library. Its experimental state type stays inside this class,
 * so callers need no opt-in. Pulling past the threshold calls onRefresh; the indicator shows while
 * refreshing is true.
 */
@OptIn(ExperimentalMaterialApi::class)
class PullRefreshState internal constructor(internal val material: MaterialPullRefreshState)

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun rememberPullRefreshState(
    refreshing: Boolean,
    onRefresh: () -> Unit,
): PullRefreshState = materialRememberPullRefreshState(refreshing, onRefresh).let { PullRefreshState(it) }

@OptIn(ExperimentalMaterialApi::class)
fun Modifier.pullRefresh(state: PullRefreshState): Modifier = materialPullRefresh(state.material)

/**
 * Colours default to the Material 3 surface and primary colours of the theme.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun PullRefreshIndicator(
    refreshing: Boolean,
    state: PullRefreshState,
    modifier: Modifier = Modifier,
    backgroundColor: Color = MaterialTheme.colorScheme.surface,
    contentColor: Color = MaterialTheme.colorScheme.primary,
) = MaterialPullRefreshIndicator(refreshing, state.material, modifier, backgroundColor, contentColor)
