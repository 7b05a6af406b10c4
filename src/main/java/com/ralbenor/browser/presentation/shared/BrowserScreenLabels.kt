package com.ralbenor.browser.presentation.shared

import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import com.prirador.domain.entities.appsettings.BrowserViewSize
import com.ralbenor.browser.R

/** Small pieces of BrowserScreen: its top-bar search icon, filter and sort labels, item sizing. */
@Composable
internal fun SearchIcon() = Icon(painterResource(R.drawable.ic_search_63dp), stringResource(R.string.ui_str_nstream_browse_search))

@Composable
internal fun FilterLabel() = Text(stringResource(R.string.ui_str_nstream_tidal_filter_title))

@Composable
internal fun SortNameLabel() = Text(stringResource(R.string.ui_str_nstream_sort_by_title))

@Composable
internal fun SortArtistLabel() = Text(stringResource(R.string.ui_str_nstream_tidal_filter_artist_title))

/** The item of a grid cell or list row is read out as one element. */
internal fun Modifier.gridRowPrimaryChild() = semantics(mergeDescendants = true) {}

/** Covers are left out where cells get too narrow to show them. */
internal fun gridShowCover(size: BrowserViewSize, columns: Int) = size != BrowserViewSize.TINY && columns <= 5

internal fun listShowCover(size: BrowserViewSize) = size != BrowserViewSize.TINY
