/*
 * Row for one track of an album, showing its number, title, subtitle, length, explicit-lyrics icon
 * and rip status. The init block inflates the track layout and splits its children into two
 * groups. Some go to a shared MutableListUIElements helper, and three are views this class manages
 * itself. Each setter then writes either through the helper or straight to those three views.
 */
package com.ralbenor.sharedui.albums

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.prirador.domain.entities.media.RipState
import com.ralbenor.sharedui.R
import com.ralbenor.sharedui.utilities.MutableListUIElements

class AlbumTrackListElement(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    /**
     * Lazy, so the helper is built on its first access inside init, where the child views are
     * assigned to it.
     */
    private val commonUI: MutableListUIElements by lazy { MutableListUIElements(this) }
    private val trackIndex: TextView
    private val ripStateImage: ImageView
    private val ripStateLabel: TextView

    constructor (context: Context): this(context, null)

    init {
        val view = inflate(context, R.layout.component_album_track, this)
        trackIndex = view.findViewById(R.id.textview_album_track_number)
        commonUI.title = view.findViewById(R.id.textview_album_track_title)
        commonUI.contextMenuButton = view.findViewById(R.id.imagebutton_album_track_context)
        commonUI.subtitle = view.findViewById(R.id.textview_album_track_subtitle)
        commonUI.explicitLyricsIcon = view.findViewById(R.id.imageview_explicit)
        commonUI.trackLength = view.findViewById(R.id.textview_album_track_length)
        ripStateImage = view.findViewById(R.id.imageview_rip_state)
        ripStateLabel = view.findViewById(R.id.textview_album_track_rip_state)
    }

    fun setTitle(title: String) = commonUI.setTitle(title)

    fun setSubtitle(subtitle: String) = commonUI.setSubtitle(subtitle)

    fun setTrackNumber(index: Int) {
        trackIndex.text = index.toString()
    }

    fun setTrackLength(seconds: Int) { commonUI.setTrackLength(seconds)}

    fun setHasExplicitLyrics(explicit: Boolean) { commonUI.showExplicitLyricsIcon(explicit) }

    /**
     * Both views are made visible first so that a reused row that last showed Success appears
     * again. A state not matched below keeps them visible with whatever image and text they held
     * before.
     */
    fun setRipState(ripState: RipState) {
        ripStateImage.visibility = VISIBLE
        ripStateLabel.visibility = VISIBLE

        when(ripState) {
            is RipState.Success -> {
                ripStateImage.visibility = GONE
                ripStateLabel.visibility = GONE
            }
            is RipState.Failure -> {
                ripStateImage.setImageResource(R.drawable.knp800icon_alert_triangle_cross_normal_regular)
                ripStateLabel.setText(R.string.ui_str_leo_ripping_failed)
            }
            is RipState.Errors -> {
                ripStateImage.setImageResource(R.drawable.knp800icon_alert_circle_warning_normal_regular)
                // The plural text is used only for a count above one. A count of 3 gives the
                // plural string, while 1, 0 or a negative count gives the singular.
                val stringId = if (ripState.count > 1) R.string.ui_str_leo_ripping_errors else R.string.ui_str_leo_ripping_error
                val text = "${ripState.count} ${resources.getString(stringId)}"
                ripStateLabel.text =  text
            }
        }
    }

    fun setContextButtonListener(onClickListener: OnClickListener) = commonUI.setContextButtonListener(onClickListener)
}
