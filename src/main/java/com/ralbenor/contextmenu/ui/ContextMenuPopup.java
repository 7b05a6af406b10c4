/*
 * Builds and shows an anchored popup menu for one item, listing its options and, when the content
 * asks for it, an "add to" playlist section, then routes each tap to a listener. Access flags are
 * applied first and can disable the favourites or playlist options for a source. Each row's group
 * id encodes its kind and whether it is active: 1 for enabled options, 2 for the new-playlist row,
 * 3 for existing playlists, and 0 for the header and anything disabled. The click handler reads
 * the group id back and uses the item id as an index into the option array or the playlist-id list
 * built while the menu was filled.
 */
package com.ralbenor.contextmenu.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.graphics.ColorUtils;

import com.google.android.material.color.MaterialColors;
import com.prirador.domain.entities.access.AccessProtected;
import com.ralbenor.contextmenu.content.Source;
import com.ralbenor.sharedui.R;
import com.ralbenor.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Holds static helpers only and keeps no instance state.
 */
@SuppressWarnings({"FieldCanBeLocal", "Convert2Lambda"})
public class ContextMenuPopup {
    // Short form without access flags or a playlist listener, so no option is disabled for access
    // reasons and taps on playlist rows are left unhandled.
    public static PopupMenu open(
            Context context,
            View view,
            ContextMenuContent contentForMenu,
            OnContextMenuOptionSelectedListener optionsListener
    ) {
        return open(context, view, contentForMenu, null, optionsListener, null);
    }

    // Returns the PopupMenu after showing it through a MenuPopupHelper; optionsListener must be
    // non-null whenever an option is enabled, because a group-1 tap calls it without a null check.
    public static PopupMenu open(
            Context context,
            View view,
            ContextMenuContent contentForMenu,
            AccessProtected accessProtected,
            OnContextMenuOptionSelectedListener optionsListener,
            OnContextMenuPlaylistSelectedListener playlistListener
    ) {
        PopupMenu popup = new PopupMenu(context, view);
        Menu menu = popup.getMenu();

        ContextMenuContent content;
        // With no access flags the content is used unchanged.
        if (accessProtected != null) {
            // NAIM content with the playlists-and-favourites flag loses both kinds of option; NAIM
            // content without that flag falls to the next test, which only matches TIDAL or RADIO,
            // so it stays unchanged.
            if (contentForMenu.getSource() == Source.NAIM &&
                    accessProtected.getLeoPlaylistsFavourites()) {
                content = contentForMenu.disablePlaylistsAndFavouritesOptions();
            } else if (contentForMenu.getSource() == Source.TIDAL &&
                    accessProtected.getTidalFavourites() ||
                    contentForMenu.getSource() == Source.RADIO &&
                            accessProtected.getRadioFavourites()) {
                // Reached when the condition, grouped by && before ||, reads (TIDAL with the Tidal
                // flag) or (RADIO with the radio flag).
                content = contentForMenu.disableFavouritesOptions();
            } else {
                content = contentForMenu;
            }
        } else {
            content = contentForMenu;
        }

        ContextMenuOptions options = content.getOptions();

        // Declared outside the loop because afterwards it equals options.size(), which the
        // playlist section uses as its first order value so its rows follow the options.
        int i;

        // populate list of options and disabled options
        ContextMenuOptions.Option[] orderedOptions = new ContextMenuOptions.Option[options.size()];

        // Alpha 128 of 255 makes the theme's primary colour about half transparent; it is used
        // both for disabled text spans and for icon tints.
        int disabledTextColor = ColorUtils.setAlphaComponent(MaterialColors
                .getColor(view, R.attr.colorPrimary), 128);
        ColorStateList disabledColor = ColorStateList.valueOf(
                disabledTextColor
        );

        for (i = 0; i < options.size(); i++) {
            ContextMenuOptions.Option option = options.getOptionAt(i);
            orderedOptions[i] = option;

            CharSequence itemText = menuItemString(
                    context.getString(option.getStringResource()),
                    disabledTextColor,
                    option.getEnabled()
            );
            // Group 1 marks an enabled option and 0 a disabled one; item id and order are both i,
            // so rows keep the option order, and a tap on a disabled row falls through to return
            // false.
            MenuItem menuItem = menu.add(option.getEnabled() ? 1 : 0, i, i, itemText);
            menuItem.setIcon(option.getDrawableResource());

            if (!option.getEnabled()) {
                // Only disabled icons are tinted; enabled icons keep their drawable colours.
                menuItem.setIconTintList(disabledColor);
            }
        }

        // populate list of playlist groups and disabled playlist groups
        List<String> indexedPlaylists = new ArrayList<>();

        if (content.showPlaylist()) {
            StringBuilder sb = new StringBuilder();
            // The device-name prefix is added only for NAIM content with a non-empty name, giving
            // for example "Kitchen - " before the add-to label.
            if (content.getSource() == Source.NAIM &&
                    !StringUtils.isEmpty(content.getDeviceName())) {
                sb.append(content.getDeviceName());
                sb.append(" - ");
            }
            sb.append(context.getString(R.string.ui_str_nstream_playlists_button_add_to));
            SpannableString title = new SpannableString(sb.toString());
            int secondaryColor = MaterialColors.getColor(view, R.attr.colorPrimaryVariant);
            title.setSpan(
                    new ForegroundColorSpan(secondaryColor),
                    0,
                    title.length(),
                    0
            );
            // Header row in group 0 with id 0 and order i, directly after the last option; group 0
            // makes a tap on it do nothing.
            menu.add(0, 0, i, title);

            // One flag governs the new-playlist row and every playlist row; when it is false they
            // all go to group 0 and are shown in the dimmed colour.
            boolean enabled = content.playlistsEnabled();

            // The two leading spaces indent the row under the header, and order i + 1 places it
            // right after the header.
            menu.add(
                    enabled ? 2 : 0,
                    0,
                    i + 1,
                    menuItemString(
                            "  " + context.getString(R.string.ui_str_nstream_playlists_button_new_playlist),
                            disabledTextColor,
                            enabled
                    )
            );

            // Example: three options take orders 0 to 2, the header 3, new playlist 4, and two
            // playlists orders 5 and 6 with item ids 0 and 1; item ids repeat across groups, so
            // only the group id tells rows apart.
            int j = i + 2;

            // Rows appear in the map's iteration order; the key is kept for the callback and only
            // the name is shown.
            for (Map.Entry<String, String> entry: content.getPlaylistIdsToPlaylistNames().entrySet()) {
                String playlistName = "  " + entry.getValue();
                indexedPlaylists.add(entry.getKey());
                menu.add(
                        enabled ? 3 : 0,
                        indexedPlaylists.size() - 1,
                        j,
                        menuItemString(
                                playlistName,
                                disabledTextColor,
                                enabled
                        )
                );
                j++;
            }
        }

        // Read once before the listener is built, so every callback reports the same item
        // identifier.
        final String ussi = content.getUssi();

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // A group-1 row's item id is that option's index in orderedOptions.
                if (menuItem.getGroupId() == 1) {
                    ContextMenuOptions.Option option =
                            orderedOptions[menuItem.getItemId()];

                    optionsListener.onOptionSelected(ussi, option.getId());

                    return true;
                } else if (playlistListener != null) {
                    if (menuItem.getGroupId() == 2) {
                        playlistListener.onCreateNewPlaylist(ussi);

                        return true;
                    } else if (menuItem.getGroupId() == 3) {
                        playlistListener.onPlayListSelected(
                                ussi,
                                indexedPlaylists.get(menuItem.getItemId())
                        );

                        return true;
                    }

                }

                // Group-0 rows (the header and disabled entries) end here and leave the click
                // unconsumed.
                return false;
            }
        });

        // The cast relies on the appcompat PopupMenu's menu being a MenuBuilder; showing through
        // the helper lets icons be forced visible beside the text.
        MenuPopupHelper menuHelper = new MenuPopupHelper(context, (MenuBuilder) popup.getMenu(), view);
        menuHelper.setForceShowIcon(true);
        menuHelper.show();

        return popup;
    }

    // Enabled entries return the plain string; disabled ones are wrapped in a span that colours
    // the whole text.
    private static CharSequence menuItemString(
            String name,
            int color,
            boolean enabled
    ) {
        if (!enabled) {
            SpannableString string = new SpannableString(
                    name
            );

            string.setSpan(
                    new ForegroundColorSpan(color),
                    0,
                    string.length(),
                    0
            );

            return string;
        }

        return name;
    }
}
