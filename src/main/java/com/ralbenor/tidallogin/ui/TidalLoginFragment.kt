/*
 * Runs a login page in a WebView and passes each navigation request to TidalLoginViewModel, whose
 * boolean answer decides whether the WebView skips that URL. The WebView starts transparent and
 * fades in once a page finishes. Two LiveData observers tied to the view lifecycle react to the
 * view model: errorMessage shows an alert, and loggedIn closes the screen, with a warning first
 * when hasFreeSubscriptionType is true.
 */
package com.ralbenor.tidallogin.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.common.ralbenor.logging.fragmentCreateBreadcrumb
import com.ralbenor.tidallogin.R
import com.ralbenor.tidallogin.databinding.TidalLoginFragmentBinding
import com.ralbenor.tidallogin.viewmodel.TidalLoginViewModel

class TidalLoginFragment : Fragment() {
    private val viewModel: TidalLoginViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fragmentCreateBreadcrumb("TidalLoginFragment")
    }
    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val binding = TidalLoginFragmentBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = this
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The binding is looked up again from the root view made in onCreateView; if none is
        // attached, the WebView setup is skipped but the observers below still register.
        DataBindingUtil.getBinding<TidalLoginFragmentBinding>(view)?.let { binding ->
            binding.webView.let { webView ->
                webView.settings.javaScriptEnabled = true
                webView.loadUrl(viewModel.loginPageURL)
                // Kept invisible until onPageFinished fades it to full opacity; later page loads
                // run the fade again, which changes nothing once alpha is already 1.
                webView.alpha = 0f
                webView.webViewClient = object : WebViewClient() {
                    override fun onPageFinished(view: WebView?, url: String?) {
                        webView.animate().alpha(1f)
                    }
                    override fun shouldOverrideUrlLoading(
                            view: WebView?,
                            request: WebResourceRequest?
                    ): Boolean {
                        // A null request is left to the WebView by returning false, and because
                        // let is inline, the returns inside it exit shouldOverrideUrlLoading
                        // itself.
                        return request?.let {
                            // True means the view model took the request: the keyboard is closed
                            // and returning true stops the WebView from loading the URL, while
                            // false lets it load as usual.
                            if(viewModel.login(request)) {
                                (requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.apply {
                                    hideSoftInputFromWindow(requireActivity().currentFocus?.windowToken, 0)
                                }
                                return true
                            } else {
                                return false
                            }
                        }?: return false
                    }
                }
            }
        }
        viewModel.errorMessage.observe(viewLifecycleOwner, object : Observer<String> {
            override fun onChanged(data: String?) {
                // String concatenation turns a null message into the text null after the prefix.
                AlertDialog.Builder(requireActivity())
                        .setTitle(getString(R.string.ui_str_nstream_tidal_login_error_title))
                        .setMessage(getString(R.string.ui_str_nstream_tidal_login_error_message) + data)
                        .setCancelable(false)
                        .setPositiveButton(getString(R.string.ui_str_nstream_general_ok), null)
                        .create().show()
            }
        })
        viewModel.loggedIn.observe(viewLifecycleOwner, object : Observer<Boolean> {
            // Runs for every value loggedIn emits, false or null included, because data is never
            // read.
            override fun onChanged(data: Boolean?) {
                // The dialog can't be cancelled, so the screen closes only through OK; otherwise
                // onBackPressed leaves at once.
                if (viewModel.hasFreeSubscriptionType) {
                    AlertDialog.Builder(requireActivity() as Context)
                            .setTitle(getString(R.string.ui_str_nstream_heading_tidal))
                            .setMessage(R.string.ui_str_nstream_tidal_login_subscription_error_message)
                            .setCancelable(false)
                            .setPositiveButton(getString(R.string.ui_str_nstream_general_ok)) { _, _ ->
                                requireActivity().onBackPressed()
                            }.create().show()
                } else {

                    requireActivity().onBackPressed()
                }
            }
        })
    }
}
