/*
 * Binds the dialog_thirdparty_signin layout, whose root is a ScrollView, to typed fields: a login
 * button, username and password edit texts, and the TextInputLayout around each. inflate creates
 * the tree and optionally attaches it, then bind resolves each child by ID. bind returns a binding
 * only when every child is present and throws otherwise. The root appears twice, as rootView and
 * as constraintlayoutDialogTidalSignin.
 */
package com.ralbenor.nstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.ralbenor.nstream.R;

public final class DialogThirdpartySigninBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button buttonDialogSignupLogin;

  @NonNull
  public final ScrollView constraintlayoutDialogTidalSignin;

  @NonNull
  public final TextInputEditText edittextDialogSignupPassword;

  @NonNull
  public final TextInputEditText edittextDialogSignupUsername;

  @NonNull
  public final TextInputLayout textInputLayoutPassword;

  @NonNull
  public final TextInputLayout textInputLayoutUsername;

  private DialogThirdpartySigninBinding(@NonNull ScrollView rootView,
      @NonNull Button buttonDialogSignupLogin,
      @NonNull ScrollView constraintlayoutDialogTidalSignin,
      @NonNull TextInputEditText edittextDialogSignupPassword,
      @NonNull TextInputEditText edittextDialogSignupUsername,
      @NonNull TextInputLayout textInputLayoutPassword,
      @NonNull TextInputLayout textInputLayoutUsername) {
    this.rootView = rootView;
    this.buttonDialogSignupLogin = buttonDialogSignupLogin;
    this.constraintlayoutDialogTidalSignin = constraintlayoutDialogTidalSignin;
    this.edittextDialogSignupPassword = edittextDialogSignupPassword;
    this.edittextDialogSignupUsername = edittextDialogSignupUsername;
    this.textInputLayoutPassword = textInputLayoutPassword;
    this.textInputLayoutUsername = textInputLayoutUsername;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogThirdpartySigninBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogThirdpartySigninBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps root as the layout's ScrollView, which bind needs. Manual
    // addView follows only when asked, and parent must then be non-null.
    View root = inflater.inflate(R.layout.dialog_thirdparty_signin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogThirdpartySigninBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the ID of the lookup in progress, so a break leaves it naming the missing
    // view. The button is checked first, then the two edit texts, then the two layouts.
    missingId: {
      id = R.id.button_dialog_signup_login;
      Button buttonDialogSignupLogin = ViewBindings.findChildViewById(rootView, id);
      if (buttonDialogSignupLogin == null) {
        break missingId;
      }

      // This field is the root view cast to ScrollView, not a looked-up child. It needs no null
      // check and throws ClassCastException if the root has another type.
      ScrollView constraintlayoutDialogTidalSignin = (ScrollView) rootView;

      id = R.id.edittext_dialog_signup_password;
      // Searches below rootView for the password field. A null result ends the block with id still
      // set to this ID.
      TextInputEditText edittextDialogSignupPassword = ViewBindings.findChildViewById(rootView, id);
      if (edittextDialogSignupPassword == null) {
        break missingId;
      }

      id = R.id.edittext_dialog_signup_username;
      TextInputEditText edittextDialogSignupUsername = ViewBindings.findChildViewById(rootView, id);
      if (edittextDialogSignupUsername == null) {
        break missingId;
      }

      id = R.id.textInputLayout_password;
      // TextInputLayout is the wrapper around an edit text; each wrapper is looked up separately
      // by its own ID.
      TextInputLayout textInputLayoutPassword = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutPassword == null) {
        break missingId;
      }

      id = R.id.textInputLayout_username;
      TextInputLayout textInputLayoutUsername = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutUsername == null) {
        break missingId;
      }

      // The root is passed twice: as rootView, which getRoot returns, and as the
      // constraintlayoutDialogTidalSignin field.
      return new DialogThirdpartySigninBinding((ScrollView) rootView, buttonDialogSignupLogin,
          constraintlayoutDialogTidalSignin, edittextDialogSignupPassword,
          edittextDialogSignupUsername, textInputLayoutPassword, textInputLayoutUsername);
    }
    // Converts the failing ID to its resource name so the exception message says which view is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
