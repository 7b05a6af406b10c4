/*
 * Supplies a RecyclerView with the context-menu rows. Position 0 is a header with image, title and
 * subtitle, followed by one row per option. When playlists are loaded, these are followed by an
 * add-to row, a new-playlist row and one row per playlist. setContent(ContextMenuContent) copies
 * header and playlist data, then calls setContent(ContextMenuOptions), which stores the options
 * and triggers a full rebind. The view type is the layout id, which onCreateViewHolder inflates
 * directly. Row clicks go to the listener passed to each row.
 */
package com.ralbenor.contextmenu.ui;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ralbenor.contextmenu.R;
import com.ralbenor.contextmenu.content.Source;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

public class ContextMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Resources _resources;
    /**
     * Stays 0 until content is set, and the header is bound with it as is.
     */
    private int _defaultImageResource;
    private final String _ussi;
    private String _imageURL;
    private String _title;
    private String _subtitle;
    private ContextMenuOptions _idsToOptions;
    /**
     * Indexed in step with _playlistNames: entry i of each belongs to the same playlist; both stay
     * null until content with showPlaylist arrives.
     */
    private ArrayList<String> _playlistIds;
    private ArrayList<String> _playlistNames;
    /**
     * Empty unless the content's source is Source.NAIM, in which case it holds the device name
     * shown on the add-to row.
     */
    private String _device;
    private boolean _playlistsEnabled;
    private final ContextMenuListener _onUserInteraction;

    public ContextMenuAdapter(Resources resources, String ussi, ContextMenuListener onUserInteraction) {
        _resources = resources;
        _ussi = ussi;

        _onUserInteraction = onUserInteraction;
    }

    /**
     * The layout id doubles as the view type, so onCreateViewHolder can pass viewType straight to
     * inflate.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0)
            return R.layout.recyclerview_item_context_menu_header;

        return R.layout.recyclerview_item_context_menu;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(viewType, parent, false);

        if (viewType == R.layout.recyclerview_item_context_menu_header)
            return new ContextMenuHeaderViewHolder(view);
        else
            return new ContextMenuViewHolder(_ussi, view, _resources);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (position == 0) {
            ContextMenuHeaderViewHolder contextMenuHeaderViewHolder = (ContextMenuHeaderViewHolder)holder;
            contextMenuHeaderViewHolder.setImageResource(_defaultImageResource);
            contextMenuHeaderViewHolder.setImageURL(_imageURL);
            contextMenuHeaderViewHolder.setTitle(_title);
            contextMenuHeaderViewHolder.setSubtitle(_subtitle);
            return;
        }

        // With no options set, rows after the header are left as created and not bound.
        if (_idsToOptions != null) {

            ContextMenuViewHolder contextMenuViewHolder = (ContextMenuViewHolder)holder;

            // Drops the header slot; e.g. with 3 options and 2 playlists, positions 1-3 show
            // options 0-2, 4 the add-to row, 5 the new-playlist row, and 6-7 playlists 0-1.
            position--;

            if (position < _idsToOptions.size()) {
                contextMenuViewHolder.showOption(_onUserInteraction, _idsToOptions.getOptionAt(position));
            } else if (position == _idsToOptions.size()) {
                contextMenuViewHolder.showAddTo(_device);
            } else if (position == _idsToOptions.size() + 1) {
                contextMenuViewHolder.showNewPlaylist(_onUserInteraction, _playlistsEnabled);
            } else if (position > _idsToOptions.size() + 1) {
                // Removes the option rows and the two fixed rows, so adapter position 6 in that
                // example becomes playlist index 0.
                position = position - _idsToOptions.size() - 2;
                String id = _playlistIds.get(position);
                String name = _playlistNames.get(position);
                contextMenuViewHolder.showPlaylist(_onUserInteraction, id, name, _playlistsEnabled);
            }
        }
    }

    /**
     * Only replaces the options; header and playlist fields keep their current values before every
     * row is rebound.
     */
    void setContent(ContextMenuOptions idsToOptions) {
        _idsToOptions = idsToOptions;
        notifyDataSetChanged();
    }

    /**
     * Header and playlist fields are all assigned before the options setter runs, so its rebind
     * sees the complete state.
     */
    void setContent(ContextMenuContent configuration) {
        _defaultImageResource = configuration.getDefaultImageResource();
        _imageURL = configuration.getImageUrl();
        _title = configuration.getTitle();
        _subtitle = configuration.getSubtitle();
        // When false, the device and playlist fields are left unchanged; on a fresh adapter they
        // stay null, so no playlist rows are counted.
        if (configuration.showPlaylist()) {
            _device = (configuration.getSource() == Source.NAIM) ? configuration.getDeviceName() : "";
            _playlistIds = new ArrayList<>();
            _playlistNames = new ArrayList<>();
            // Row order follows the map's iteration order, and filling both lists in one loop
            // keeps each id paired with its name.
            Set<Map.Entry<String, String>> playlistEntries = configuration.getPlaylistIdsToPlaylistNames().entrySet();
            for (Map.Entry<String, String> entry : playlistEntries) {
                _playlistIds.add(entry.getKey());
                _playlistNames.add(entry.getValue());
            }
        }
        _playlistsEnabled = configuration.playlistsEnabled();
        setContent(configuration.getOptions());
    }

    @Override
    public int getItemCount() {

        // Starts at 1 for the header, which is always present.
        int count = 1;
        if (_idsToOptions != null) {
            count += _idsToOptions.size();
        }

        if (_playlistNames != null) {
            // The extra 2 are the add-to and new-playlist rows that come before the playlists.
            count += _playlistNames.size() + 2;
        }
        return count;
    }
}
