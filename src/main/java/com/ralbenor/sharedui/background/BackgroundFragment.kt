/*
 * Shows a full-screen background image in a fragment, loaded with Picasso. The image comes either
 * from the stored background preference, which is observed through the view model, or from a
 * drawable resource that a caller passes in. Once setBackgroundImage runs, later preference
 * changes are ignored. Each load uses the previously loaded resource as its placeholder.
 */
package com.ralbenor.sharedui.background

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.prirador.domain.entities.appsettings.Background
import com.ralbenor.sharedui.R
import com.ralbenor.sharedui.databinding.FragmentBackgroundBinding
import com.squareup.picasso.Picasso

class BackgroundFragment : Fragment() {

    private val viewModel by viewModels<BackgroundViewModel>()
    private lateinit var image: ImageView
    /**
     * Starts true, and setBackgroundImage clears it for good, so the preference observer stops
     * loading images after that.
     */
    private var isUserSelectedBackground = true
    /**
     * Holds the resource id of the last requested image and starts at the NONE image, which is
     * flat black.
     */
    private var currentBackground = getBackgroundImage(Background.NONE)

    /**
     * Precondition: onViewCreated must already have run, since a call before that reads the
     * uninitialized image property and throws.
     */
    fun setBackgroundImage(imageResource: Int) {
        isUserSelectedBackground = false
        loadImage(imageResource)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val binding = FragmentBackgroundBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = this
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Returns the binding attached by inflate in onCreateView; if it is null, nothing is
        // observed.
        DataBindingUtil.getBinding<FragmentBackgroundBinding>(view)?.let { binding ->
            image = binding.imageviewBackground
            // Follow the stored background preference unless an image was set explicitly
            viewModel.background.observe(viewLifecycleOwner) { background ->
                if (isUserSelectedBackground) {
                    loadImage(getBackgroundImage(background))
                }
            }
        }
    }

    /**
     * Decodes at most 2048×2048, while onlyScaleDown leaves smaller images at their own size; a
     * failed load shows flat black.
     */
    private fun loadImage(imageResource: Int) {
        Picasso.get()
            .load(imageResource)
            .placeholder(currentBackground)
            .error(R.drawable.ui_background__flat_black)
            .resize(2048, 2048)
            .onlyScaleDown()
            .into(image)
        // Set after the request is queued, so the next call shows this image as its placeholder.
        currentBackground = imageResource
    }
}
