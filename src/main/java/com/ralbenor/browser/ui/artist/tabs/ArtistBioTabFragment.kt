/*
 * Shows an artist's picture, name and biography in a tab, while subclasses supply the artist and
 * product ids and the navigation to albums and artists. Once the view exists, it reads the binding
 * back from the view and observes two view-model streams. The artist stream sets the image and
 * title, and the biography stream builds one styled text from its pieces. Plain pieces are parsed
 * as HTML, and album pieces and pieces naming another artist become links that call the subclass
 * navigation with the current product id.
 */
package com.ralbenor.browser.ui.artist.tabs

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.media.AnnotatedText
import com.prirador.domain.entities.media.CompositionalImage
import com.prirador.domain.entities.media.MediaType
import com.prirador.domain.telemetry.AnalyticsUseCases
import com.ralbenor.browser.databinding.FragmentArtistBioTabBinding
import com.ralbenor.browser.viewmodel.ArtistViewModel
import com.ralbenor.sharedui.image.MediaItemImage
import com.ralbenor.sharedui.image.getPlaceholder
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

abstract class ArtistBioTabFragment() : Fragment() {

    abstract protected val artistId: ArtistId
    abstract protected val productId: ProductId

    protected abstract fun navigateToAlbum(albumId: AlbumId, productId: ProductId)
    protected abstract fun navigateToArtist(artistId: ArtistId, productId: ProductId)

    /**
     * The delegate is lazy, so the factory first reads artistId and productId when onViewCreated
     * touches the view model, and subclasses must have them ready by then.
     */
    private val artistViewModel: ArtistViewModel by viewModels {
        ArtistViewModel.Factory(
            artistId,
            productId
        )
    }

    private val analyticsUseCases: AnalyticsUseCases by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        analyticsUseCases.userArrivedAtFragment("ArtistBioTabFragment")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The root is not attached to the container because the fragment adds it itself, and tying
        // the binding to the view lifecycle stops updates once the view is destroyed.
        val binding = FragmentArtistBioTabBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This finds the binding that inflate attached to the root; if it is null, nothing below
        // runs and the tab stays empty.
        DataBindingUtil.getBinding<FragmentArtistBioTabBinding>(view)?.apply {
            //Imageview
            imageviewArtistBio.clipToOutline = true
            // Each artist emission launches a new coroutine to load the picture, and single-image
            // and multi-image artists both fall back to the artist placeholder.
            artistViewModel.artist.observe(viewLifecycleOwner) { artist ->
                when (val artistImages = artist.images) {
                    is CompositionalImage.Single -> lifecycleScope.launch {
                        imageviewArtistBio.setImage(
                            MediaItemImage.Single(
                                artistImages.image,
                                getPlaceholder(MediaType.Artist)
                            ), lifecycleScope
                        )
                    }
                    is CompositionalImage.Multiple -> lifecycleScope.launch {
                        imageviewArtistBio.setImage(
                            MediaItemImage.Mutiple(
                                artistImages.images,
                                getPlaceholder(MediaType.Artist)
                            ), lifecycleScope
                        )
                    }
                }
                // Textview title
                textviewArtistBioTitle.text = artist.name
            }

            // Textview text
            artistViewModel.biography.observe(viewLifecycleOwner) { biography ->
                val spannableBuilder = SpannableStringBuilder()
                // Pieces are appended in list order, and each link span is placed by the builder's
                // length at that moment.
                biography.annotatedText.forEach { annotatedText ->
                    when (annotatedText) {
                        is AnnotatedText.Text -> spannableBuilder.append(parseHtmlText(annotatedText.content))
                        is AnnotatedText.Album -> spannableBuilder.appendClickableText(annotatedText.content) {
                            navigateToAlbum(
                                annotatedText.albumId,
                                productId
                            )
                        }
                        is AnnotatedText.Artist -> {
                            // A mention of the artist already on screen stays plain text, so the
                            // bio never links back to itself.
                            if (artistId != annotatedText.artistId) {
                                spannableBuilder.appendClickableText(annotatedText.content) {
                                    navigateToArtist(
                                        annotatedText.artistId,
                                        productId
                                    )
                                }
                            } else {
                                spannableBuilder.append(annotatedText.content)
                            }
                        }
                    }
                }
                // LinkMovementMethod on the next line is what lets the ClickableSpans receive
                // taps, and without it the links render but do nothing.
                textviewArtistBio.text = SpannedString.valueOf(spannableBuilder)
                textviewArtistBio.movementMethod = LinkMovementMethod.getInstance()
            }
        }
    }

    private fun parseHtmlText(text: String): Spanned {
        // HTML parsing collapses leading whitespace, so each leading character becomes one &nbsp;:
        // "  born" becomes "&nbsp;&nbsp;born" and keeps its two spaces where it joins the previous
        // piece.
        val trimmedText = text.trimStart()
        // Replace the trimmed starting whitespace with '&nbsp;'
        val processedText = "&nbsp;".repeat(text.length - trimmedText.length) + trimmedText
        // API 24 and later use the overload with a mode flag, older versions use the
        // single-argument form, and a null result becomes empty text.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(processedText, Html.FROM_HTML_MODE_LEGACY)
        } else {
            Html.fromHtml(processedText)
        } ?: SpannableString("")
    }

    private fun SpannableStringBuilder.appendClickableText(
        text: String,
        onClick: () -> Unit
    ) {
        append(text)
        // The span covers only the text just appended: if the builder holds 10 characters and
        // "Abbey" is added, it spans 10 to 15, and EXCLUSIVE_EXCLUSIVE keeps later appends outside
        // the link.
        setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                onClick()
            }
        }, length - text.length, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
