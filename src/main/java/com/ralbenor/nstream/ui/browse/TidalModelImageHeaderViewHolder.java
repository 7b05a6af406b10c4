package com.ralbenor.nstream.ui.browse;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirador.domain.entities.access.AccessProtected;
import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.nstream.R;
import com.ralbenor.tidal.TDLModel;

/**
 * The picture header of a TIDAL artist or album page: the model's image, with its text (an
 * artist's bio) under it when the page gives one, and play and options buttons when the page
 * gives them an action.
 */
public class TidalModelImageHeaderViewHolder extends ImageHeaderViewHolder {

    private static final ImageHeaderViewHolder.Creator CREATOR = new ImageHeaderViewHolder.Creator() {
        @Override
        public ImageHeaderViewHolder newTag(View v, ProductId pid) {
            return new TidalModelImageHeaderViewHolder(v);
        }

        @Override
        public Class<? extends ImageHeaderViewHolder> tagClass() {
            return TidalModelImageHeaderViewHolder.class;
        }
    };

    public static View initialiseView(ProductId pid, View convertView, ViewGroup parent, LayoutInflater inflater) {
        return initialiseViewWithCreator(pid, convertView, parent, inflater, CREATOR);
    }

    private TDLModel _model;
    private AccessProtected _accessProtected = new AccessProtected();
    private final TextView _label;
    private final View _optionsButton;

    protected TidalModelImageHeaderViewHolder(View view) {
        super(view);
        _label = view.findViewById(R.id.ui_browse__image_header_label);
        _optionsButton = view.findViewById(R.id.ui_browse__image_header_options_button);
    }

    public void setModel(TDLModel model) {
        _model = model;
        reload();
    }

    /**
     * Shows the text under the image; null hides it.
     */
    public void setText(TidalLinkText text) {
        if (_label != null) {
            _label.setText(text == null ? "" : text.getString());
            _label.setVisibility(text == null ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * The options button opens the page's own menu; null hides it.
     */
    public void setSubOptionsHandler(final DataSourceBrowse dataSource) {
        if (_optionsButton == null) {
            return;
        }
        _optionsButton.setVisibility(dataSource == null ? View.GONE : View.VISIBLE);
        _optionsButton.setOnClickListener(dataSource == null ? null : v -> dataSource.showGlobalContextMenu(v));
    }

    public void setAccessProtected(AccessProtected accessProtected) {
        _accessProtected = (accessProtected == null) ? new AccessProtected() : accessProtected;
    }

    @Override
    protected String imageURL() {
        return _model == null ? null : _model.imageURL();
    }

    @Override
    protected String hiResImageURL() {
        return null;
    }

    @Override
    protected int placeholderImageResource() {
        return R.drawable.ui_placeholder__browse_lists_tidal;
    }
}
