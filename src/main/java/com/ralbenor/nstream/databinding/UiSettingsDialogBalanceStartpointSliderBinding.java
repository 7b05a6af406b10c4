/*
 * Plain view binding for the balance slider layout. It inflates
 * R.layout.ui_settings__dialog_balance_startpoint_slider, then bind looks up the three value
 * labels and the StartPointSeekBar under the root and wraps them with the root RelativeLayout. The
 * first view that cannot be found ends bind with a NullPointerException naming its resource id, so
 * a returned binding always has every field set.
 */
package com.ralbenor.nstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenor.nstream.R;
import com.vashisthg.startpointseekbar.StartPointSeekBar;

public final class UiSettingsDialogBalanceStartpointSliderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView currentValue;

  @NonNull
  public final TextView maxValue;

  @NonNull
  public final TextView minValue;

  @NonNull
  public final StartPointSeekBar seekBar;

  private UiSettingsDialogBalanceStartpointSliderBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView currentValue, @NonNull TextView maxValue, @NonNull TextView minValue,
      @NonNull StartPointSeekBar seekBar) {
    this.rootView = rootView;
    this.currentValue = currentValue;
    this.maxValue = maxValue;
    this.minValue = minValue;
    this.seekBar = seekBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the RelativeLayout that bind received, which is the top of the inflated tree.
    return rootView;
  }

  @NonNull
  public static UiSettingsDialogBalanceStartpointSliderBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiSettingsDialogBalanceStartpointSliderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with the parent only for layout parameters and attaches by hand afterwards. With
    // attachToParent true and a null parent, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.ui_settings__dialog_balance_startpoint_slider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiSettingsDialogBalanceStartpointSliderBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so after a break it still holds the id that failed.
    missingId: {
      id = R.id.current_value;
      TextView currentValue = ViewBindings.findChildViewById(rootView, id);
      if (currentValue == null) {
        break missingId;
      }

      id = R.id.max_value;
      TextView maxValue = ViewBindings.findChildViewById(rootView, id);
      if (maxValue == null) {
        break missingId;
      }

      id = R.id.min_value;
      TextView minValue = ViewBindings.findChildViewById(rootView, id);
      if (minValue == null) {
        break missingId;
      }

      id = R.id.seek_bar;
      StartPointSeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a RelativeLayout.
      return new UiSettingsDialogBalanceStartpointSliderBinding((RelativeLayout) rootView,
          currentValue, maxValue, minValue, seekBar);
    }
    // Reached only through a break; converts the numeric id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
