/*
 * Abstract fragment for a per-product Chromecast terms screen: it turns tagged spans in the body
 * text into terms and privacy links, then sends the user's agree or decline choice to a view
 * model. Subclasses supply the product id and the three navigation callbacks. Continue and skip
 * both show a Compose spinner and call acceptTerms on lifecycleScope. On success the fragment
 * navigates; on failure it hides the spinner and offers retry, skip or quit.
 */
package com.ralbenor.productsetup.ui.chromecast

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.common.ralbenor.UriConstants
import com.common.ralbenor.extensions.toHtml
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.telemetry.AnalyticsUseCases
import com.ralbenor.productsetup.databinding.FragmentChromecastTermsBinding
import com.ralbenor.productsetup.ui.utilities.DialogRetrySkipOrQuit
import com.ralbenor.productsetup.viewmodel.ChromecastTermsViewModel
import com.ralbenor.shareduicompose.presentation.components.ProgressIndicator
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

abstract class ChromecastTermsFragment : Fragment() {

    abstract val productId: ProductId

    abstract fun onNavigatePostAgree()
    abstract fun onNavigatePostDecline()
    abstract fun onQuit()

    /**
     * The factory reads productId only when the view model is first used, which is the first
     * button tap, so a subclass may fill productId late.
     */
    private val viewModel: ChromecastTermsViewModel by viewModels {
        ChromecastTermsViewModel.Factory(productId)
    }

    private lateinit var busy: ComposeView

    private val analyticsUseCases: AnalyticsUseCases by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        analyticsUseCases.userArrivedAtFragment("ChromecastTermsFragment")
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = FragmentChromecastTermsBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Takes the binding inflated in onCreateView; if it is null, no view is wired and busy is
        // never set.
        val binding: FragmentChromecastTermsBinding? = DataBindingUtil.getBinding(view)
        binding?.let {
            it.topbar.onNavigationPressed {
                onQuit()
            }
            busy = it.busySpinner
            busy.visibility = View.GONE
            busy.setContent {
                NaimTheme {
                    ProgressIndicator()
                }
            }

            // add links to the terms and privacy
            val linkedText = it.textviewBody.text.toString()
                .replace("<1>", "<a href=${UriConstants.URL_TERMS}>")
                .replace("</1>", "</a>")
                .replace("<2>", "<a href=${UriConstants.URL_PRIVACY}>")
                .replace("</2>", "</a>")
                .replace("\n", "<br>")
                .toHtml()
            // A body like "<1>Terms</1>" becomes an anchor to URL_TERMS. Newlines are turned into
            // <br> because HTML parsing would otherwise collapse them.
            it.textviewBody.text = linkedText
            it.textviewBody.movementMethod = LinkMovementMethod.getInstance()

            it.buttonContinue.setOnClickListener { _ ->
                agreeTerms(agree = true, googleUsage = it.checkboxGoogleUsage.isChecked)
            }
            it.buttonSkip.setOnClickListener { _ ->
                agreeTerms(agree = false, googleUsage = it.checkboxGoogleUsage.isChecked)
            }
        }
    }

    /**
     * Both buttons come here, each reading the checkbox at tap time. Retry calls back with the
     * same arguments, which shows the spinner again.
     */
    private fun agreeTerms(agree: Boolean, googleUsage: Boolean) {
        busy.visibility = View.VISIBLE

        lifecycleScope.launch() {
            if (!viewModel.acceptTerms(agree = agree)) {
                // The dialog's skip goes down the decline path even when agree was true.
                busy.visibility = View.GONE
                DialogRetrySkipOrQuit(
                    requireContext(),
                    retry = { agreeTerms(agree = agree, googleUsage = googleUsage) },
                    skip = { onNavigatePostDecline() },
                    quit = { onQuit() },
                )
            } else {
                // Declining never sends the usage-data setting.
                if (!agree) {
                    onNavigatePostDecline()
                } else {
                    // Runs only after acceptTerms has reported success, and before leaving the
                    // screen.
                    viewModel.enableProductChromeCastUsageData(googleUsage)
                    onNavigatePostAgree()
                }
            }
        }
    }
}
