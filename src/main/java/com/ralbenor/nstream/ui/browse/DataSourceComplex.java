package com.ralbenor.nstream.ui.browse;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.nstream.R;
import com.squareup.picasso.Picasso;

/**
 * Base of the data sources whose rows carry artwork and that can show an album: a cover header,
 * a title header, then the tracks.
 */
public class DataSourceComplex extends DataSourceBrowse {

    public DataSourceComplex(ProductId productId) {
        super(productId);
    }

    /**
     * Shows the image at url in imageView, or the placeholder when there is no url or it fails.
     */
    protected void loadImage(String url, ImageView imageView, ViewGroup parent, int placeholderResource) {
        if (imageView == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            Picasso.get().cancelRequest(imageView);
            if (placeholderResource != 0) {
                imageView.setImageResource(placeholderResource);
            } else {
                imageView.setImageDrawable(null);
            }
        } else if (placeholderResource != 0) {
            Picasso.get().load(url).placeholder(placeholderResource).error(placeholderResource).into(imageView);
        } else {
            Picasso.get().load(url).into(imageView);
        }
    }

    /**
     * Shows the image at url, with loadingResource while it loads and errorResource if it fails.
     */
    protected void loadImage(String url, ImageView imageView, ViewGroup parent, int errorResource, int loadingResource) {
        if (imageView == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            setImageResource(imageView, errorResource);
        } else {
            Picasso.get().load(url).placeholder(loadingResource).error(errorResource).into(imageView);
        }
    }

    /**
     * Shows a resource, dropping any image still loading into the view.
     */
    protected static void setImageResource(ImageView imageView, int resource) {
        if (imageView == null) {
            return;
        }
        Picasso.get().cancelRequest(imageView);
        imageView.setImageResource(resource);
    }

    /**
     * The three headers of the album layout: 0 the cover, 1 the title and subtitle, 2 an empty
     * header above the tracks.
     */
    protected View getAlbumHeaderView(int section, View convertView, ViewGroup parent, String coverImageURL, int placeholderResource) {
        if (_inflater == null) {
            return convertView;
        }
        switch (section) {
            case 0: {
                View header = CustomImageHeaderViewHolder.initialiseView(getProductId(), convertView, parent, _inflater);
                CustomImageHeaderViewHolder holder = (CustomImageHeaderViewHolder) header.getTag();
                holder.setImageURL(coverImageURL);
                holder.setPlaceholderImageResource(placeholderResource);
                holder.reload();
                return header;
            }
            case 1: {
                View header = _inflater.inflate(R.layout.ui_browse__album_title_header, parent, false);
                ((TextView) header.findViewById(R.id.label1)).setText(_title);
                TextView subtitle = header.findViewById(R.id.label2);
                subtitle.setText(_subtitle);
                subtitle.setVisibility(TextUtils.isEmpty(_subtitle) ? View.GONE : View.VISIBLE);
                return header;
            }
            default:
                return super.getHeaderView(section, convertView, parent);
        }
    }
}
