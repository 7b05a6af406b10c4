/*
 * Provides the typed view holder for the user_id_fragment layout, with one final reference each
 * for the continue button, two guidelines, the support-code input and its layout, and two text
 * views. The inflate and bind overloads that take no component pass
 * DataBindingUtil.getDefaultComponent() to the deprecated overloads. Those overloads hand the
 * layout resource to ViewDataBinding.inflateInternal, or look up the binding for an inflated view.
 * Subclasses find the views and supply them through the protected constructor, so this type holds
 * no lookup logic of its own.
 */
package com.ralbenor.garnolix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.ralbenor.garnolix.R;

public abstract class UserIdFragmentBinding extends ViewDataBinding {
  @NonNull
  public final Button buttonContinue;

  @NonNull
  public final Guideline guidelineLeft;

  @NonNull
  public final Guideline guidelineRight;

  @NonNull
  public final TextInputEditText textinputSupportCode;

  @NonNull
  public final TextInputLayout textinputlayoutSupportCode;

  @NonNull
  public final TextView textviewInfo;

  @NonNull
  public final TextView textviewTitle;

  protected UserIdFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button buttonContinue, Guideline guidelineLeft, Guideline guidelineRight,
      TextInputEditText textinputSupportCode, TextInputLayout textinputlayoutSupportCode,
      TextView textviewInfo, TextView textviewTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonContinue = buttonContinue;
    this.guidelineLeft = guidelineLeft;
    this.guidelineRight = guidelineRight;
    this.textinputSupportCode = textinputSupportCode;
    this.textinputlayoutSupportCode = textinputlayoutSupportCode;
    this.textviewInfo = textviewInfo;
    this.textviewTitle = textviewTitle;
  }

  @NonNull
  public static UserIdFragmentBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    // Passing the process-wide default component means a component set through
    // DataBindingUtil.setDefaultComponent also applies to this convenience call.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.user_id_fragment, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static UserIdFragmentBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    // The base class picks the binding class registered for this layout, so the returned object is
    // one of the concrete subclasses rather than this abstract type.
    return ViewDataBinding.<UserIdFragmentBinding>inflateInternal(inflater, R.layout.user_id_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static UserIdFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.user_id_fragment, null, false, component)
   */
  @NonNull
  @Deprecated
  public static UserIdFragmentBinding inflate(@NonNull LayoutInflater inflater, Object component) {
    // A null parent with attachToRoot false leaves the root view unattached, so the caller must
    // add getRoot() to a container itself.
    return ViewDataBinding.<UserIdFragmentBinding>inflateInternal(inflater, R.layout.user_id_fragment, null, false, component);
  }

  public static UserIdFragmentBinding bind(@NonNull View view) {
    // Uses the same default-component delegation as inflate. The view must be the root of an
    // already inflated user_id_fragment layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static UserIdFragmentBinding bind(@NonNull View view, Object component) {
    // The base bind resolves the binding for this layout id and view. The cast relies on that
    // binding being a subclass of this type.
    return (UserIdFragmentBinding)bind(component, view, R.layout.user_id_fragment);
  }
}
