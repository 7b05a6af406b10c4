/*
 * Binds an IRadioStation into an IRadioElement row by building its thumbnail, title and input
 * handlers. Taps go to onSelect. Long presses, and the context button for stations that are not
 * folders, go to onContext with the pressed view. The last bound station is kept so that id
 * reflects the current row.
 */
package com.ralbenor.browser.ui.iradio

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.RecyclerView
import com.prirador.domain.entities.ids.IRadioId
import com.prirador.domain.entities.media.IRadioStation
import com.prirador.domain.entities.media.ImageSize
import com.prirador.domain.entities.media.Images
import com.prirador.domain.entities.media.MediaType
import com.ralbenor.browser.R
import com.ralbenor.sharedui.image.MediaItemImage
import com.ralbenor.sharedui.image.getPlaceholder
import com.ralbenor.sharedui.iradio.IRadioElement
import java.net.URL

class IRadioViewHolder(parent: ViewGroup, isGrid: Boolean) : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(
    if (isGrid) R.layout.recyclerviewholder_iradio_grid else R.layout.recyclerviewholder_iradio_linear, parent, false))
{
    private val iRadioView = itemView.findViewById<IRadioElement>(R.id.recyclerviewholder_iradio)
    private var iRadio: IRadioStation? = null

    /**
     * A null station is stored, but the view keeps whatever the previous bind set on it.
     */
    fun bindTo(iRadio: IRadioStation?, onSelect: (iRadio: IRadioId) -> Unit, onContext: (iRadio: IRadioId, view : View) -> Unit, coroutineScope: LifecycleCoroutineScope) {
           this.iRadio = iRadio
        iRadio?.let {
            // With an image URL, the thumbnail is a Single image whose Images returns that same
            // URL for every requested size, with the radio placeholder as fallback. Without a URL,
            // only the placeholder resource is shown.
            val images = it.image?.let {  url ->
                MediaItemImage.Single(
                    image = object : Images {
                        override fun imageForSize(size: ImageSize): URL {
                            return url
                        }
                    },
                    placeholder = getPlaceholder(MediaType.IRadio)
                )
            } ?: MediaItemImage.ImageResource(getPlaceholder(MediaType.IRadio))
            iRadioView.setThumbnail(images,coroutineScope)
            iRadioView.setTitle(it.title)
            iRadioView.setOnClickListener { _ ->
                onSelect(it.id)
            }
            // Returning true marks the long press as consumed, so it is not also delivered as a
            // click.
            iRadioView.setOnLongClickListener { view ->
                onContext(it.id, view)
                true
            }

            // Folders get no context button listener. Passing null clears a listener left from an
            // earlier bind of this recycled row. A long press still calls onContext for folders.
            if(!it.id.isFolder()){
                iRadioView.setContextButtonListener { view ->
                    onContext(it.id, view)
                }
            } else {
                iRadioView.setContextButtonListener(null)
            }
        }
    }

    /**
     * Null before the first bind and after a null bind.
     */
    val id: IRadioId? get() = iRadio?.id
}
