/*
 * Shows a Chromecast information screen and leaves navigation to a subclass. The top bar calls
 * onQuit and the accept button calls onNavigateToNext. Arrival is logged to analytics in onCreate.
 * The binding inflated in onCreateView is fetched again from the root view in onViewCreated. There
 * the body text the layout already holds is rewritten into HTML with a download link.
 */
package com.ralbenor.productsetup.ui.chromecast

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import com.common.ralbenor.ThirdParty
import com.common.ralbenor.extensions.toHtml
import com.prirador.domain.telemetry.AnalyticsUseCases
import com.ralbenor.productsetup.databinding.FragmentChromecastLearnBinding
import org.koin.android.ext.android.inject

abstract class ChromecastLearnFragment : Fragment() {

    private val analyticsUseCases by inject<AnalyticsUseCases>()
    
    abstract fun onQuit()
    abstract fun onNavigateToNext()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        analyticsUseCases.userArrivedAtFragment("ChromecastLearnFragment")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = FragmentChromecastLearnBinding.inflate(
            inflater,
            container,
            false
        )
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        val binding = DataBindingUtil.getBinding<FragmentChromecastLearnBinding>(view)
        // The layout's initial body text must hold the <1> and </1> markers, or no link appears.
        // For example, "Get it <1>here</1>" becomes "Get it <a href=LINK>here</a>", where LINK is
        // the Chromecast download link.
        binding?.let { b ->
            b.topbar.onNavigationPressed {
                onQuit()
            }
            // Turn the <1>...</1> markers into a download link and newlines into HTML line breaks
            b.textviewBody.text
                .toString()
                .replace("<1>", "<a href=${ThirdParty.AppId.CHROMECAST.downloadLink}>")
                .replace("</1>", "</a>")
                .replace("\\n".toRegex(), "<br>")
                .toHtml()
                .also {
                    // The regex matches real newline characters, which HTML parsing would
                    // otherwise collapse into spaces.
                    b.textviewBody.apply {
                        text = it
                        // Without LinkMovementMethod the anchor still renders but taps on it are
                        // ignored.
                        movementMethod = LinkMovementMethod.getInstance()
                    }
                }
            b.buttonAccept.setOnClickListener { onNavigateToNext() }
        }
    }
}
