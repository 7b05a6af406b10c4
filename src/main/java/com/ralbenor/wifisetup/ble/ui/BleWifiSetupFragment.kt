package com.ralbenor.wifisetup.ble.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.common.ralbenor.navigation.fromIntArray
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme
import com.ralbenor.wifisetup.ble.di.BleWifiSetupKoinContext
import org.koin.compose.KoinIsolatedContext

/**
 * Hosts the BLE Wi-Fi setup flow ([BleWifiSetupNavHost]) in the product setup graphs. Leaving the
 * flow hands over to the parent graph's directions; falling back opens the legacy Wi-Fi setup graph.
 */
class BleWifiSetupFragment : Fragment() {

    private val args: BleWifiSetupFragmentArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val koinApplication = BleWifiSetupKoinContext.koinApplication()
        val validProductTypes = args.validModels.fromIntArray()
        return ComposeView(requireContext()).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                NaimTheme {
                    KoinIsolatedContext(context = koinApplication) {
                        BleWifiSetupNavHost(
                            validProductTypes = validProductTypes,
                            onQuit = {
                                args.parentGraphDirections.onQuit(findNavController(), requireActivity())
                            },
                            onComplete = { serial, _ ->
                                args.parentGraphDirections.onSuccess(findNavController(), serial, requireActivity())
                            },
                            onFallbackToOldSetup = {
                                findNavController().navigate(
                                    BleWifiSetupFragmentDirections.actionBleWifiSetupToWifisetupNavGraph(
                                        args.validModels,
                                        args.parentGraphDirections
                                    )
                                )
                            },
                            onOpenPermissionSettings = {
                                startActivity(
                                    Intent(
                                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                        Uri.fromParts("package", requireContext().packageName, null)
                                    )
                                )
                            },
                        )
                    }
                }
            }
        }
    }
}
