/*
 * Gives typed access to the five views of the alarm input picker layout: a volume icon, a presets
 * list, a volume seek bar and two text views. Either inflate overload builds the view tree from
 * the layout resource and passes its root to bind. bind looks up each child by ID and builds the
 * object only if all five are found; otherwise it throws, naming the first absent ID.
 */
package com.ralbenor.alarms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenor.alarms.R;

public final class FragmentFragAlarmInputPickerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageviewAlarmInputPickerVolume;

  @NonNull
  public final RecyclerView recyclerviewAlarmInputPickerPresets;

  @NonNull
  public final SeekBar seekbarAlarmInputPickerVolume;

  @NonNull
  public final TextView textviewAlarmInputPickerNopresets;

  @NonNull
  public final TextView textviewAlarmInputPickerVolume;

  /**
   * Private, so every instance comes from bind and holds five views already checked to be
   * non-null.
   */
  private FragmentFragAlarmInputPickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageviewAlarmInputPickerVolume,
      @NonNull RecyclerView recyclerviewAlarmInputPickerPresets,
      @NonNull SeekBar seekbarAlarmInputPickerVolume,
      @NonNull TextView textviewAlarmInputPickerNopresets,
      @NonNull TextView textviewAlarmInputPickerVolume) {
    this.rootView = rootView;
    this.imageviewAlarmInputPickerVolume = imageviewAlarmInputPickerVolume;
    this.recyclerviewAlarmInputPickerPresets = recyclerviewAlarmInputPickerPresets;
    this.seekbarAlarmInputPickerVolume = seekbarAlarmInputPickerVolume;
    this.textviewAlarmInputPickerNopresets = textviewAlarmInputPickerNopresets;
    this.textviewAlarmInputPickerVolume = textviewAlarmInputPickerVolume;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFragAlarmInputPickerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container and stays detached until
    // the caller adds getRoot() to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFragAlarmInputPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView so that bind receives the inflated root rather than the parent,
    // which the inflater would return if asked to attach; the parent still supplies layout
    // parameters. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_frag_alarm_input_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFragAlarmInputPickerBinding bind(@NonNull View rootView) {
    // Keeps the ID of the current lookup, so after a break out of the block it names the view that
    // was not found.
    int id;
    missingId: {
      // Order decides what is reported: if the seek bar and the no-presets text are both absent,
      // the message names seekbar_alarm_input_picker_volume, the earlier check.
      id = R.id.imageview_alarm_input_picker_volume;
      ImageView imageviewAlarmInputPickerVolume = ViewBindings.findChildViewById(rootView, id);
      if (imageviewAlarmInputPickerVolume == null) {
        break missingId;
      }

      id = R.id.recyclerview_alarm_input_picker_presets;
      RecyclerView recyclerviewAlarmInputPickerPresets = ViewBindings.findChildViewById(rootView, id);
      if (recyclerviewAlarmInputPickerPresets == null) {
        break missingId;
      }

      id = R.id.seekbar_alarm_input_picker_volume;
      SeekBar seekbarAlarmInputPickerVolume = ViewBindings.findChildViewById(rootView, id);
      if (seekbarAlarmInputPickerVolume == null) {
        break missingId;
      }

      id = R.id.textview_alarm_input_picker_nopresets;
      TextView textviewAlarmInputPickerNopresets = ViewBindings.findChildViewById(rootView, id);
      if (textviewAlarmInputPickerNopresets == null) {
        break missingId;
      }

      id = R.id.textview_alarm_input_picker_volume;
      TextView textviewAlarmInputPickerVolume = ViewBindings.findChildViewById(rootView, id);
      if (textviewAlarmInputPickerVolume == null) {
        break missingId;
      }

      // Casting the root means a root other than ConstraintLayout fails here with
      // ClassCastException.
      return new FragmentFragAlarmInputPickerBinding((ConstraintLayout) rootView,
          imageviewAlarmInputPickerVolume, recyclerviewAlarmInputPickerPresets,
          seekbarAlarmInputPickerVolume, textviewAlarmInputPickerNopresets,
          textviewAlarmInputPickerVolume);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
