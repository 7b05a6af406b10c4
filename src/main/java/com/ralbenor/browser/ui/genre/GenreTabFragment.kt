/*
 * Shows one genre as a screen tab, with an optional description, an album section and an artist
 * section, and leaves every navigation target to subclasses. The view model is built for the
 * subclass's genreId. The binding inflated in onCreateView is fetched again in onViewCreated, and
 * each section is filled from LiveData whose values carry their own observable content. Selections
 * and "more" clicks are forwarded together with the subclass's productId.
 */
package com.ralbenor.browser.ui.genre

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.ids.GenreId
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.telemetry.AnalyticsUseCases
import com.ralbenor.browser.databinding.FragmentGenreTabBinding
import com.ralbenor.browser.toAlbumSummary
import com.ralbenor.browser.toArtistSummary
import com.ralbenor.browser.viewmodel.GenreViewModel
import com.ralbenor.sharedui.SummarySection
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

/**
 * Subclasses supply both ids and the four navigation methods; the ids are first read once the view
 * exists, through the view model factory and the click handlers.
 */
abstract class GenreTabFragment : Fragment() {

    protected abstract val genreId: GenreId
    protected abstract val productId: ProductId

    /**
     * Created lazily on first use, so genreId is read only when the view model is first built;
     * later reads of genreId do not reach an existing instance.
     */
    private val viewModel by viewModels<GenreViewModel> { GenreViewModel.Factory(genreId) }
    private val analyticsUseCases: AnalyticsUseCases by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        analyticsUseCases.userArrivedAtFragment("GenreTabFragment")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return FragmentGenreTabBinding.inflate(inflater).apply {
            // Tying the binding to the view lifecycle lets layout expressions observe LiveData
            // only while the view exists.
            this.lifecycleOwner = viewLifecycleOwner
        }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If the view carries no binding, the method returns and neither section is wired.
        val binding: FragmentGenreTabBinding = DataBindingUtil.getBinding(view) ?: return
        lifecycleScope.launch {
            // A blank description, such as one made only of spaces, hides the whole about group
            // instead of showing empty text.
            viewModel.description().let {
                if (it.isBlank()) {
                    binding.groupAbout.visibility = View.GONE
                } else {
                    binding.textviewDescription.text = viewModel.description()
                }
            }
        }

        binding.summarysectionAlbums.apply {
            // Each outer emission adds a new observer on its inner content, and each inner list is
            // mapped without the provider shown.
            viewModel.albumSummaries.observe(viewLifecycleOwner) { albums ->
                albums.content.observe(viewLifecycleOwner, Observer { summaries ->
                    setContent(
                        lifecycleScope,
                        summaries.toAlbumSummary(showProvider = false),
                        limit = View.GONE
                    )
                })
            }
            // The cast throws ClassCastException if the section reports an id that is not an
            // AlbumId.
            onSelect { navigateToAlbum(it as AlbumId) }
            onMoreClicked { navigateToAlbums(productId) }
        }

        binding.summarysectionArtists.apply {
            viewModel.artistSummaries.observe(viewLifecycleOwner) { artists ->
                artists.content.observe(viewLifecycleOwner, Observer { summaries ->
                    setContent(
                        lifecycleScope,
                        summaries.toArtistSummary(showProvider = false),
                        limit = View.GONE
                    )
                })
                // Unlike the album section, these handlers are attached only once artistSummaries
                // emits, and are attached again on each later emission.
                onSelect { navigateToArtist(it as ArtistId) }
                onMoreClicked { navigateToArtists(productId) }
            }
        }
    }

    /**
     * Both wrappers pair the selected id with this tab's productId.
     */
    private fun navigateToAlbum(albumId: AlbumId) {
        navigateToAlbum(albumId, productId)
    }
    private fun navigateToArtist(artistId: ArtistId) = navigateToArtist(artistId, productId)

    protected abstract fun navigateToAlbums(productId: ProductId)
    protected abstract fun navigateToArtists(productId: ProductId)

    protected abstract fun navigateToAlbum(albumId: AlbumId, productId: ProductId)
    protected abstract fun navigateToArtist(artistId: ArtistId, productId: ProductId)
}
