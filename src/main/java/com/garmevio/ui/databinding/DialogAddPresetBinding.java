/*
 * Holds typed references to the views of the dialog_add_preset layout: a text field, an error text
 * and two text buttons under a LinearLayout root. Both inflate overloads end in bind, which looks
 * up each required child by id and either builds the binding or throws, naming the first view it
 * could not find. The views are looked up once, so the fields stay valid only while that view tree
 * is in use.
 */
package com.garmevio.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmevio.ui.R;

public final class DialogAddPresetBinding implements ViewBinding {
  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnSave;

  @NonNull
  public final EditText etPresetName;

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvPresetNameError;

  private DialogAddPresetBinding(@NonNull LinearLayout rootView, @NonNull TextView btnCancel,
      @NonNull TextView btnSave, @NonNull EditText etPresetName,
      @NonNull TextView tvPresetNameError) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnSave = btnSave;
    this.etPresetName = etPresetName;
    this.tvPresetNameError = tvPresetNameError;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAddPresetBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAddPresetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so that the root's layout params still come from parent; attaching
    // happens by hand, and attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_add_preset, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAddPresetBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.btnCancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnSave;
      TextView btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.etPresetName;
      EditText etPresetName = ViewBindings.findChildViewById(rootView, id);
      if (etPresetName == null) {
        break missingId;
      }

      id = R.id.tvPresetNameError;
      TextView tvPresetNameError = ViewBindings.findChildViewById(rootView, id);
      if (tvPresetNameError == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root type fails with
      // ClassCastException.
      return new DialogAddPresetBinding((LinearLayout) rootView, btnCancel, btnSave, etPresetName,
          tvPresetNameError);
    }
    // Reached only through a break, with id still holding the view that was not found;
    // getResourceName turns it into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
