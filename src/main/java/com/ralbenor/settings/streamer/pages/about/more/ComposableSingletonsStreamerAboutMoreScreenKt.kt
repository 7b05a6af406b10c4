/*
 * Supplies two fixed renderings of StreamerAboutMoreScreen, each built from a hard-coded
 * StreamerAboutMoreUiState and shown inside PreviewBox. lambda_1 and lambda_3 are BoxScope content
 * lambdas that construct the state, and lambda_2 and lambda_4 pass them to PreviewBox as its
 * content. lambda_1 sets only the version strings, the platform flag and the MAC addresses. Every
 * field it leaves out must have a default in StreamerAboutMoreUiState, or this would not compile.
 * No state is shared between the two pairs.
 */
package com.ralbenor.settings.streamer.pages.about.more

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import com.ralbenor.settings.R

// Preview content for the "about more" streamer settings screen.
object `ComposableSingletons$StreamerAboutMoreScreenKt` {
  // Streamer without DIVA details.
  internal val lambda_1: @Composable BoxScope.() -> Unit =
      {
        com.ralbenor.settings.streamer.pages.about.more.StreamerAboutMoreScreen(
            uiState = StreamerAboutMoreUiState(
                showDivaInfo = false,
                streamAmpVersion = "3.9.0.1502",
                systemProgramData = "0.70.201cb.0",
                divaPlatformViable = true,
                streamPlatformVersion = "1.13.0.2.21851",
                streamApplicationVersion = "1.10.0.21765",
                streamBootloaderVersion = "0.0.0.4294",
                divaDspVersion = "1.72.0.0",
                bluetoothVersion = "1.1.0",
                bluetoothProtocolVersion = "1.1",
                wifiMacAddress = "01:23:45:67:89:AB",
                ethernetMacAddress = "BA:98:76:54:32:10",
            ),
        )
      }

  /**
   * lambda_1 is read only when this lambda runs, not while the object is being initialised, so the
   * order of the declarations does not matter. It fits PreviewBox's content parameter because it
   * is declared with a BoxScope receiver.
   */
  internal val lambda_2: @Composable () -> Unit =
      {
        com.ralbenor.shareduicompose.presentation.theme.PreviewBox(content =
        lambda_1,
        )
      }

  // Streamer with a connected DIVA peripheral.
  internal val lambda_3: @Composable BoxScope.() -> Unit =
      {
        com.ralbenor.settings.streamer.pages.about.more.StreamerAboutMoreScreen(
            uiState = StreamerAboutMoreUiState(
                showDivaInfo = false,
                networkNeedWan = true,
                networkIsWan = true,
                streamAmpVersion = "3.9.0.1502",
                systemProgramData = "0.70.201cb.0",
                divaPlatformViable = true,
                streamPlatformVersion = "1.13.0.2.21851",
                streamApplicationVersion = "1.10.0.21765",
                streamBootloaderVersion = "0.0.0.4294",
                divaVersion = "1.0.0",
                divaDspVersion = "1.72.0.0",
                divaCommonVersion = "1.0.0",
                divaPrimaryIpcVersion = "1.0.1",
                divaSecondaryIpcVersion = "1.1.0",
                divaLatest = "1.0.0",
                divaLastUpdate = R.string.ui_str_nstream_diva_connection_type_uwb,
                divaState = R.string.ui_str_nstream_diva_connection_state_connected,
                divaUwbPeripheralType = 5125,
                bluetoothVersion = "1.1.0",
                bluetoothProtocolVersion = "1.1",
                wifiMacAddress = "01:23:45:67:89:AB",
                ethernetMacAddress = "BA:98:76:54:32:10",
            ),
        )
      }

  /**
   * Same wrapping as lambda_2. Its state adds the WAN flags, further DIVA version strings, two
   * string resource IDs and the number 5125 as the peripheral type.
   */
  internal val lambda_4: @Composable () -> Unit =
      {
        com.ralbenor.shareduicompose.presentation.theme.PreviewBox(content =
        lambda_3,
        )
      }
}
