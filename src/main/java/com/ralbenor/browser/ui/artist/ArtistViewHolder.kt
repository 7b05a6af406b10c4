/*
 * Shows one artist, or an empty slot, in a RecyclerView row that is inflated from a grid or a
 * linear layout. bindTo fills the ArtistElement with the image, the title and an optional provider
 * icon. It also sends clicks, long clicks and context-button taps to the caller's callbacks along
 * with the artist id. getId reports which artist is bound and gives null before the first bind.
 */
package com.ralbenor.browser.ui.artist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.RecyclerView
import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.media.Artist
import com.prirador.domain.entities.media.CompositionalImage
import com.prirador.domain.entities.media.MediaType
import com.ralbenor.browser.R
import com.ralbenor.sharedui.artists.ArtistElement
import com.ralbenor.sharedui.image.MediaItemImage
import com.ralbenor.sharedui.image.getPlaceholder

/**
 * The layout is chosen once, when the holder is built, so a holder built for a grid stays a grid.
 */
class ArtistViewHolder(parent: ViewGroup, isGrid: Boolean):
    RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(
        if (isGrid){
            R.layout.recyclerviewholder_artist_grid
        } else {
            R.layout.recyclerviewholder_artist_linear
        }, parent, false))
{
    // Both layouts must contain an ArtistElement with this id.
    private val artistView = itemView.findViewById<ArtistElement>(R.id.artistlistelement_recyclerviewholder_artistbrowser_artist)
    private var artist: Artist? = null

    fun bindTo(
        artist: Artist?,
        onSelect: (ArtistId) -> Unit,
        onContext: (ArtistId, View) -> Unit,
        coroutineScope: LifecycleCoroutineScope,
        showSource: Boolean){
        // Stored before the null check, so a null bind makes getId return null. A null artist
        // hides the view and clears its listeners.
        this.artist = artist
        if (artist == null) {
            // INVISIBLE, unlike GONE, keeps the row's space in the list.
            artistView.visibility = View.INVISIBLE
            artistView.setOnClickListener(null)
            artistView.setOnLongClickListener(null)
            // An empty listener replaces the old one, so a recycled row does not act for its
            // previous artist.
            artistView.setContextButtonListener { }
            return
        }
        artistView.apply {
            visibility = View.VISIBLE
            // A single image or multiple images map to the matching MediaItemImage kind, each with
            // the artist placeholder.
            setImage(
                when(val compImg = artist.images){
                    is CompositionalImage.Single -> MediaItemImage.Single(compImg.image, getPlaceholder(MediaType.Artist))
                    is CompositionalImage.Multiple -> MediaItemImage.Mutiple(compImg.images, getPlaceholder(MediaType.Artist))
                },
                coroutineScope)
            setTitle(artist.name)
            if(showSource){
                setProviderIcon(artist.source)
            }
            setOnClickListener{
                onSelect(artist.id)
            }
            setOnLongClickListener{
                onContext(artist.id, it)
                // Returning true consumes the long click, so no ordinary click follows it.
                true
            }
            setContextButtonListener{
                onContext(artist.id, it)
            }
        }
    }

    fun getId() = artist?.id
}
