/*
 * Gives typed access to one alarm row: its root layout, an enabled switch and text views for name,
 * repeat and time. bind treats the root itself as the row layout and looks up the other four views
 * by ID, throwing with the name of the first absent ID. The inflate overloads create the row from
 * its layout resource and then call bind.
 */
package com.ralbenor.alarms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenor.alarms.R;

public final class RecyclerviewItemAlarmBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout layoutRecyclerItemAlarm;

  @NonNull
  public final Switch switchRecyclerItemAlarmEnabled;

  @NonNull
  public final TextView textviewRecyclerItemAlarmName;

  @NonNull
  public final TextView textviewRecyclerItemAlarmRepeat;

  @NonNull
  public final TextView textviewRecyclerItemAlarmTime;

  private RecyclerviewItemAlarmBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layoutRecyclerItemAlarm,
      @NonNull Switch switchRecyclerItemAlarmEnabled, @NonNull TextView textviewRecyclerItemAlarmName,
      @NonNull TextView textviewRecyclerItemAlarmRepeat,
      @NonNull TextView textviewRecyclerItemAlarmTime) {
    this.rootView = rootView;
    this.layoutRecyclerItemAlarm = layoutRecyclerItemAlarm;
    this.switchRecyclerItemAlarmEnabled = switchRecyclerItemAlarmEnabled;
    this.textviewRecyclerItemAlarmName = textviewRecyclerItemAlarmName;
    this.textviewRecyclerItemAlarmRepeat = textviewRecyclerItemAlarmRepeat;
    this.textviewRecyclerItemAlarmTime = textviewRecyclerItemAlarmTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerviewItemAlarmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerviewItemAlarmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout parameters but the inflater never attaches to it, so the row root
    // reaches bind. When attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.recyclerview_item_alarm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerviewItemAlarmBinding bind(@NonNull View rootView) {
    // Tracks the ID being sought, so a break leaves it naming the absent view.
    int id;
    missingId: {
      // The row layout is the root itself, not a child, so it needs no lookup and cannot be
      // reported missing; it and rootView refer to the same object. The cast runs before any
      // lookup, so a wrong root type throws ClassCastException before any ID is checked.
      ConstraintLayout layoutRecyclerItemAlarm = (ConstraintLayout) rootView;

      // Checks run switch, name, repeat, time. If name and time are both absent, the message names
      // textview_recycler_item_alarm_name.
      id = R.id.switch_recycler_item_alarm_enabled;
      Switch switchRecyclerItemAlarmEnabled = ViewBindings.findChildViewById(rootView, id);
      if (switchRecyclerItemAlarmEnabled == null) {
        break missingId;
      }

      id = R.id.textview_recycler_item_alarm_name;
      TextView textviewRecyclerItemAlarmName = ViewBindings.findChildViewById(rootView, id);
      if (textviewRecyclerItemAlarmName == null) {
        break missingId;
      }

      id = R.id.textview_recycler_item_alarm_repeat;
      TextView textviewRecyclerItemAlarmRepeat = ViewBindings.findChildViewById(rootView, id);
      if (textviewRecyclerItemAlarmRepeat == null) {
        break missingId;
      }

      id = R.id.textview_recycler_item_alarm_time;
      TextView textviewRecyclerItemAlarmTime = ViewBindings.findChildViewById(rootView, id);
      if (textviewRecyclerItemAlarmTime == null) {
        break missingId;
      }

      return new RecyclerviewItemAlarmBinding((ConstraintLayout) rootView,
          layoutRecyclerItemAlarm, switchRecyclerItemAlarmEnabled, textviewRecyclerItemAlarmName,
          textviewRecyclerItemAlarmRepeat, textviewRecyclerItemAlarmTime);
    }
    // getResourceName turns the numeric ID into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
