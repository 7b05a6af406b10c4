/*
 * Declares the data-binding contract for the voice assistant screen: twenty typed view fields, a
 * bindable view-model slot, and static factories. Every inflate and bind factory ends in
 * ViewDataBinding, which inflates or binds the fragment_voice_assistant layout. It returns the
 * binding class the library maps to that layout, and that class must implement setViewModel. The
 * overloads without a component fetch DataBindingUtil's default component and delegate to the
 * deprecated overloads, which take the component explicitly.
 */
package com.garmevio.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garmevio.ui.R;
import com.garmevio.voiceassistant.VoiceAssistantViewModel;

public abstract class FragmentVoiceAssistantBinding extends ViewDataBinding {
  @NonNull
  public final RadioButton amazonAlexaButton;

  @NonNull
  public final Button appButton;

  @NonNull
  public final View appDivider;

  @NonNull
  public final TextView appText;

  @NonNull
  public final RadioGroup assistantRadioGroup;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final Button firmwareButton;

  @NonNull
  public final View firmwareDivider;

  @NonNull
  public final TextView firmwareText;

  @NonNull
  public final RadioButton googleAssistantButton;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final RadioButton localAssistantButton;

  @NonNull
  public final View localDivider;

  @NonNull
  public final TextView localText;

  @NonNull
  public final TextView pairingText;

  @NonNull
  public final Button proceedButton;

  @NonNull
  public final RelativeLayout rlTopBar;

  @NonNull
  public final Button settingsButton;

  @NonNull
  public final TextView settingsText;

  @Bindable
  protected VoiceAssistantViewModel mViewModel;

  /**
   * The root, component and local field count go straight to the base class. The count tells the
   * base how many observable local fields it tracks, so the number must match what the concrete
   * binding watches.
   */
  protected FragmentVoiceAssistantBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RadioButton amazonAlexaButton, Button appButton, View appDivider,
      TextView appText, RadioGroup assistantRadioGroup, ImageView backButton, Button firmwareButton,
      View firmwareDivider, TextView firmwareText, RadioButton googleAssistantButton,
      Guideline guidelineEnd, Guideline guidelineStart, RadioButton localAssistantButton,
      View localDivider, TextView localText, TextView pairingText, Button proceedButton,
      RelativeLayout rlTopBar, Button settingsButton, TextView settingsText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.amazonAlexaButton = amazonAlexaButton;
    this.appButton = appButton;
    this.appDivider = appDivider;
    this.appText = appText;
    this.assistantRadioGroup = assistantRadioGroup;
    this.backButton = backButton;
    this.firmwareButton = firmwareButton;
    this.firmwareDivider = firmwareDivider;
    this.firmwareText = firmwareText;
    this.googleAssistantButton = googleAssistantButton;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.localAssistantButton = localAssistantButton;
    this.localDivider = localDivider;
    this.localText = localText;
    this.pairingText = pairingText;
    this.proceedButton = proceedButton;
    this.rlTopBar = rlTopBar;
    this.settingsButton = settingsButton;
    this.settingsText = settingsText;
  }

  /**
   * The concrete binding for this layout implements this. The annotation allows null, so a model
   * can be cleared.
   */
  public abstract void setViewModel(@Nullable VoiceAssistantViewModel viewModel);

  @Nullable
  public VoiceAssistantViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentVoiceAssistantBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is whatever was registered with DataBindingUtil.setDefaultComponent,
    // and it may be null if none was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentVoiceAssistantBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and binds the resulting view; with attachToRoot true the
    // view is also added to root. The explicit type argument narrows the returned binding to this
    // class.
    return ViewDataBinding.<FragmentVoiceAssistantBinding>inflateInternal(inflater, R.layout.fragment_voice_assistant, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentVoiceAssistantBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentVoiceAssistantBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the view is inflated detached and without parent layout params.
    return ViewDataBinding.<FragmentVoiceAssistantBinding>inflateInternal(inflater, R.layout.fragment_voice_assistant, null, false, component);
  }

  @NonNull
  public static FragmentVoiceAssistantBinding bind(@NonNull View view) {
    // Binds a view that is already inflated instead of creating a new one, using the default
    // component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentVoiceAssistantBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding.bind resolves the binding for this layout id from the view and component,
    // and the cast narrows its base-type result to this class.
    return (FragmentVoiceAssistantBinding)bind(component, view, R.layout.fragment_voice_assistant);
  }
}
