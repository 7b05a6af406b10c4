/*
 * Shows a scrollable list of timezone regions under a heading, inside a page column that takes the
 * region-loading flag. Each entry in uiState.regionList becomes one tappable row whose raw id goes
 * to onSelectRegion, and system back is sent to onBackPress.
 */
package com.ralbenor.settings.streamer.pages.systemsettings.othersettings.timezone

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import com.ralbenor.settings.components.SettingsPageColumn
import com.ralbenor.settings.components.settings.Setting
import com.ralbenor.shareduicompose.presentation.theme.LightModePreviewParameterProvider
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme

@Composable
fun TimezoneRegions(
    uiState: TimezoneUiState,
    onSelectRegion: (String) -> Unit,
    onBackPress: () -> Unit,
) {
    // Enabled unconditionally, so while this screen is composed the system back gesture calls
    // onBackPress instead of the default back handling.
    BackHandler(true, onBackPress)

    SettingsPageColumn(
        isLoading = uiState.isLoadingRegions
    ) {
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth(),
        ) {
            item {
                Text(
                    responseResource(ResponseKey.network_timezone_regionrequest_title_Nx_GEN),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 24.dp, vertical = 16.dp),
                )
            }

            // Read once, so the key lambda and the item lambda index the same list.
            val regionList = uiState.regionList

            // Rows are keyed by the region string itself, and Compose lazy lists require unique
            // keys, so regionList must not contain duplicates. For example, "Indian_Ocean" is
            // shown as "Indian Ocean", but onSelectRegion still receives "Indian_Ocean".
            items(
                regionList.size,
                key = {
                    regionList[it]
                }
            ) { itemIndex ->
                val region = regionList[itemIndex]

                // Region ids use underscores in place of spaces
                Setting(
                    title = region.replace("_", " "),
                    onClick = {
                        onSelectRegion(region)
                    }
                )
            }
        }
    }
}

@Preview
@Composable
private fun TimezoneRegionsPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class)
    darkTheme: Boolean,
) {
    NaimTheme(
        systemIsLightTheme = darkTheme
    ) {
        // The preview supplies only a fixed three-region list.
        TimezoneRegions(
            uiState = TimezoneUiState(regionList = listOf("World", "Europe", "Asia")),
            onSelectRegion = {},
            onBackPress = {}
        )
    }
}
