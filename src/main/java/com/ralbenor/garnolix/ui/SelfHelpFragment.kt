/*
 * Displays the self-help URL that ScanFragment builds, inside a WebView with JavaScript enabled
 * and a transparent background. The URL arrives as a navigation argument. Pages that load without
 * a user gesture, such as redirects, stay in the WebView. Links the user taps go out to an
 * external app through an ACTION_VIEW intent.
 */
package com.ralbenor.garnolix.ui

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import com.ralbenor.garnolix.databinding.SelfHelpFragmentBinding

class SelfHelpFragment : Fragment() {

    /**
     * Holds the selfHelpUrl passed by ScanFragment's navigation action.
     */
    private val args: SelfHelpFragmentArgs by navArgs()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = SelfHelpFragmentBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        DataBindingUtil.getBinding<SelfHelpFragmentBinding>(view)?.let { binding ->
            binding.webView.run {
                // The transparent background lets the fragment's own background show behind and
                // around the page.
                setBackgroundColor(Color.TRANSPARENT)
                settings.javaScriptEnabled = true
                // The client below is assigned right after this call, before the page begins
                // loading, so it sees every navigation.
                loadUrl(args.selfHelpUrl)
                webViewClient = object : WebViewClient() {
                    override fun shouldOverrideUrlLoading(
                        webView: WebView?,
                        request: WebResourceRequest?
                    ): Boolean {
                        // Links the user taps open in an external browser
                        request?.let {
                            // Redirects and script-driven loads have no gesture and skip this
                            // branch.
                            if (it.hasGesture()) {
                                startActivity(Intent(Intent.ACTION_VIEW, it.url))
                                // Returning true keeps the WebView from loading the URL itself.
                                return true
                            }
                        }
                        // False lets the WebView load the request in place, and also covers a null
                        // request.
                        return false
                    }
                }
            }
        }
    }
}
