/*
 * Builds a header view from the content header layout, with a quarter image, a title, an optional
 * subtitle, three badge icons, a favourite toggle, a ripping-errors icon and a play IconButton. It
 * implements ContentHeaderContent, so callers bind it through the same interface as
 * ContentHeaderViewHolder. The optional elements start hidden and are shown by their setters. The
 * favourite state is not kept in a field. It lives in the button's selected flag, which
 * isFavourite reads back.
 */
package com.ralbenor.sharedui.contentheader

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleCoroutineScope
import com.ralbenor.sharedui.R
import com.ralbenor.sharedui.buttons.IconButton
import com.ralbenor.sharedui.image.MediaItemImage
import com.ralbenor.sharedui.image.QuarterImage

class ContentHeader : ConstraintLayout, ContentHeaderContent {

    private val quarterImage: QuarterImage
    private val title: TextView
    private val subtitle: TextView
    private val hires: ImageView
    private val max: ImageView
    private val explicit: ImageView
    private val favourite: ImageButton
    private val rippingErrors: ImageView
    private val playButton: IconButton

    constructor(context: Context) : this(context, null)

    constructor(
        context: Context, attrs: AttributeSet?
    ) : super(context, attrs) {
        val inflater = LayoutInflater.from(context)
        val root = inflater.inflate(R.layout.component_content_header, this, true)
        quarterImage = root.findViewById(R.id.imageview_content_header)
        title = root.findViewById(R.id.title_content_header)
        subtitle = root.findViewById(R.id.subtitle_content_header)
        hires = root.findViewById(R.id.imageview_content_header_hires)
        max = root.findViewById(R.id.imageview_content_header_max)
        explicit = root.findViewById(R.id.imageview_content_header_explicit)
        favourite = root.findViewById(R.id.imagebutton_album_cover_tab_favourite)
        rippingErrors = root.findViewById(R.id.imagebutton_album_cover_tab_rip_errors)
        playButton = root.findViewById(R.id.imagebutton_album_cover_tab_play)

        // In the layout editor preview nothing is hidden, so every element shows there. At runtime
        // these elements stay GONE until a setter shows them.
        if (!root.isInEditMode) {
            favourite.visibility = View.GONE
            subtitle.visibility = View.GONE
            hires.visibility = View.GONE
            max.visibility = View.GONE
            explicit.visibility = View.GONE
        }

        val a = context.obtainStyledAttributes(attrs, R.styleable.ContentHeader, 0, 0)
        try {
            // setPlaceHolder is only called when the placeholder attribute is present.
            a.getDrawable(R.styleable.ContentHeader_placeholder)?.let {
                quarterImage.setPlaceHolder(it)
            }
        } finally {
            a.recycle()
        }
    }

    override fun setTitle(title: String) {
        this.title.text = title
    }

    override fun setSubtitle(subtitle: String) {
        // Any call shows the subtitle, even with an empty string, and no method here hides it
        // again.
        this.subtitle.visibility = View.VISIBLE
        this.subtitle.text = subtitle
    }

    override fun setImage(image: MediaItemImage, coroutineScope: LifecycleCoroutineScope) {
        quarterImage.setImage(image, coroutineScope)
    }

    override fun setHires(enable: Boolean) {
        hires.visibility = if (enable) VISIBLE else GONE
    }

    override fun setMax(enable: Boolean) {
        max.visibility = if (enable) VISIBLE else GONE
    }

    override fun setExplicit(explicit: Boolean) {
        this.explicit.visibility = if (explicit) VISIBLE else GONE
    }

    override fun setRippingErrors(rippingErrors: Boolean) {
        // After the first call the icon is always shown. The flag only picks the drawable, so
        // false shows the tick icon rather than hiding it.
        this.rippingErrors.visibility = View.VISIBLE
        this.rippingErrors.setImageResource(
            if (rippingErrors) {
                R.drawable.knp800icon_alert_circle_warning_normal_regular
            } else {
                R.drawable.knp800icon_alert_circle_tick_normal_regular
            }
        )
    }

    override fun setPlayable(playable: Boolean) {
        // Not playable only dims the button to half alpha. It stays enabled, so a listener set by
        // onPlayClicked still fires.
        playButton.alpha = if (playable) 1.0f else 0.5f
    }

    override fun onPlayClicked(onClick: OnClickListener) {
        playButton.setOnClickListener(onClick)
    }

    override fun onFavouriteClicked(onClick: OnClickListener) {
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
