/*
 * Asks the user for a preset slot in which to store the current station. It lists slots 1 to max,
 * where max is the total preset count when allPresets is set and 5 otherwise. On the phone layout
 * the slots go to a fragment as SelectPresetPosition entries; on other layouts an array of names
 * goes to a dialog. The shared listener stores now-playing into the chosen slot, or into the next
 * free slot. When the next free slot number is 0, it reopens the prompt after 300 ms with every
 * preset listed.
 */
package com.ralbenor.nstream.ui.nowplaying;

import android.content.Context;
import android.os.Handler;

import com.ralbenor.nstream.NStreamApplication;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.ui.SelectPresetPosition;
import com.ralbenor.nstream.ui.SelectPresetPositionFragment;
import com.ralbenor.uniti.UnitiPreset;
import com.ralbenor.uniti.UnitiPresetsHelper;
import com.ralbenor.util.StringUtils;

import java.util.HashSet;
import java.util.Set;

class LegacyPresetPrompt {

    public static void promptForPresetLocationForStation(final String stationName,
                                                         final String artwork,
                                                         final Context context,
                                                         final UnitiPresetsHelper presetsHelper,
                                                         final Boolean allPresets,
                                                         final Boolean hasTopUi) {

        if (presetsHelper == null) {
            return;
        }

        // allPresets is unboxed here, so it must be non-null.
        final int max = allPresets ? presetsHelper.getTotalPresetCount() : 5;

        SelectPresetPositionFragment.OnFragmentInteractionListener listener =
            new SelectPresetPositionFragment.OnFragmentInteractionListener() {
                @Override
                public void onSlotSelected(int position) {
                    presetsHelper.storeNowPlayingAsPreset(position, stationName);
                }
                @Override
                public void onNextPreset() {
                    final int position = presetsHelper.getNextFreePresetNumber();
                    // Position 0 means no free slot was found, so the full list is offered again
                    // with allPresets forced to true.
                    if (position == 0) {
                        // Bound to the calling thread's looper; the 300 ms delay lets the current
                        // chooser close before the next one opens.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                promptForPresetLocationForStation(stationName, artwork, context, presetsHelper, true, hasTopUi);
                            }
                        }, 300);
                    }
                    else {
                        presetsHelper.storeNowPlayingAsPreset(position, stationName);
                    }
                }
                @Override
                public void onDeclinePreset() {}
            };

            if (NStreamApplication.isPhoneLayout()) {
                // A HashSet keeps no order, so each entry carries its slot number. Slots for which
                // getPreset returns null are left out, and empty names show the empty-slot text
                // with no description.
                Set<SelectPresetPosition> presets = new HashSet<>();
                String emptyText = context.getString(R.string.ui_str_nstream_presets_empty);
                // count advances to ix at the end of each pass, so ix runs from 1 to max; with max
                // 5 the slots are 1 to 5.
                for (int count = 0; count < max;) {
                    int ix = count + 1;
                    UnitiPreset preset = presetsHelper.getPreset(ix);
                    if (preset != null) {
                        String name = preset.getName();
                        String description = null;
                        if (!name.isEmpty()) {
                            description = preset.getType();
                        }
                        presets.add(new SelectPresetPosition(ix, name.isEmpty() ? emptyText : name, description, null, R.drawable.ui_placeholder__browse_lists_track));
                    }
                    count = ix;
                }

                SelectPresetPositionFragment.openSelectPresetPositionFragment(false, allPresets, stationName, artwork, R.drawable.ui_placeholder__browse_lists_track, presets, listener);
            }
            else {
                // Index count holds slot count + 1, e.g. presetNames[0] is slot 1; empty names get
                // the empty-slot text.
                String[] presetNames = new String[max];
                for (int count = 0; count < max;) {
                    int ix = count + 1;
                    String presetName = presetsHelper.getPresetName(ix);
                    if (StringUtils.isEmpty(presetName)) {
                        presetName = context.getString(R.string.ui_str_nstream_presets_empty);
                    }
                    presetNames[count] = presetName;
                    count = ix;
                }
                PresetsSelectPresetPosition selectDialog = new PresetsSelectPresetPosition();
                selectDialog.promptForPreset(context, presetNames, null, false, allPresets, listener);
            }
    }
}
