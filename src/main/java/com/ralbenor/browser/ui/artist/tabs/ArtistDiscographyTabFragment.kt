/*
 * Shows an artist's header, top tracks, albums and, for non-TIDAL sources, "other albums", with
 * data from an ArtistViewModel built from ids the subclass supplies. Subclasses provide the ids
 * and the real navigation; the private wrappers at the bottom turn clicks into lambdas that show
 * the activity's busy indicator, sometimes prefetch, and then call those abstract hooks in a
 * coroutine. onCreateView inflates the data-binding layout, and onViewCreated gets that same
 * binding back from the view to wire titles, click handlers and LiveData observers. Each summary
 * section is filled only when a non-empty list arrives, and it fades in only if it is not already
 * visible. Playback errors go to the activity-scoped view model for display.
 */
package com.ralbenor.browser.ui.artist.tabs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.ids.TrackId
import com.prirador.domain.entities.media.CompositionalImage
import com.prirador.domain.entities.media.MediaType
import com.prirador.domain.entities.media.SourceType
import com.prirador.domain.telemetry.AnalyticsUseCases
import com.ralbenor.browser.R
import com.ralbenor.browser.databinding.FragmentArtistDiscographyTabBinding
import com.ralbenor.browser.navgraphworkarounds.WorkAroundActivityViewModel
import com.ralbenor.browser.toAlbumSummary
import com.ralbenor.browser.toTrackSummary
import com.ralbenor.browser.viewmodel.ArtistViewModel
import com.ralbenor.sharedui.animation.fadeInView
import com.ralbenor.sharedui.image.MediaItemImage
import com.ralbenor.sharedui.image.getPlaceholder
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

abstract class ArtistDiscographyTabFragment : Fragment() {

    /**
     * These getters are read when the view model is first created, in the non-TIDAL check and in
     * playTrack, so they must return valid ids by onViewCreated.
     */
    protected abstract fun getArtistId(): ArtistId
    protected abstract fun getProductId(): ProductId

    /**
     * The private no-argument wrappers below share these names but return lambdas; Kotlin picks
     * the overload by parameter list.
     */
    protected abstract fun navigateToArtistAlbums(artistId: ArtistId)
    protected abstract fun navigateToArtistOtherAlbums(artistName: String, artistId: ArtistId)
    protected abstract fun navigateToTopTracks(artistId: ArtistId, productId: ProductId)
    protected abstract fun navigateToAlbum(albumId: AlbumId, productId: ProductId)

    /**
     * Scoped to the host activity, so the busy indicator and error display are shared with other
     * fragments.
     */
    private val activityViewModel: WorkAroundActivityViewModel by activityViewModels()

    /**
     * The factory runs only on first access of the property, which happens in onViewCreated, not
     * at construction.
     */
    internal val artistViewModel by viewModels<ArtistViewModel> {
        ArtistViewModel.Factory(getArtistId(), getProductId())
    }

    private val analyticsUseCases: AnalyticsUseCases by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs on every onCreate, so it runs again when the fragment is recreated.
        analyticsUseCases.userArrivedAtFragment(
            "ArtistDiscographyTabFragment"
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding: FragmentArtistDiscographyTabBinding =
            FragmentArtistDiscographyTabBinding.inflate(inflater, container, false)
        // Ties binding-expression LiveData updates to the view lifecycle rather than the
        // fragment's.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Returns the binding attached by inflate in onCreateView; if it is null, none of the
        // sections or observers are wired.
        val binding = DataBindingUtil.getBinding<FragmentArtistDiscographyTabBinding>(view)
        if (binding != null) {

            with(binding.summarysectionArtistTabTracks) {
                setTitle(getString(R.string.ui_str_nstream_tidal_top_tracks_title))
                onSelect(::playTrack)
                // navigateToTopTracks() is called here only to build the click lambda; no
                // navigation happens until the button is clicked.
                onMoreClicked(navigateToTopTracks())
            }

            with(binding.summarysectionArtistTabAlbums) {
                setTitle(getString(R.string.ui_str_nstream_albums_caps))
                onSelect(navigateToAlbum())
                onMoreClicked(navigateToArtistAlbums())
            }

            // Both list observers are registered from one coroutine, so the albums observer is
            // added only after tracks() has returned.
            lifecycleScope.launch {
                with (artistViewModel.tracks()) {
                    content.observe(viewLifecycleOwner) { tracks ->
                        if (tracks.isNotEmpty()) {
                            // Skipping the fade when already visible keeps later emissions from
                            // restarting the animation; the second argument differs per section
                            // (250, 1000, 1500).
                            if (binding.summarysectionArtistTabTracks.visibility != View.VISIBLE) {
                                binding.summarysectionArtistTabTracks.fadeInView(
                                    1500L,
                                    250L
                                )
                            }
                            with(binding.summarysectionArtistTabTracks) {
                                // An empty emission skips this call, so the last non-empty list
                                // stays on screen.
                                setContent(
                                    lifecycleScope,
                                    tracks.toTrackSummary(false),
                                    View.GONE
                                )
                            }
                        }
                    }
                }

                with(artistViewModel.albums()) {
                    content.observe(viewLifecycleOwner) { albums ->
                        if (albums.isNotEmpty()) {
                            if (binding.summarysectionArtistTabAlbums.visibility != View.VISIBLE) {
                                binding.summarysectionArtistTabAlbums.fadeInView(
                                    1500L,
                                    1000L
                                )
                            }
                                // Same rule as the tracks section: only non-empty lists replace
                                // content.
                                binding.summarysectionArtistTabAlbums.setContent(
                                    lifecycleScope,
                                    albums.toAlbumSummary(false),
                                    View.GONE
                                )
                        }
                    }

                }
            }

            with(binding.contentheaderArtistTab) {
                // This block runs on each artist emission, so the title, image, play handler and
                // other-albums setup are applied again each time.
                artistViewModel.artist.observe(viewLifecycleOwner) { artist ->
                    setTitle(artist.name)
                    // The when covers both CompositionalImage cases and maps each to the matching
                    // MediaItemImage, both with the artist placeholder.
                    val sharedUiImage = when (val images = artist.images) {
                        is CompositionalImage.Single -> {
                            MediaItemImage.Single(
                                images.image,
                                getPlaceholder(
                                    MediaType.Artist
                                )
                            )
                        }

                        is CompositionalImage.Multiple -> {
                            MediaItemImage.Mutiple(
                                images.images,
                                getPlaceholder(
                                    MediaType.Artist
                                )
                            )
                        }
                    }
                    setImage(sharedUiImage, lifecycleScope)

                    onPlayClicked {
                        artistViewModel.playArtist()
                    }

                    // Other albums are only shown for non-TIDAL artists
                    if (getArtistId().source != SourceType.TIDAL) {
                        // The section is configured only when both the source check and this
                        // view-model flag pass; otherwise its views are left as the layout defines
                        // them.
                        if (artistViewModel.showOtherAlbums()) {
                            with(binding.summarysectionArtistTabOtherAlbums) {
                                setTitle(
                                    getString(
                                        R.string.ui_str_nstream_other_albums_title,
                                        artist.name
                                    )
                                )
                                // Uses the same album-navigation lambda as the main albums
                                // section.
                                onSelect(navigateToAlbum())
                                onMoreClicked(
                                    navigateToArtistOtherAlbums(
                                        artist.name
                                    )
                                )
                            }

                            artist.let {
                                lifecycleScope.launch {
                                    // The other-albums query is keyed by the artist's name, not by
                                    // its id.
                                    val artistSummaryFlow =
                                        artistViewModel.otherAlbums(it.name)
                                    artistSummaryFlow.content.observe(viewLifecycleOwner) { artistSummary ->
                                        if (artistSummary.isNotEmpty()) {
                                            if (binding.summarysectionArtistTabOtherAlbums.visibility != View.VISIBLE) {
                                                binding.summarysectionArtistTabOtherAlbums.fadeInView(
                                                    1500L,
                                                    1500L
                                                )
                                            }
                                            binding.summarysectionArtistTabOtherAlbums.setContent(
                                                lifecycleScope,
                                                artistSummary.toAlbumSummary(false),
                                                View.GONE
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // The click handler is reinstalled on every emission; the toggle does not use
                // isLiked and reads its state from the view model.
                artistViewModel.isFavourite.observe(viewLifecycleOwner) { isLiked ->
                    setIsFavourite(isLiked)
                    onFavouriteClicked {
                        artistViewModel.toggleFavouriteArtist()
                    }
                }

                artistViewModel.canFavourite.observe(viewLifecycleOwner) {
                    // Whether favouriting is enabled is driven separately from the favourite
                    // state.
                    enableFavourite(it)
                }
            }

            // Errors reported by the view model, for example from play or playArtist, are shown
            // through the activity.
            artistViewModel.playbackError.observe(viewLifecycleOwner) {
                activityViewModel.showError(it)
            }

        }
    }

    /**
     * The busy indicator is shown at once on the main thread; navigation waits for the prefetch.
     * For example, tapping "more" calls showBusy(true), then preFetchArtistAlbums(artistId), then
     * navigateToArtistAlbums(artistId).
     */
    private fun navigateToArtistAlbums(): () -> Unit {
        return {
            activityViewModel.showBusy(true)
            lifecycleScope.launch {
                artistViewModel.preFetchArtistAlbums(artistViewModel.artistId)
                navigateToArtistAlbums(artistViewModel.artistId)
            }
        }
    }

    /**
     * No prefetch here; the name captured when the section was set up is passed on with the view
     * model's artist id.
     */
    private fun navigateToArtistOtherAlbums(name: String): () -> Unit {
        return {
            activityViewModel.showBusy(true)
            lifecycleScope.launch {
            navigateToArtistOtherAlbums(name, artistViewModel.artistId)
        }
        }}

    /**
     * Reads both ids from the view model rather than from the subclass getters.
     */
    private fun navigateToTopTracks(): () -> Unit = {
        activityViewModel.showBusy(true)
        lifecycleScope.launch {
            navigateToTopTracks(artistViewModel.artistId, artistViewModel.productId)
        }
    }
    /**
     * Returns a one-argument lambda so the section supplies the clicked album's id, which is
     * prefetched before navigating.
     */
    private fun navigateToAlbum(): (AlbumId) ->  Unit {
        return { albumId ->
            activityViewModel.showBusy(true)
        lifecycleScope.launch {
            artistViewModel.preFetchAlbum(albumId)
            navigateToAlbum(albumId, artistViewModel.productId)

        }
        }
    }

    /**
     * Plays in the context of the artist from getArtistId(), not artistViewModel.artistId.
     */
    private fun playTrack(trackId: TrackId) {
        lifecycleScope.launch {
            artistViewModel.play(getArtistId(), trackId)
        }
    }
}
