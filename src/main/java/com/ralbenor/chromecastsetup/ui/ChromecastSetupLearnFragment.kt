/*
 * Learn screen of the Chromecast setup flow. It reuses the shared learn fragment, but both moving
 * on and quitting close the hosting activity, and the accept button is relabelled as done.
 */
package com.ralbenor.chromecastsetup.ui

import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import com.ralbenor.chromecastsetup.R
import com.ralbenor.productsetup.databinding.FragmentChromecastLearnBinding
import com.ralbenor.productsetup.ui.chromecast.ChromecastLearnFragment

class ChromecastSetupLearnFragment : ChromecastLearnFragment() {
    override fun onNavigateToNext() {
        requireActivity().finish()
    }

    override fun onQuit() {
        requireActivity().finish()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // getBinding returns null when the view was not inflated through data binding, and the
        // label then stays unchanged.
        val binding = DataBindingUtil.getBinding<FragmentChromecastLearnBinding>(view)
        binding?.buttonAccept?.setText(R.string.ui_str_nstream_general_done)
    }
}
