/*
 * Gives typed access to the fragment_alarm_list layout's ConstraintLayout root, its
 * FloatingActionButton and its RecyclerView. Both inflate methods finish in bind. bind finds the
 * two children by id, button first, and builds the object only when both exist; otherwise it
 * throws with the resource name of the first missing id.
 */
package com.ralbenor.alarms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ralbenor.alarms.R;

public final class FragmentAlarmListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FloatingActionButton fabFragmentAlarmListAdd;

  @NonNull
  public final RecyclerView listFragmentAlarmListAlarms;

  private FragmentAlarmListBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton fabFragmentAlarmListAdd,
      @NonNull RecyclerView listFragmentAlarmListAlarms) {
    this.rootView = rootView;
    this.fabFragmentAlarmListAdd = fabFragmentAlarmListAdd;
    this.listFragmentAlarmListAlarms = listFragmentAlarmListAlarms;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAlarmListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAlarmListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets it supply layout params without attaching, so the returned
    // view is the layout root; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_alarm_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAlarmListBinding bind(@NonNull View rootView) {
    // The id of the first missing child is kept for the error message.
    int id;
    missingId: {
      id = R.id.fab_fragment_alarm_list_add;
      // ViewBindings.findChildViewById searches below rootView by id and yields null when no such
      // view exists, which sends control to the throw below.
      FloatingActionButton fabFragmentAlarmListAdd = ViewBindings.findChildViewById(rootView, id);
      if (fabFragmentAlarmListAdd == null) {
        break missingId;
      }

      id = R.id.list_fragment_alarm_list_alarms;
      RecyclerView listFragmentAlarmListAlarms = ViewBindings.findChildViewById(rootView, id);
      if (listFragmentAlarmListAlarms == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; another root type fails with ClassCastException
      // after both lookups succeed.
      return new FragmentAlarmListBinding((ConstraintLayout) rootView, fabFragmentAlarmListAdd,
          listFragmentAlarmListAlarms);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
