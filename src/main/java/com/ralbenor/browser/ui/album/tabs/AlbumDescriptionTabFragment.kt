/*
 * Shows an album's cover, title, artist, release year, optional metadata rows and a linked
 * description in a tab, with data from an AlbumViewModel keyed by the subclass's albumId and
 * productId. onCreateView inflates the data-binding layout and attaches the view model.
 * onViewCreated observes the album and description LiveData and refills the views on every
 * emission, looking the binding up again from the root view. Description segments become
 * HTML-parsed text or clickable spans that call the navigation hooks, which do nothing unless a
 * subclass overrides them.
 */
package com.ralbenor.browser.ui.album.tabs

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.TextUtils
import android.text.format.DateUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.text.buildSpannedString
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.media.Album
import com.prirador.domain.entities.media.AnnotatedText
import com.prirador.domain.entities.media.ImageSize
import com.prirador.domain.entities.media.MediaType
import com.prirador.domain.entities.media.MetadataCategory
import com.prirador.domain.telemetry.AnalyticsUseCases
import com.ralbenor.browser.databinding.FragmentAlbumDescriptionTabBinding
import com.ralbenor.browser.viewmodel.AlbumViewModel
import com.ralbenor.sharedui.image.getPlaceholder
import com.squareup.picasso.Picasso
import org.koin.android.ext.android.inject

@Suppress("unused")
abstract class AlbumDescriptionTabFragment : Fragment() {

    /**
     * Created on first access. The factory reads the abstract albumId and productId, so a subclass
     * must be able to supply both by the time the view is created.
     */
    private val albumViewModel: AlbumViewModel by viewModels { AlbumViewModel.Factory(albumId, productId) }
    private val analyticsUseCases: AnalyticsUseCases by inject()

    protected abstract val albumId: AlbumId
    protected abstract val productId: ProductId

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs on every onCreate, so a fragment recreated after a configuration change reports its
        // arrival again.
        analyticsUseCases.userArrivedAtFragment("AlbumDescriptionTabFragment")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentAlbumDescriptionTabBinding.inflate(inflater, container, false)

        // Ties bound LiveData to the view's lifecycle, so updates stop when the view is destroyed,
        // even while the fragment itself lives on.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.viewmodel = albumViewModel

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If no binding is attached to the view, the emission is ignored.
        albumViewModel.album.observe(viewLifecycleOwner) { album ->
            DataBindingUtil.getBinding<FragmentAlbumDescriptionTabBinding>(view)?.apply {
                imageviewAlbumDescriptionTabCover.clipToOutline = true

                // The cover is loaded only when a SMALL image exists; otherwise the view keeps
                // whatever it showed before. The image's toString() is the value handed to
                // Picasso.
                album.images.imageForSize(ImageSize.SMALL)?.apply {
                    Picasso.get()
                        .load(toString())
                        .placeholder(getPlaceholder(MediaType.Album))
                        .into(imageviewAlbumDescriptionTabCover)
                }

                textviewAlbumTrackTitle.text = album.name
                textviewAlbumTrackSubtitle.text = album.artist.name
                // Seconds are converted to milliseconds, so 1_000_000_000 becomes
                // 1_000_000_000_000. A null date sets the text to null and clears it.
                textviewAlbumDescriptionTabReleased.text = album.releaseDate?.let { DateUtils.formatDateTime(requireContext(), it.secondsSinceEpoch * 1000L, DateUtils.FORMAT_SHOW_YEAR) }

                // Each row is revealed only when its metadata is present. showMetadata never hides
                // a row, so a row that was shown stays visible if a later album lacks that value.
                showMetadata(album, MetadataCategory.DURATION, textviewAlbumDescriptionTabLengthHeading, textviewAlbumDescriptionTabLength)
                showMetadata(album, MetadataCategory.COPYRIGHT, textviewAlbumDescriptionTabCopyrightHeading, textviewAlbumDescriptionTabCopyright)
                showMetadata(album, MetadataCategory.NUMBER_OF_TRACKS, textviewAlbumDescriptionTabNumberOfTracksHeading, textviewAlbumDescriptionTabNumberOfTracks)
            }
        }

        albumViewModel.description.observe(viewLifecycleOwner) { description ->
            DataBindingUtil.getBinding<FragmentAlbumDescriptionTabBinding>(view)?.apply {
                // An empty description list hides the whole text view.
                if (description.isEmpty()) {
                    textviewAlbumDescriptionTabDescription.visibility = View.GONE
                } else {
                    textviewAlbumDescriptionTabDescription.visibility = View.VISIBLE
                    textviewAlbumDescriptionTabDescription.text = SpannedString.valueOf(
                        buildSpannedString {
                            description.forEach {
                                // A mention of the album already on screen is appended as plain
                                // text with no link. Other album mentions and every artist mention
                                // become clickable.
                                when (it) {
                                    is AnnotatedText.Text -> append(parseHtmlText(it.content))
                                    is AnnotatedText.Album -> if (albumId != it.albumId) {
                                        createClickableText(it.content, this) {
                                            navigateToAlbum(it.albumId, productId)
                                        }
                                    } else {
                                        append(it.content)
                                    }
                                    is AnnotatedText.Artist -> createClickableText(it.content, this) {
                                        navigateToArtist(it.artistId, productId)
                                    }
                                }
                            }
                        }
                    )
                    // Without LinkMovementMethod, taps on the text view never reach the
                    // ClickableSpan handlers.
                    textviewAlbumDescriptionTabDescription.movementMethod = LinkMovementMethod.getInstance()
                }
            }
        }
    }

    /**
     * The base class does nothing, so links stay inert until a subclass overrides this hook.
     */
    protected open fun navigateToArtist(artistId: ArtistId, productId: ProductId) {
        // Do nothing
    }

    protected open fun navigateToAlbum(albumId: AlbumId, productId: ProductId) {
        // Do nothing
    }

    /**
     * A null metadata value leaves both views untouched, including their current visibility.
     */
    private fun showMetadata(album: Album, category: MetadataCategory, label: TextView, content: TextView) {
        album.getMetadata(category)?.apply {
            content.text = this
            label.visibility = View.VISIBLE
            content.visibility = View.VISIBLE
        }
    }

    private fun parseHtmlText(text: String): Spanned {
        val builder = StringBuilder()
        val trimmedText = text.trimStart().toString()
        // Html.fromHtml collapses leading whitespace, so each leading whitespace character becomes
        // a non-breaking space to keep the indent. For example, "  foo" becomes "&nbsp;&nbsp;foo".
        builder.append("&nbsp;".repeat(text.length - trimmedText.length)).append(trimmedText)

        // API 24 and up uses the overload that takes flags, and older versions use the deprecated
        // single-argument form. A null result falls back to empty text.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(builder.toString(), Html.FROM_HTML_MODE_LEGACY) ?: SpannableString("")
        } else {
            @Suppress("DEPRECATION")
            Html.fromHtml(builder.toString()) ?: SpannableString("")
        }
    }

    /**
     * The span covers exactly the text just appended. For a builder of length 10, appending
     * "Abbey" gives length 15 and a span over 10..15. SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended
     * later from joining the link.
     */
    private fun createClickableText(text: String, build: SpannableStringBuilder, onClick: () -> Unit) {
        build.append(text)

        build.setSpan(
            object : ClickableSpan() {
                override fun onClick(textView: View) {
                    onClick()
                }
            },
            build.length - text.length,
            build.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }
}
