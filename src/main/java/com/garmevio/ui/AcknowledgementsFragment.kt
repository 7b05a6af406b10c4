/*
 * Shows a bundled HTML acknowledgements page in a WebView, logs the screen opening, and pops back
 * from either the back icon or the OK button. After each page load, it calls the page's
 * setDarkMode script with the activity theme's dark flag.
 */
package com.garmevio.ui

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.garmevio.ui.databinding.FragmentBathysAcknowledgementsBinding
import com.garmevio.viewmodel.AboutAppViewmodel
import com.prirador.domain.log.FocalAnalytics
import org.koin.android.ext.android.inject

class AcknowledgementsFragment : Fragment() {

	private val viewModel: AboutAppViewmodel by viewModels()
	private val analytics: FocalAnalytics by inject()

	override fun onCreateView(
			inflater: LayoutInflater,
			container: ViewGroup?,
			savedInstanceState: Bundle?
	): View {
		val fragmentAcknowledgementsBinding = FragmentBathysAcknowledgementsBinding.inflate(inflater, container, false)
		val view = fragmentAcknowledgementsBinding.root

		return view
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		analytics.screenOpened(FocalAnalytics.Screen.Acknowledgements)

		// onCreateView already inflated this layout, so bind reattaches to that same root instead
		// of inflating a second copy.
		val binding = FragmentBathysAcknowledgementsBinding.bind(view)

		binding.wvAcknowledgements.settings.javaScriptEnabled = true
		binding.wvAcknowledgements.webViewClient = object : WebViewClient() {
			override fun onPageFinished(view: WebView?, url: String?) {
				super.onPageFinished(view, url)
				// This runs only after the page has loaded, so setDarkMode is already defined; the
				// Boolean is written into the script as true or false.
				binding.wvAcknowledgements.evaluateJavascript("setDarkMode(${isDarkMode()});", null)
			}
		}
		binding.wvAcknowledgements.loadUrl("file:///android_asset/about.html")


		binding.ivBack.setOnClickListener {
			findNavController().popBackStack()
		}

		binding.btnOk.setOnClickListener {
			findNavController().popBackStack()
		}
	}


	/**
	 * If isLightTheme is absent, getBoolean falls back to false, so the theme counts as dark.
	 */
	fun isDarkMode(): Boolean {
		val typedValue = TypedValue()
		val theme = requireActivity().theme
		val attributes = theme.obtainStyledAttributes(typedValue.data, intArrayOf(R.attr.isLightTheme))
		val result = attributes.getBoolean(0, false)
		attributes.recycle()
		return !result
	}


}
