package com.ralbenor.browser.presentation

import android.view.View
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import com.prirador.domain.entities.MusicBrowser
import com.prirador.domain.entities.appsettings.BrowserSort
import com.prirador.domain.entities.ids.AudioId
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.legacybrowse.LegacyBrowseInput
import com.prirador.domain.entities.sort.SortType
import com.ralbenor.browser.presentation.radio.AddStationCard
import com.ralbenor.browser.presentation.shared.ContextMenuItem

/** The routes of BrowserRootScreen other than USB; each screen's body is its route class. */
@Composable
internal fun usbLegacyScreen(productId: ProductId, onShowContextMenu: (ContextMenuItem, View) -> Unit, onClose: () -> Unit, onShowSearchMenu: () -> Unit) =
    BrowserRootScreenInvoke6(productId, onShowContextMenu, onClose, onShowSearchMenu, LegacyBrowseInput.USB, legacyBrowseItemAltLambda)()

@Composable
internal fun radioLegacyScreen(productId: ProductId, onShowContextMenu: (ContextMenuItem, View) -> Unit, onClose: () -> Unit, onShowSearchMenu: () -> Unit) =
    BrowserRootScreenInvoke6(productId, onShowContextMenu, onClose, onShowSearchMenu, LegacyBrowseInput.Radio, legacyRadioBrowseItemLambda)()

@Composable
internal fun radioScreen(productId: ProductId, rootAudioId: AudioId?, onShowContextMenu: (ContextMenuItem, View) -> Unit, onClose: () -> Unit, onShowSearchMenu: () -> Unit, onAddUserStation: () -> Unit) =
    RadioBrowserRouteContent(productId, rootAudioId, onShowContextMenu, onClose, onShowSearchMenu, onAddUserStation)()

@Composable
internal fun upnpScreen(
    productId: ProductId, musicBrowser: MusicBrowser, onShowAudioId: (AudioId) -> Unit, onShowContextMenu: (ContextMenuItem, View) -> Unit,
    onShowSortMenu: suspend (String, BrowserSort, SortType) -> BrowserSort, onClose: () -> Unit, onShowSearchMenu: () -> Unit,
) = BrowserRootScreenInvoke5(productId, musicBrowser, onShowAudioId, onShowContextMenu, onShowSortMenu, onClose, onShowSearchMenu)()

@Composable
internal fun upnpCompatScreen(productId: ProductId, onShowContextMenu: (ContextMenuItem, View) -> Unit, onClose: () -> Unit, onShowSearchMenu: () -> Unit) =
    BrowserRootScreenInvoke6(productId, onShowContextMenu, onClose, onShowSearchMenu)()

/** The add-station action of the radio browser's top bar. */
@Composable
internal fun RadioBrowserAddUserStation(onAddUserStation: () -> Unit) = IconButton(onClick = onAddUserStation) { addStationIconLambda() }

/** The add-station card shown when a radio folder lists nothing. */
@Composable
internal fun RadioBrowserAddUserStationItem(onAddUserStation: () -> Unit) = AddStationCard(onClick = onAddUserStation)
