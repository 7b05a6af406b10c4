/*
 * Is the RecyclerView counterpart of ContentHeader. It inflates the same header layout, finds the
 * same children and implements ContentHeaderContent, so the adapter's bindHeader can fill it. The
 * optional elements are hidden once, when the holder is created, and their setters show them.
 * Unlike the view, there is no edit-mode check and no placeholder attribute.
 */
package com.ralbenor.sharedui.contentheader

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.RecyclerView
import com.ralbenor.sharedui.R
import com.ralbenor.sharedui.buttons.IconButton
import com.ralbenor.sharedui.image.MediaItemImage
import com.ralbenor.sharedui.image.QuarterImage

class ContentHeaderViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context).inflate(
        R.layout.component_content_header,
        parent,
        false
    )
),
    ContentHeaderContent {

    private val quarterImage: QuarterImage = itemView.findViewById(R.id.imageview_content_header)
    private val title: TextView = itemView.findViewById(R.id.title_content_header)
    private val subtitle: TextView = itemView.findViewById(R.id.subtitle_content_header)
    private val hires: ImageView = itemView.findViewById(R.id.imageview_content_header_hires)
    private val max: ImageView = itemView.findViewById(R.id.imageview_content_header_max)
    private val explicit: ImageView = itemView.findViewById(R.id.imageview_content_header_explicit)
    private val favourite: ImageButton = itemView.findViewById(R.id.imagebutton_album_cover_tab_favourite)
    private val rippingErrors: ImageView = itemView.findViewById(R.id.imagebutton_album_cover_tab_rip_errors)
    private val playButton: IconButton = itemView.findViewById(R.id.imagebutton_album_cover_tab_play)

    init {
        // This runs once per holder, not once per bind, so visibility set by an earlier bind
        // carries over when the holder is bound again.
        favourite.visibility = View.GONE
        subtitle.visibility = View.GONE
        hires.visibility = View.GONE
        max.visibility = View.GONE
        explicit.visibility = View.GONE
    }

    override fun setTitle(title: String) {
        this.title.text = title
    }

    override fun setSubtitle(subtitle: String) {
        // Any call shows the subtitle, even with an empty string, and nothing here hides it again.
        this.subtitle.visibility = View.VISIBLE
        this.subtitle.text = subtitle
    }

    override fun setImage(image: MediaItemImage, coroutineScope: LifecycleCoroutineScope) {
        // The scope is handed to QuarterImage together with the image.
        quarterImage.setImage(image, coroutineScope)
    }

    override fun setHires(enable: Boolean) {
        hires.visibility = if (enable) View.VISIBLE else View.GONE
    }

    override fun setMax(enable: Boolean) {
        max.visibility = if (enable) View.VISIBLE else View.GONE
    }

    override fun setExplicit(explicit: Boolean) {
        this.explicit.visibility = if (explicit) View.VISIBLE else View.GONE
    }

    override fun setRippingErrors(rippingErrors: Boolean) {
        // The flag only picks between the warning and tick drawables. Visibility is not changed
        // here.
        this.rippingErrors.setImageResource(
            if (rippingErrors) {
                R.drawable.knp800icon_alert_circle_warning_normal_regular
            } else {
                R.drawable.knp800icon_alert_circle_tick_normal_regular
            }
        )
    }

    override fun setPlayable(playable: Boolean) {

    }

    override fun onPlayClicked(onClick: View.OnClickListener) {
        // IconButton forwards this listener to its inner Button.
        playButton.setOnClickListener(onClick)
    }

    override fun onFavouriteClicked(onClick: View.OnClickListener) {
        favourite.setOnClickListener(onClick)
    }

    override fun setIsFavourite(isFavourite: Boolean) {
        // The first call makes the button visible. The selected flag is the stored favourite state
        // that isFavourite returns.
        favourite.visibility = View.VISIBLE
        favourite.isSelected = isFavourite
    }

    override fun isFavourite(): Boolean = favourite.isSelected

    override fun enableFavourite(enable: Boolean) {
        // A disabled button gets no clicks and is dimmed to 0.5 alpha. Its visibility and selected
        // state are left as they are.
        favourite.isEnabled = enable
        favourite.alpha = if (enable) 1.0f else 0.5f
    }
}
