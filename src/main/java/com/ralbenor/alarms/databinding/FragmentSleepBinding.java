/*
 * Gives typed access to the sleep screen's views: six numbered buttons, start and stop action
 * buttons and a time text view. Inflation from the sleep layout hands the root to bind, which
 * checks each of the nine children by ID before constructing the object, so a binding never exists
 * with a view missing. An absent ID raises a NullPointerException carrying its resource name. All
 * view fields are final and set once in the constructor.
 */
package com.ralbenor.alarms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenor.alarms.R;

public final class FragmentSleepBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonSleepActionStart;

  @NonNull
  public final Button buttonSleepActionStop;

  @NonNull
  public final Button buttonSleepFive;

  @NonNull
  public final Button buttonSleepFour;

  @NonNull
  public final Button buttonSleepOne;

  @NonNull
  public final Button buttonSleepSix;

  @NonNull
  public final Button buttonSleepThree;

  @NonNull
  public final Button buttonSleepTwo;

  @NonNull
  public final TextView textviewSleepTime;

  private FragmentSleepBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonSleepActionStart, @NonNull Button buttonSleepActionStop,
      @NonNull Button buttonSleepFive, @NonNull Button buttonSleepFour,
      @NonNull Button buttonSleepOne, @NonNull Button buttonSleepSix,
      @NonNull Button buttonSleepThree, @NonNull Button buttonSleepTwo,
      @NonNull TextView textviewSleepTime) {
    this.rootView = rootView;
    this.buttonSleepActionStart = buttonSleepActionStart;
    this.buttonSleepActionStop = buttonSleepActionStop;
    this.buttonSleepFive = buttonSleepFive;
    this.buttonSleepFour = buttonSleepFour;
    this.buttonSleepOne = buttonSleepOne;
    this.buttonSleepSix = buttonSleepSix;
    this.buttonSleepThree = buttonSleepThree;
    this.buttonSleepTwo = buttonSleepTwo;
    this.textviewSleepTime = textviewSleepTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSleepBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the caller must attach getRoot() to a hierarchy for the screen
    // to show it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSleepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout's own root, which bind expects. Attaching,
    // if asked, happens afterwards through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_sleep, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSleepBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so when a check breaks out it still holds the ID that failed.
    int id;
    missingId: {
      // Lookups go start, stop, five, four, one, six, three, two, time, which is not numeric
      // order. With button_sleep_two and textview_sleep_time both absent, only button_sleep_two is
      // reported.
      id = R.id.button_sleep_action_start;
      Button buttonSleepActionStart = ViewBindings.findChildViewById(rootView, id);
      if (buttonSleepActionStart == null) {
        break missingId;
      }

      id = R.id.button_sleep_action_stop;
      Button buttonSleepActionStop = ViewBindings.findChildViewById(rootView, id);
      if (buttonSleepActionStop == null) {
        break missingId;
      }

      id = R.id.button_sleep_five;
      Button buttonSleepFive = ViewBindings.findChildViewById(rootView, id);
      if (buttonSleepFive == null) {
        break missingId;
      }

      id = R.id.button_sleep_four;
      Button buttonSleepFour = ViewBindings.findChildViewById(rootView, id);
      if (buttonSleepFour == null) {
        break missingId;
      }

      id = R.id.button_sleep_one;
      Button buttonSleepOne = ViewBindings.findChildViewById(rootView, id);
      if (buttonSleepOne == null) {
        break missingId;
      }

      id = R.id.button_sleep_six;
      Button buttonSleepSix = ViewBindings.findChildViewById(rootView, id);
      if (buttonSleepSix == null) {
        break missingId;
      }

      id = R.id.button_sleep_three;
      Button buttonSleepThree = ViewBindings.findChildViewById(rootView, id);
      if (buttonSleepThree == null) {
        break missingId;
      }

      id = R.id.button_sleep_two;
      Button buttonSleepTwo = ViewBindings.findChildViewById(rootView, id);
      if (buttonSleepTwo == null) {
        break missingId;
      }

      id = R.id.textview_sleep_time;
      TextView textviewSleepTime = ViewBindings.findChildViewById(rootView, id);
      if (textviewSleepTime == null) {
        break missingId;
      }

      // Reached only after all nine checks pass; the root must be a ConstraintLayout or the cast
      // throws ClassCastException.
      return new FragmentSleepBinding((ConstraintLayout) rootView, buttonSleepActionStart,
          buttonSleepActionStop, buttonSleepFive, buttonSleepFour, buttonSleepOne, buttonSleepSix,
          buttonSleepThree, buttonSleepTwo, textviewSleepTime);
    }
    // Resolves the integer ID back to its full resource name, so the error names the view (for
    // example one ending in id/button_sleep_two) rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
