/*
 * Shows discovered product beacons as a scrollable list of cards, and tapping a card passes that
 * beacon's address to a navigation callback. ProductBeaconsList turns each ProductBeaconData into
 * an item, working out an optional icon from the product type and an enabled flag from staleness.
 * ProductBeaconsListItem then draws the card. The preview renders the list from fixed sample data
 * inside the theme.
 */
package com.ralbenor.wifisetup.ble.ui.scan.components

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Card
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp

import com.prirador.domain.entities.ProductType
import com.ralbenor.shareduicompose.presentation.modifiers.debouncedOnClick
import com.ralbenor.shareduicompose.presentation.theme.LightModePreviewParameterProvider
import com.ralbenor.shareduicompose.presentation.theme.LocalSpacing
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme
import com.ralbenor.sharedui.products.ProductIcons
import com.ralbenor.wifisetup.ble.ui.scan.ProductBeaconData
import com.ralbenor.wifisetup.ble.ui.utils.getSetupCardColors
import com.ralbenor.wifisetup.ble.ui.utils.setupCardShape

/**
 * The sample entries cover a short name, a name long enough to wrap, one entry whose final flag is
 * true, and an UNKNOWN product type, so the preview shows each layout case.
 */
private val previewListData = listOf(
    ProductBeaconData(
        "AA:AA:AA",
        "My Device",
        ProductType.UNITI_CI,
        0L,
        false
    ),
    ProductBeaconData(
        "BB:BB:BB",
        "Device With An Incredibly Long Name Spanning Multiple Lines Of Text",
        ProductType.UNITI_CI,
        0L,
        false
    ),
    ProductBeaconData(
        "CC:CC:CC",
        "Device No Longer Responding",
        ProductType.UNITI_CI,
        0L,
        true
    ),
    ProductBeaconData(
        "DD:DD:DD",
        "Device With No Product Type Identifier",
        ProductType.UNKNOWN,
        0L,
        false
    )
)

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ProductBeaconsList(
    beacons: List<ProductBeaconData>,
    onNavigateToConnect: (String) -> Unit,
) {
    LazyColumn(
        modifier = Modifier.fillMaxHeight(),
        contentPadding = PaddingValues(LocalSpacing.current.smallMedium),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        // Items are keyed by address, so a row keeps its identity and animation when the list is
        // reordered or refreshed. LazyColumn rejects duplicate keys, so each address must appear
        // only once in the list.
        items(
            count = beacons.size,
            key = { index -> beacons[index].address },
            contentType = { _ -> null }
        ) { i ->
            val beaconName = beacons[i].name
            // An UNKNOWN product type yields null, and the item then leaves out both the image and
            // its spacer.
            val productImageResId = if (beacons[i].productType != ProductType.UNKNOWN)
                ProductIcons.drawableResourceForProduct(beacons[i].productType) else null
            // A stale beacon is shown as a disabled card that cannot be clicked.
            val enabled = !beacons[i].isStale
            // The lambda is remembered against the callback and the beacon, so the same instance
            // is reused across recompositions until either of them changes.
            val clickCallback = remember(onNavigateToConnect, beacons[i]) {
                { onNavigateToConnect(beacons[i].address) }
            }
            // animateItem makes the row animate when beacons are added, removed or moved.
            ProductBeaconsListItem(
                beaconName = beaconName,
                productImageResId = productImageResId,
                enabled = enabled,
                onClick = clickCallback,
                modifier = Modifier.animateItem()
            )
        }
    }
}

@Composable
private fun ProductBeaconsListItem(
    beaconName: String,
    productImageResId: Int?,
    enabled: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The click passes through debouncedOnClick before it reaches the caller's callback.
    Card(
        onClick = debouncedOnClick(onClick = onClick),
        modifier = modifier,
        enabled = enabled,
        shape = setupCardShape,
        colors = getSetupCardColors(),
    ) {
        Row(
            modifier = Modifier
                .padding(10.dp)
                .height(76.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The spacer sits inside the let block, so without an icon the name starts right at
            // the card's padding.
            productImageResId?.let {
                // An alpha of 0.38 dims the icon on disabled cards, and enabled cards draw it at
                // full opacity.
                Image(
                    painter = painterResource(productImageResId),
                    contentDescription = null,
                    modifier = Modifier.size(76.dp),
                    alpha = if (enabled) 1f else 0.38f
                )
                Spacer(modifier = Modifier.width(LocalSpacing.current.smallMedium))
            }
            // With weight(1f) the name takes the width left after the icon and wraps within the
            // 76dp row height.
            Text(
                text = beaconName,
                modifier = Modifier.weight(1f),
                fontWeight = FontWeight.Bold,
            )
        }
    }
}

/**
 * The Boolean from LightModePreviewParameterProvider is passed to NaimTheme, and the preview shows
 * the list with a no-op navigation callback.
 */
@Composable
private fun BluetoothSetupScreenContentPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) enabled: Boolean,
) {
    NaimTheme(enabled) {
        ProductBeaconsList(
            beacons = previewListData,
            onNavigateToConnect = {}
        )
    }
}
