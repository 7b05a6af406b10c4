/*
 * Gives typed access to the fragment_frag_alarm_designer layout: its ConstraintLayout root, a Busy
 * view from the sharedui package, delete and save Buttons and a TimePicker. The inflate methods
 * end in bind, which resolves the four children by id in the order busy, delete, save, time
 * picker. bind throws naming the first one absent, and builds an object only when all four are
 * found.
 */
package com.ralbenor.alarms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenor.alarms.R;
import com.ralbenor.sharedui.Busy;

public final class FragmentFragAlarmDesignerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as the Busy class from com.ralbenor.sharedui, so the view with id busy in the layout
   * must be that class or a subclass for the assignment in bind to hold.
   */
  @NonNull
  public final Busy busy;

  @NonNull
  public final Button buttonAlarmDesignerDelete;

  @NonNull
  public final Button buttonAlarmDesignerSave;

  @NonNull
  public final TimePicker timepickerAlarmDesignerTime;

  private FragmentFragAlarmDesignerBinding(@NonNull ConstraintLayout rootView, @NonNull Busy busy,
      @NonNull Button buttonAlarmDesignerDelete, @NonNull Button buttonAlarmDesignerSave,
      @NonNull TimePicker timepickerAlarmDesignerTime) {
    this.rootView = rootView;
    this.busy = busy;
    this.buttonAlarmDesignerDelete = buttonAlarmDesignerDelete;
    this.buttonAlarmDesignerSave = buttonAlarmDesignerSave;
    this.timepickerAlarmDesignerTime = timepickerAlarmDesignerTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFragAlarmDesignerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFragAlarmDesignerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params only; attaching happens afterwards and requires a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_frag_alarm_designer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFragAlarmDesignerBinding bind(@NonNull View rootView) {
    // The id of the first missing child is kept for the error message.
    int id;
    missingId: {
      // Lookups run in a fixed order, so when both busy and the save button are absent the message
      // names only busy.
      id = R.id.busy;
      Busy busy = ViewBindings.findChildViewById(rootView, id);
      if (busy == null) {
        break missingId;
      }

      id = R.id.button_alarm_designer_delete;
      Button buttonAlarmDesignerDelete = ViewBindings.findChildViewById(rootView, id);
      if (buttonAlarmDesignerDelete == null) {
        break missingId;
      }

      id = R.id.button_alarm_designer_save;
      Button buttonAlarmDesignerSave = ViewBindings.findChildViewById(rootView, id);
      if (buttonAlarmDesignerSave == null) {
        break missingId;
      }

      id = R.id.timepicker_alarm_designer_time;
      TimePicker timepickerAlarmDesignerTime = ViewBindings.findChildViewById(rootView, id);
      if (timepickerAlarmDesignerTime == null) {
        break missingId;
      }

      return new FragmentFragAlarmDesignerBinding((ConstraintLayout) rootView, busy,
          buttonAlarmDesignerDelete, buttonAlarmDesignerSave, timepickerAlarmDesignerTime);
    }
    // Converts the numeric id to its package:type/entry name, for example
    // com.ralbenor.alarms:id/busy, before throwing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
