package com.ralbenor.nstream.ui.browse;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbenor.nstream.R;

/**
 * The tag of a section header of the streaming service's browser: an icon, the section's title and
 * a button that shows the whole section, or goes back to all sections once it is shown.
 */
public class TidalBrowserSectionHeaderViewHolder {

    public final ImageView icon;
    private final TextView _label;
    private final Button _moreButton;
    private boolean _expandable;
    private boolean _expanded;
    private boolean _showMoreButton;

    private TidalBrowserSectionHeaderViewHolder(View view) {
        icon = view.findViewById(R.id.iconLabel);
        _label = view.findViewById(R.id.label);
        _moreButton = view.findViewById(R.id.moreButton);
    }

    /**
     * Reuses convertView when it is a section header already, otherwise inflates one.
     */
    public static View initialiseView(View convertView, ViewGroup parent, LayoutInflater inflater) {
        if (convertView != null && convertView.getTag() instanceof TidalBrowserSectionHeaderViewHolder) {
            return convertView;
        }
        View view = inflater.inflate(R.layout.ui_browse__tidal_section_header, parent, false);
        view.setTag(new TidalBrowserSectionHeaderViewHolder(view));
        return view;
    }

    public void setText(String text) {
        _label.setText(text);
    }

    public void setExpandable(boolean expandable) {
        _expandable = expandable;
        _updateMoreButton();
    }

    public void setIsExpanded(boolean expanded) {
        _expanded = expanded;
        _updateMoreButton();
    }

    public void setShowMoreButton(boolean show) {
        _showMoreButton = show;
        _updateMoreButton();
    }

    public void setOnMoreButtonClickListener(View.OnClickListener listener) {
        _moreButton.setOnClickListener(listener);
    }

    private void _updateMoreButton() {
        _moreButton.setVisibility(_showMoreButton && _expandable ? View.VISIBLE : View.GONE);
        _moreButton.setText(_expanded ? R.string.ui_str_nstream_browse_less : R.string.ui_str_nstream_browse_more);
    }
}
