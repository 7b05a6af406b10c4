/*
 * Holds the header views of the menu list (image, title and subtitle) and sets each from content
 * values.
 */
package com.ralbenor.contextmenu.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralbenor.contextmenu.R;
import com.squareup.picasso.Picasso;

class ContextMenuHeaderViewHolder extends RecyclerView.ViewHolder {

    private final ImageView _image;
    private final TextView _title;
    private final TextView _subtitle;

    public ContextMenuHeaderViewHolder(View itemView) {
        super(itemView);

        _image = itemView.findViewById(R.id.imageview_fragment_context_main);
        _title = itemView.findViewById(R.id.textview_fragment_context_main_title);
        _subtitle = itemView.findViewById(R.id.textview_fragment_context_menu_subheading1);
    }

    public void setImageResource(int resourceId) {
        _image.setImageResource(resourceId);
    }
    /**
     * A null or empty URL is ignored, leaving whatever image is shown, such as one set by
     * setImageResource; otherwise Picasso loads the URL into the image view asynchronously.
     */
    public void setImageURL(String url) {

        if(url != null && !url.isEmpty()) {
            Picasso.get().load(url).into(_image);
        }
    }
    public void setTitle(String value) {
        _title.setText(value);
    }
    /**
     * Makes the subtitle visible on every call, even for a null or empty value.
     */
    public void setSubtitle(String value) {
        _subtitle.setVisibility(View.VISIBLE);
        _subtitle.setText(value);
    }
}
