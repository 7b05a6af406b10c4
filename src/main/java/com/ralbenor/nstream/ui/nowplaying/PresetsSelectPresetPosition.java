/*
 * Builds and shows the dialog in which the user picks a preset slot for the current item, and
 * reports the choice through a SelectPresetPositionFragment listener. The caller passes the
 * current slot labels, and the dialog lists them as numbered rows, adding a row for the next empty
 * slot when asked. When no slots exist it shows a yes/no question instead. Each way of leaving the
 * dialog ends in exactly one listener call: a row choice, the positive button, the negative
 * button, or a cancel.
 */
package com.ralbenor.nstream.ui.nowplaying;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ralbenor.nstream.R;
import com.ralbenor.nstream.ui.SelectPresetPositionFragment;
import com.ralbenor.ui.AlertView;
import com.ralbenor.util.StringUtils;

public class PresetsSelectPresetPosition {
    public PresetsSelectPresetPosition() {}


        /**
         * Prompt the user to select a preset location to store the currently playing station
         *
         * @param currentPresetSlots array of the current labels for each preset slot - null or empty indicates slot is empty
         * @param itemName           name of the item being added to presets
         */
        public void promptForPreset(Context context, final String[] currentPresetSlots, final String itemName, boolean nextEmpty, boolean isReaddPreset, final SelectPresetPositionFragment.OnFragmentInteractionListener listener) {
            // currentPresetSlots must not be null, since its length sets both the row count and
            // whether the list or the yes/no form is shown.
            int numPresets = currentPresetSlots.length;

            // The prompt text is chosen in priority order: a named item gives "added" plus
            // "assign", otherwise a re-add gives the "replace" text, otherwise the generic "choose
            // location" text is kept.
            String message = context.getString(R.string.ui_str_nstream_presets_choose_location);
            if (itemName != null) {
                message = context.getString(R.string.ui_str_nstream_presets_added, itemName) + "\n\n" + context.getString(R.string.ui_str_nstream_presets_assign);
            } else if (isReaddPreset) {
                message = context.getString(R.string.ui_str_nstream_presets_replace);
            }

            AlertView.Builder builder = new AlertView.Builder(context);
            TextView titleTextView;
            // The prompt goes in an inflated custom title view rather than the message area,
            // because setItems below fills the body with the slot list.
            titleTextView = (TextView) LayoutInflater.from(context).inflate(R.layout.preset_select_dialog_title, null);
            titleTextView.setText(message);
            builder.setCustomTitle(titleTextView);
            // With no slots the dialog is a yes/no question, so the negative button reads "No";
            // with a list it reads "Cancel". Both call onDeclinePreset.
            builder.setNegativeButton((numPresets == 0 ? R.string.ui_str_nstream_wifi_setup_button_no : R.string.ui_str_nstream_general_cancel),
                                      new DialogInterface.OnClickListener() {
                                          public void onClick(DialogInterface dialog, int which) {
                                              listener.onDeclinePreset();
                                          }
                                      });

            if (numPresets > 0) {
                // there are some presets already - let the user choose which slot to use/overwrite by selecting from a list

                int itemsSize = numPresets;
                // A trailing "next empty" row is added only for a first-time add where nextEmpty
                // is false. For example, 3 slots with isReaddPreset and nextEmpty both false give
                // 4 rows, and index 3 is that extra row.
                if (!isReaddPreset && !nextEmpty) {
                    itemsSize += 1;
                }
                String[] items = new String[itemsSize];
                if (!isReaddPreset && !nextEmpty) {
                    items[numPresets] = context.getString(R.string.ui_str_nstream_presets_next_empty);
                }

                for (int i = 0; i < numPresets; i++) {
                    String item = currentPresetSlots[i];

                    // Slots whose label is null or empty are shown with the "empty" label so that
                    // every row has text.
                    if (StringUtils.isEmpty(item)) {
                        item = context.getString(R.string.ui_str_nstream_presets_empty);
                    }

                    // Rows are numbered from 1, so index 0 is shown as "1: <label>".
                    int position = i + 1;
                    items[i] = position + ": " + item;
                }

                final int finalNumPresets = numPresets;
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Row indexes below the slot count map to one-based slot numbers, so which
                        // 2 becomes slot 3. The extra row, whose index equals the slot count, goes
                        // to onNextPreset.
                        if (which < finalNumPresets) {
                            listener.onSlotSelected(which + 1);
                        } else {
                            listener.onNextPreset();
                        }
                    }
                });

            } else {
                // there are no presets

                // ask user if they want to use the next available slot
                builder.setPositiveButton(R.string.ui_str_nstream_general_yes_caps, (dialog, which) -> listener.onNextPreset());
            }
            AlertDialog alert = builder.create();
            // Tapping outside, the back key and other cancels all go to onDeclinePreset, so the
            // listener is told about dismissals as well as choices.
            alert.setCanceledOnTouchOutside(true);
            alert.setOnCancelListener(dialog -> listener.onDeclinePreset());

            try {
                alert.show();
            } catch (Exception ignored) {
            }
        }

        /**
         * Callback with no arguments for preset actions.
         */
        public interface PresetCallback {
            void call();
        }

        /**
         * Callback that receives a one-based preset slot number.
         */
        public interface SetPresetCallback {
            void call(int slot);
        }
    }
