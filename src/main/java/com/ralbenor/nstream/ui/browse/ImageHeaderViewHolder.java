package com.ralbenor.nstream.ui.browse;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.nstream.R;
import com.squareup.picasso.Picasso;

/**
 * The tag of a header row that shows one large image, with an optional play button over it.
 * Subclasses say where the image comes from; reload shows it, preferring the high resolution
 * image, and shows the placeholder when there is none.
 */
public abstract class ImageHeaderViewHolder {

    public interface Creator {
        ImageHeaderViewHolder newTag(View v, ProductId pid);

        Class<? extends ImageHeaderViewHolder> tagClass();
    }

    public final View view;
    public final ImageView imageView;
    public final View playButton;

    protected ImageHeaderViewHolder(View view) {
        this.view = view;
        imageView = view.findViewById(R.id.ui_browse__image_header_image);
        playButton = view.findViewById(R.id.ui_browse__image_header_play_button);
        // The buttons are shown by the holders that give them an action.
        for (int id : BUTTONS) {
            View button = view.findViewById(id);
            if (button != null) {
                button.setVisibility(View.GONE);
            }
        }
    }

    private static final int[] BUTTONS = {
            R.id.ui_browse__image_header_balance_button, R.id.ui_browse__image_header_explicit_lyrics_icon,
            R.id.ui_browse__image_header_favourite_button, R.id.ui_browse__image_header_label,
            R.id.ui_browse__image_header_options_button, R.id.ui_browse__image_header_play_button,
            R.id.ui_browse__image_header_rip_errors_button, R.id.ui_browse__image_header_rovi_button,
            R.id.ui_browse__image_header_share_button, R.id.ui_browse__image_header_spotify_button,
            R.id.ui_browse__image_header_tidal_button
    };

    /**
     * Reuses convertView when its tag was made by the same creator, otherwise inflates a new header.
     */
    protected static View initialiseViewWithCreator(ProductId pid, View convertView, ViewGroup parent, LayoutInflater inflater, Creator creator) {
        if (convertView != null && creator.tagClass().isInstance(convertView.getTag())) {
            return convertView;
        }
        View view = inflater.inflate(R.layout.ui_browse__image_header, parent, false);
        view.setTag(creator.newTag(view, pid));
        return view;
    }

    protected abstract String imageURL();

    protected abstract String hiResImageURL();

    protected abstract int placeholderImageResource();

    public void setOnPlayPressed(View.OnClickListener listener) {
        if (playButton != null) {
            playButton.setOnClickListener(listener);
            playButton.setVisibility(listener == null ? View.GONE : View.VISIBLE);
        }
    }

    public void reload() {
        String url = TextUtils.isEmpty(hiResImageURL()) ? imageURL() : hiResImageURL();
        int placeholder = placeholderImageResource();
        if (TextUtils.isEmpty(url)) {
            Picasso.get().cancelRequest(imageView);
            if (placeholder != 0) {
                imageView.setImageResource(placeholder);
            } else {
                imageView.setImageDrawable(null);
            }
        } else if (placeholder != 0) {
            Picasso.get().load(url).placeholder(placeholder).error(placeholder).into(imageView);
        } else {
            Picasso.get().load(url).into(imageView);
        }
    }
}
