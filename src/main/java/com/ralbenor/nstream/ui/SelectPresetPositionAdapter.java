/*
 * Lists preset slots in a RecyclerView. Each row shows the stored preset whose position matches
 * that slot, or an empty-slot title with the default image when no preset matches. The row count
 * is fixed at construction, while setContent supplies the presets and default image and must run
 * before the first bind. Tapping a row first runs the close callback and then reports the chosen
 * 1-based slot to the listener.
 */
package com.ralbenor.nstream.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralbenor.nstream.R;
import com.squareup.picasso.Picasso;

import java.util.Collection;

class SelectPresetPositionAdapter extends RecyclerView.Adapter<SelectPresetPositionAdapter.SelectPresetPositionViewHolder> {

    private final LayoutInflater _inflator;

    /**
     * Row count returned by getItemCount; the fragment passes the number of presets it received.
     */
    private int _numberOfPresets;
    private Collection<SelectPresetPosition> _presets;
    private int _defaultImage;
    /**
     * Decides whether the numbered slot badge is visible; the fragment turns it off in replace
     * mode.
     */
    private boolean _showPresetIcon;
    private SelectPresetPositionFragment.OnFragmentInteractionListener _listener;
    private Runnable _onClose;

    class SelectPresetPositionViewHolder extends RecyclerView.ViewHolder {
        View _view;
        ImageView _icon;
        TextView _title;
        TextView _subtitle;
        ImageView _presetIcon;


        public SelectPresetPositionViewHolder(View view) {
            super(view);
            _view = view;
            _icon = view.findViewById(R.id.imageview_recyclerview_item_select_preset_position_icon);
            _title = view.findViewById(R.id.textview_recyclerview_item_select_preset_position_title);
            _subtitle = view.findViewById(R.id.textview_recyclerview_item_select_preset_position_subtitle);
            _presetIcon = view.findViewById(R.id.imageview_recyclerview_item_select_preset_position_preset_icon);

        }

        /**
         * Binds one row, where index is the 0-based adapter position. Subtitle visibility, icons
         * and the click handler are set on every bind because holders are recycled and would
         * otherwise keep the previous row's state.
         */
        public void setContent(final int index, final String title, final String subtitle, final String imageId, final int defaultImageId, final SelectPresetPositionFragment.OnFragmentInteractionListener listener) {

            setIcon(imageId, defaultImageId);

            _title.setText(title);
            // A null subtitle is hidden with GONE so it takes no space, which is the case for
            // every empty slot.
            if (subtitle != null) {
                _subtitle.setVisibility(View.VISIBLE);
                _subtitle.setText(subtitle);
            } else {
                _subtitle.setVisibility(View.GONE);
            }

            setPresetIcon(index);

            _view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The close callback runs before the listener is told the slot. The slot is
                    // 1-based, so tapping row 2 reports slot 3.
                    _onClose.run();
                    listener.onSlotSelected(index+1);
                }
            });
        }

        private void setIcon(final String imageId, final int defaultImageId) {
            if ((imageId != null) && !imageId.isEmpty()) {
                Picasso.get().load(imageId).into(_icon);
            } else {
                // Cancelling a pending Picasso load first stops an earlier request made for this
                // recycled row from later replacing the default image.
                Picasso.get().cancelRequest(_icon);
                _icon.setImageResource(defaultImageId);
            }
        }

        private void setPresetIcon(int index) {
            // INVISIBLE rather than GONE keeps the badge's space, so titles line up whether or not
            // badges are shown.
            _presetIcon.setVisibility(_showPresetIcon ? View.VISIBLE:View.INVISIBLE);

            // Rows 0 to 4 get the badges for presets 1 to 5; any other row leaves the current
            // drawable as it is.
            switch (index) {
                case 0:
                    _presetIcon.setImageResource(R.drawable.ic_preset_1);
                    break;
                case 1:
                    _presetIcon.setImageResource(R.drawable.ic_preset_2);
                    break;
                case 2:
                    _presetIcon.setImageResource(R.drawable.ic_preset_3);
                    break;
                case 3:
                    _presetIcon.setImageResource(R.drawable.ic_preset_4);
                    break;
                case 4:
                    _presetIcon.setImageResource(R.drawable.ic_preset_5);
                    break;
                default:
                    break;
            }
        }
    }

    public SelectPresetPositionAdapter(LayoutInflater inflator, int numberOfPresets, boolean showIcon, SelectPresetPositionFragment.OnFragmentInteractionListener listener, Runnable onClose) {
        _inflator = inflator;
        _listener = listener;
        _onClose = onClose;
        _numberOfPresets = numberOfPresets;
        _showPresetIcon = showIcon;
    }

    @Override
    public SelectPresetPositionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = _inflator.inflate(R.layout.recyclerview_item_select_preset_position, parent, false);
        return new SelectPresetPositionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SelectPresetPositionViewHolder holder, final int position) {
        // Scans for the preset whose 1-based position matches this row, so position 3 fills row 2.
        // Because the match is by position, the iteration order of the collection (a HashSet in
        // the fragment) does not matter.
        boolean found = false;
        for (SelectPresetPosition item: _presets) {
            if (item.getPosition()-1 == position) {
                final String imageId = item.getImageId();
                final int defaultImageId = item.getDefaultImage();
                final String title = item.getTitle();
                final String subtitle = item.getSubtitle();
                holder.setContent(position, title, subtitle, imageId, defaultImageId, _listener);
                found = true;
                break;
            }
        }
        // When no preset claims the row, it shows the empty-slot string, no subtitle, and the
        // adapter-wide default image.
        if (!found) {
            final int defaultImageId = _defaultImage;
            final String title = _inflator.getContext().getString(R.string.ui_str_nstream_presets_empty);
            holder.setContent(position, title, null , null, defaultImageId, _listener);
        }
    }


    @Override
    public int getItemCount() {
        return _numberOfPresets;
    }

    /**
     * Replaces the data and default image, then redraws every row. This must be called before the
     * RecyclerView binds, because onBindViewHolder iterates _presets directly.
     */
    public void setContent(Collection<SelectPresetPosition> presets, int defaultId) {
        _presets = presets;
        _defaultImage = defaultId;
        notifyDataSetChanged();
    }
}
