/*
 * Terms step of the Chromecast setup flow. Agreeing navigates to the learn screen, while declining
 * or quitting closes the hosting activity.
 */
package com.ralbenor.chromecastsetup.ui

import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.productsetup.ui.chromecast.ChromecastTermsFragment

class ChromecastSetupTermsFragment : ChromecastTermsFragment() {
    /**
     * The id is resolved on first access from this fragment's navigation arguments, which
     * ChromecastSetupActivity fills from its intent.
     */
    override val productId: ProductId by lazy {
        val args by navArgs<ChromecastSetupTermsFragmentArgs>()
        args.productId
    }

    override fun onNavigatePostAgree() {
        findNavController().navigate(
            ChromecastSetupTermsFragmentDirections.actionChromecastSetupTermsFragmentToChromecastSetupLearnFragment()
        )
    }

    override fun onNavigatePostDecline() {
        requireActivity().finish()
    }

    override fun onQuit() {
        requireActivity().finish()
    }
}
