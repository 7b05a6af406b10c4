/*
 * Binds one row of a recycler-based context menu to one of four kinds: an option, the "add to"
 * header, the new-playlist entry or an existing playlist. The row holds two overlapping text
 * views; each bind shows one of them and hides the other, and sets the click listener and
 * clickability afresh, because a recycled row may last have shown a different kind. Taps go to a
 * ContextMenuListener together with the ussi given at construction, and each tap also asks that
 * listener to close the menu.
 */
package com.ralbenor.contextmenu.ui;

import android.content.res.Resources;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.color.MaterialColors;
import com.ralbenor.contextmenu.R;

class ContextMenuViewHolder extends RecyclerView.ViewHolder {
    private final TextView _text;
    /**
     * Second label used by the new-playlist and playlist rows; only one of it and _text is visible
     * at a time.
     */
    private final TextView _playlistText;
    private final View _view;
    private final ImageView _image;
    private final Resources _resources;
    /**
     * Item identifier passed to every listener call made from this row.
     */
    private final String _ussi;

    public ContextMenuViewHolder(String ussi, View itemView, Resources resources) {
        super(itemView);

        _ussi = ussi;
        _view = itemView;
        _text = itemView.findViewById(R.id.textview_recyclerview_item_context_menu);
        _playlistText = itemView.findViewById(R.id.playlist_textview_recyclerview_item_context_menu);
        _image = itemView.findViewById(R.id.imageview_recyclerview_item_context_icon);
        _resources = resources;
    }

    public void showOption(
            ContextMenuListener interactionListener,
            ContextMenuOptions.Option option
    ) {
        _image.setImageResource(option.getDrawableResource());
        // Option icons are scaled to fit the image view, unlike the header's plus icon, which is
        // centred unscaled.
        _image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        _text.setText(option.getStringResource());
        _text.setVisibility(View.VISIBLE);
        _playlistText.setVisibility(View.INVISIBLE);

        _view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close is called before the selection is reported here, while the playlist rows
                // report first and close afterwards.
                interactionListener.onClose();
                interactionListener.onOptionSelected(_ussi, option.getId());
            }
        });

        _view.setClickable(true);
        // A disabled option row stays clickable but is disabled and drawn at half opacity.
        _view.setEnabled(option.getEnabled());
        _view.setAlpha(option.getEnabled() ? 1.0f : 0.5f);
    }

    public void showAddTo(String deviceName) {
        SpannableString title;
        // A null or empty name gives just the add-to label; otherwise the title reads "name -
        // label".
        if (deviceName != null && !deviceName.isEmpty()) {
            title = new SpannableString(
                    deviceName + " - " + _resources.getString(
                            R.string.ui_str_nstream_playlists_button_add_to
                    )
            );
        } else {
            title = new SpannableString(
                    _resources.getString(
                            R.string.ui_str_nstream_playlists_button_add_to
                    )
            );
        }

        int colorSecondary = MaterialColors.getColor(_text, R.attr.colorPrimaryVariant);
        title.setSpan(
                new ForegroundColorSpan(
                        colorSecondary
                ),
                0,
                title.length(),
                0
        );

        _image.setImageResource(R.drawable.ic_plus);
        _image.setScaleType(ImageView.ScaleType.CENTER);

        _text.setText(title);
        _text.setVisibility(View.VISIBLE);
        _playlistText.setVisibility(View.INVISIBLE);

        // The text view and the row are made non-clickable, and the row's click listener is cleared.
        _text.setClickable(false);
        // Clearing the listener keeps a recycled row from firing the action of whatever it showed
        // before.
        _view.setOnClickListener(null);
        _view.setClickable(false);
    }

    public void showNewPlaylist(
            ContextMenuListener interactionListener,
            boolean enabled
    ) {
        _playlistText.setText(
                _resources.getString(
                        R.string.ui_str_nstream_playlists_button_new_playlist
                )
        );

        _playlistText.setVisibility(View.VISIBLE);
        _text.setVisibility(View.INVISIBLE);

        _view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                interactionListener.onCreateNewPlaylist(_ussi);
                interactionListener.onClose();
            }
        });

        // Enabled stays true and only clickability follows the flag, so an unavailable entry
        // ignores taps and is dimmed to half opacity instead of using setEnabled(false).
        _view.setClickable(enabled);
        _view.setEnabled(true);
        _view.setAlpha(enabled ? 1.0f : 0.5f);
        // A transparent colour resource blanks any icon left from an earlier bind.
        _image.setImageResource(android.R.color.transparent);
    }

    public void showPlaylist(
            ContextMenuListener interactionListener,
            final String playlistId,
            String playlistName,
            boolean enabled
    ) {
        _playlistText.setText(playlistName);

        _playlistText.setVisibility(View.VISIBLE);
        _text.setVisibility(View.INVISIBLE);

        // playlistId is captured per bind, so a recycled row reports the playlist it currently
        // shows.
        _view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                interactionListener.onPlayListSelected(_ussi, playlistId);

                interactionListener.onClose();
            }
        });

        _view.setClickable(enabled);
        _view.setAlpha(enabled ? 1.0f : 0.5f);
        _view.setEnabled(true);
        _image.setImageResource(android.R.color.transparent);
    }
}
