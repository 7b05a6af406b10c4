/*
 * Binds the header row of the menu list: an image from a resource or a URL, a title, and an
 * optional subtitle.
 */
package com.ralbenor.browser.ui.sortfiltermenu

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ralbenor.contextmenu.databinding.RecyclerviewItemContextMenuHeaderBinding
import com.squareup.picasso.Picasso

class SortFilterMenuHeaderViewHolder(val binding: RecyclerviewItemContextMenuHeaderBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun setImageResource(imageResource: Int) {
        binding.imageviewFragmentContextMain.setImageResource(imageResource)
    }

    /**
     * A null or empty URL leaves the image view unchanged; otherwise Picasso loads the image into
     * it asynchronously.
     */
    fun setImageURL(imageURL: String?) {
        if (!imageURL.isNullOrEmpty()) {
            Picasso.get().load(imageURL).into(binding.imageviewFragmentContextMain)
        }
    }

    fun setTitle(title: String) {
        binding.textviewFragmentContextMainTitle.text = title
    }

    /**
     * The subheading is made visible here, and nothing in this class hides it again.
     */
    fun setSubtitle(subtitle: String) {
        binding.textviewFragmentContextMenuSubheading1.visibility = View.VISIBLE
        binding.textviewFragmentContextMenuSubheading1.text = subtitle
    }
}
