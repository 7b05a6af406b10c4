/*
 * Lets the user pick an alarm's volume and source preset, both kept in the activity-scoped
 * AlarmDesignerViewModel. The seek bar and the volume label follow the model's volume LiveData,
 * and moving the bar writes the value back. The model's presets fill a radio-button list, and
 * picking a row makes that preset the source. A source observer keeps the checked row in step with
 * the model.
 */
package com.ralbenor.nstream.ui.settings.alarms;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prirador.domain.entities.media.Preset;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.ui.general.TitleAndRadioButtonRecyclerViewAdapter;
import com.ralbenor.nstream.viewmodel.AlarmDesignerViewModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class FragAlarmInputPicker extends Fragment {

    AlarmDesignerViewModel viewModel;
    TitleAndRadioButtonRecyclerViewAdapter presetAdapter;

    public static FragAlarmInputPicker newInstance() {
        return new FragAlarmInputPicker();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        return inflater.inflate(R.layout.fragment_frag_alarm_input_picker, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        viewModel = new ViewModelProvider(getActivity()).get(AlarmDesignerViewModel.class);

        final TextView volume = (TextView) view.findViewById(R.id.textview_alarm_input_picker_volume);
        final SeekBar volumeSeek = (SeekBar) view.findViewById(R.id.seekbar_alarm_input_picker_volume);

        // Setting the progress fires onProgressChanged, which writes the same value back through
        // setVolume. The label shows the raw integer.
        viewModel.getVolume().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer newVolume) {
                volume.setText(newVolume.toString());
                volumeSeek.setProgress(newVolume);
            }
        });

        volumeSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                viewModel.setVolume(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        setupPresetList(view);
    }

    private void setupPresetList(View view) {
        RecyclerView presetList = (RecyclerView) view.findViewById(R.id.recyclerview_alarm_input_picker_presets);
        presetList.setLayoutManager(new LinearLayoutManager(getContext()));
        final TextView noPresets = (TextView) view.findViewById(R.id.textview_alarm_input_picker_nopresets);
        // Selecting a row stores that row's preset as the alarm source.
        presetAdapter = new TitleAndRadioButtonRecyclerViewAdapter<>(new TitleAndRadioButtonRecyclerViewAdapter.OnInteraction<Preset>() {
            @Override
            public void onSelected(Preset preset) {
                viewModel.setSource(preset);
            }
        });
        presetList.setAdapter(presetAdapter);

        viewModel.getPresets().observe(this, new Observer<List<Preset>>() {
            @Override
            public void onChanged(List<Preset> presets) {

                // A null list leaves both the adapter and the hint unchanged. An empty list shows
                // the no-presets hint and gives the adapter no rows.
                if (presets != null) {
                    // INVISIBLE hides the hint but still keeps its space in the layout.
                    noPresets.setVisibility(presets.size() == 0 ? View.VISIBLE : View.INVISIBLE);

                    List<TitleAndRadioButtonRecyclerViewAdapter.Content<Preset>> items = new ArrayList<>();
                    for (Preset thisPreset : presets) {
                        // Each row wraps one preset, which serves as the row's id, with the
                        // preset's name as its title.
                        items.add(new TitleAndRadioButtonRecyclerViewAdapter.Content<Preset>() {
                            Preset preset = thisPreset;

                            @Override
                            public Preset getId() {
                                return preset;
                            }

                            @Override
                            public String getTitle() {
                                return preset.getName();
                            }

                            @Override
                            public void setImage(ImageView imageView) {
                                // When the preset has non-empty artwork, its image URI is loaded
                                // through ImageLoader. Otherwise a Spotify or a generic track
                                // placeholder is used, and the background is set to black in every
                                // case.
                                if (preset.getArtwork() != null && preset.getArtwork().length() > 0) {
                                    ImageLoader.getInstance().displayImage(preset.getArtwork(), imageView);
                                } else {
                                    if (preset.isSpotify()) {
                                        imageView.setImageResource(R.drawable.placeholder_spotify);
                                    } else {
                                        imageView.setImageResource(R.drawable.ui_placeholder__browse_lists_track);
                                    }
                                }
                                imageView.setBackgroundResource(android.R.color.black);
                            }
                        });
                    }
                    // The whole row list is replaced on each non-null update.
                    presetAdapter.setContent(items);
                }
            }
        });

        viewModel.getSource().observe(this, new Observer<Preset>() {
            @Override
            public void onChanged(Preset preset) {
                // A null source leaves the current selection alone; otherwise the adapter marks
                // the row for that preset.
                if(preset != null) {
                    presetAdapter.setSelectedContent(preset);
                }
            }
        });
    }

}
