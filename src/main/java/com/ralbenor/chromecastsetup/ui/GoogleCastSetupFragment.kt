package com.ralbenor.chromecastsetup.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme

/**
 * Google Cast terms step of a product setup graph: shows the Google Cast terms flow for [productId];
 * each product family says where the flow goes on finish and on quit.
 */
abstract class GoogleCastSetupFragment : Fragment() {
    abstract val productId: ProductId

    abstract fun onQuit()

    abstract fun onFinish()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                NaimTheme {
                    GoogleCastTOSNavHost(
                        productId = productId,
                        isFromSetup = true,
                        onOpenLink = { link -> startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link))) },
                        onClose = { onQuit() },
                        onFinish = { onFinish() },
                    )
                }
            }
        }
}
