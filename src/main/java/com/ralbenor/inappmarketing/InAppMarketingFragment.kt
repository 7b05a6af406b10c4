/*
 * Shows a marketing page in a WebView and fades the page and its close button in after loading
 * finishes. Link taps and closing are reported both to the hosting activity through OnInteraction
 * and to a view model shared at activity scope. Views are looked up in onViewCreated and used in
 * onActivityCreated, so the code relies on onViewCreated running first. Every navigation inside
 * the page is intercepted and does not load in the WebView.
 */
package com.ralbenor.inappmarketing

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class InAppMarketingFragment: Fragment() {

    private lateinit var viewModel: InAppMarketingViewModel


    interface OnInteraction {
        fun linkSelected(link: Uri)
        fun closeSelected()
    }

    /**
     * Stays null when the host does not implement OnInteraction, and then taps reach only the view
     * model.
     */
    private var listener: OnInteraction? = null

    private lateinit var webView: WebView

    lateinit var closeButton: Button

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_in_app_marketing, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        closeButton = view.findViewById(R.id.close_button)
        webView = view.findViewById(R.id.web_view)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Scoped to the activity, so the instance outlives fragment recreation; the screen name
        // only matters when the instance is first created.
        viewModel = ViewModelProvider(requireActivity(), InAppMarketingViewModel.Factory("screen_marketing")).get(InAppMarketingViewModel::class.java)

        // Falls back to a blank page when the model has no link.
        webView.loadUrl(viewModel.marketingLink() ?: "about:blank")

        // Ensure the views are initially invisible.
        webView.alpha = 0f
        closeButton.alpha = 0f

        webView.webViewClient = object : WebViewClient() {

            // Returning true stops the WebView from navigating, so each link goes to the host
            // instead of loading in place.
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                listener?.linkSelected(request.url)

                viewModel.marketingLinkFollowed()
                return true
            }

            override fun onPageFinished(webView: WebView, url: String) {
                // Wait for a bit before making visible.
                lifecycleScope.launch {
                    // Runs in the fragment's lifecycle scope, so the delay and fade are cancelled
                    // if the fragment is destroyed first.
                    delay(500)

                    // setListener(null) clears any listener left on the view's reusable animator.
                    webView.animate()
                        .alpha(1f)
                        .setDuration(1000)
                        .setListener(null)

                    closeButton.animate()
                        .alpha(1f)
                        .setDuration(1000)
                        .setListener(null)
                }
            }
        }

        closeButton.setOnClickListener {
            listener?.closeSelected()
            // The host is told before the model records the close.
            viewModel.marketingClosed()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // A host that does not implement OnInteraction is ignored without error.
        if (context is OnInteraction) {
            listener = context
        }
    }
}
