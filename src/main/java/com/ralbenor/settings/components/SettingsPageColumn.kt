/*
 * Wraps settings page content in LoadingCrossfade, so a loading flag picks between the loading
 * branch and the page body. Once loaded, the body is either a plain Column, optionally vertically
 * scrollable, or a LazyColumn built from a LazyListScope block. Both variants fill all the space
 * they are given. Arrangement, alignment and, for the lazy variant, padding and list state are
 * passed straight through to the inner layout. Two previews render each variant inside NaimTheme.
 */
package com.ralbenor.settings.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp

import com.ralbenor.shareduicompose.presentation.components.LoadingCrossfade
import com.ralbenor.shareduicompose.presentation.theme.LightModePreviewParameterProvider
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme

/**
 * The caller's modifier goes on the crossfade container with fillMaxSize appended. The inner
 * Column gets its own fresh Modifier, so caller modifiers never reach the Column itself.
 */
@Composable
internal fun SettingsPageColumn(
    modifier: Modifier = Modifier,
    verticalArrangement: Arrangement.Vertical = Arrangement.Top,
    horizontalAlignment: Alignment.Horizontal = Alignment.Start,
    isLoading: Boolean = false,
    isScrollable: Boolean = true,
    content: @Composable ColumnScope.() -> Unit,
) {
    LoadingCrossfade(
        isLoading = isLoading,
        modifier = modifier.fillMaxSize(),
        loadedContent = {
            Column(
                modifier = if (isScrollable) {
                    // The scroll state is remembered inside loadedContent, which ties its lifetime
                    // to that composition branch rather than to the caller.
                    Modifier
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState())
                } else {
                    // With isScrollable false, content taller than the available height is not
                    // reachable by scrolling.
                    Modifier.fillMaxSize()
                },
                verticalArrangement = verticalArrangement,
                horizontalAlignment = horizontalAlignment,
                content = content
            )
        }
    )
}

/**
 * The list state defaults to rememberLazyListState() at the call site, so a caller can hoist and
 * pass its own state to read or control the scroll position. The content is a plain LazyListScope
 * builder rather than a composable lambda, as LazyColumn requires.
 */
@Composable
internal fun SettingsPageLazyColumn(
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    verticalArrangement: Arrangement.Vertical = Arrangement.Top,
    horizontalAlignment: Alignment.Horizontal = Alignment.Start,
    isLoading: Boolean = false,
    state: LazyListState = rememberLazyListState(),
    content: LazyListScope.() -> Unit,
) {
    LoadingCrossfade(
        isLoading = isLoading,
        modifier = modifier.fillMaxSize(),
        loadedContent = {
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                state = state,
                contentPadding = contentPadding,
                verticalArrangement = verticalArrangement,
                horizontalAlignment = horizontalAlignment,
                content = content,
            )
        }
    )
}

/**
 * The provider's Boolean is handed to NaimTheme, while isLoading for the column is fixed to true,
 * so this preview renders the loading branch rather than the listed children.
 */
@Preview
@Composable
private fun SettingsPageColumnLoadingPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) isLoading: Boolean,
) {
    NaimTheme(isLoading) {
        SettingsPageColumn(
            isLoading = true,
            verticalArrangement = Arrangement.SpaceEvenly,
            horizontalAlignment = Alignment.CenterHorizontally,
            content = {
                Text(
                    text = "verticalArrangement = SpaceEvenly\noptional horizontalAlignment = CenterHorizontally",
                    textAlign = TextAlign.Center,
                )
                Button(onClick = {}) { Text("Button Content") }
                Text("Last line of text")
            }
        )
    }
}

@Preview
@Composable
private fun SettingsPageLazyColumnLoadingPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) isLoading: Boolean,
) {
    // As in the column preview, isLoading is hard-set to true, so only the loading branch renders.
    NaimTheme(isLoading) {
        SettingsPageLazyColumn(
            isLoading = true,
            contentPadding = PaddingValues(8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            content = {
                item {
                    Text(
                        text = "verticalArrangement = SpaceEvenly\noptional horizontalAlignment = CenterHorizontally",
                        textAlign = TextAlign.Center,
                    )
                }
                items(20) {
                    // The items index starts at zero, so adding one labels the twenty buttons 1
                    // through 20.
                    Button(onClick = {}) { Text("Button (${it + 1})") }
                }
                item {
                    Text(text = "Last line of text")
                }
            },
        )
    }
}
