package com.ralbenor.nstream.ui.browse;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirador.domain.entities.access.AccessProtected;
import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.leo.LeoUSSIObject;
import com.ralbenor.nstream.R;

/**
 * The picture header of a Leo artist or album page: the item's artwork and name, with play and
 * options buttons when the page gives them an action.
 */
public class LeoImageHeaderViewHolder extends ImageHeaderViewHolder {

    private static final ImageHeaderViewHolder.Creator CREATOR = new ImageHeaderViewHolder.Creator() {
        @Override
        public ImageHeaderViewHolder newTag(View v, ProductId pid) {
            return new LeoImageHeaderViewHolder(v);
        }

        @Override
        public Class<? extends ImageHeaderViewHolder> tagClass() {
            return LeoImageHeaderViewHolder.class;
        }
    };

    public static View initialiseView(ProductId pid, View convertView, ViewGroup parent, LayoutInflater inflater) {
        return initialiseViewWithCreator(pid, convertView, parent, inflater, CREATOR);
    }

    private LeoUSSIObject _item;
    private int _fallbackResource;
    private AccessProtected _accessProtected = new AccessProtected();
    private final TextView _label;
    private final View _optionsButton;

    protected LeoImageHeaderViewHolder(View view) {
        super(view);
        _label = view.findViewById(R.id.ui_browse__image_header_label);
        _optionsButton = view.findViewById(R.id.ui_browse__image_header_options_button);
    }

    public void setFallbackResource(int resource) {
        _fallbackResource = resource;
    }

    /**
     * Shows the item; null clears the header when it is recycled.
     */
    public void setLeoItem(LeoUSSIObject item) {
        _item = item;
        if (_label != null) {
            _label.setText(item == null ? "" : item.getName());
            _label.setVisibility(item == null ? View.GONE : View.VISIBLE);
        }
        reload();
    }

    /**
     * The options button opens the page's own menu; null hides it.
     */
    public void setSubOptionsHandler(final DataSourceBrowse dataSource) {
        if (_optionsButton == null) {
            return;
        }
        _optionsButton.setVisibility(dataSource == null ? View.GONE : View.VISIBLE);
        _optionsButton.setOnClickListener(dataSource == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dataSource.showGlobalContextMenu(v);
            }
        });
    }

    public void setAccessProtected(AccessProtected accessProtected) {
        _accessProtected = (accessProtected == null) ? new AccessProtected() : accessProtected;
    }

    @Override
    protected String imageURL() {
        return _item == null ? null : _item.getArtworkUrl();
    }

    @Override
    protected String hiResImageURL() {
        return null;
    }

    @Override
    protected int placeholderImageResource() {
        return _fallbackResource;
    }
}
