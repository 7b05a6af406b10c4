/*
 * Connects the settings screen's layout to typed view references. inflate loads the
 * fragment_settings layout and passes its root to bind. bind looks up each required child by id
 * and hands them all to the private constructor, which stores them in public final fields. Because
 * bind is the only path to an instance, no object ever exists with a null view field. If any id is
 * absent from the tree, bind throws a NullPointerException naming that id instead of returning.
 */
package com.garmevio.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmevio.ui.R;

/**
 * Holds nothing but the view references fixed at construction. It sets no listeners and changes no
 * view content, so all behaviour comes from the code that reads these fields.
 */
public final class FragmentSettingsBinding implements ViewBinding {
  /**
   * Top of the inflated tree, returned by getRoot. bind casts the view it receives to
   * ConstraintLayout only after every lookup, so a root of another type fails there with a
   * ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * First view that bind checks. If the given view has no child with this id, the error names
   * appSettingsTitle and no later lookup runs.
   */
  @NonNull
  public final TextView appSettingsTitle;

  /**
   * The four CheckBox fields are handed over with whatever checked state the layout gives them.
   * Reading, setting and reacting to that state is left to callers.
   */
  @NonNull
  public final CheckBox cbAutoStandby;

  @NonNull
  public final CheckBox cbMacAddresses;

  @NonNull
  public final CheckBox cbShareUsageData;

  @NonNull
  public final CheckBox cbSideTone;

  /**
   * Held like any other field; this class adds nothing to this FrameLayout and keeps no reference
   * to what callers place inside it.
   */
  @NonNull
  public final FrameLayout flFragment;

  @NonNull
  public final TextView informationTitle;

  /**
   * Plain ImageView with no click handling attached here; any reaction to taps must be registered
   * by the user of the binding.
   */
  @NonNull
  public final ImageView ivBack;

  /**
   * The RelativeLayout fields are containers found by id like the leaf views. Each must be present
   * even if a caller only ever touches its children.
   */
  @NonNull
  public final RelativeLayout rlAppAppearance;

  @NonNull
  public final RelativeLayout rlAutoStandby;

  @NonNull
  public final RelativeLayout rlMacAddresses;

  @NonNull
  public final RelativeLayout rlShareUsageData;

  @NonNull
  public final RelativeLayout rlSideTone;

  @NonNull
  public final RelativeLayout rlTopBar;

  @NonNull
  public final RelativeLayout rlVa;

  /**
   * No adapter or layout manager is set here, so this RecyclerView shows no items until a caller
   * supplies them.
   */
  @NonNull
  public final RecyclerView rvFirmwareSource;

  @NonNull
  public final TextView tvAboutTheApp;

  @NonNull
  public final TextView tvAcknowledgements;

  @NonNull
  public final TextView tvAppAppeareance;

  @NonNull
  public final TextView tvAutoStandby;

  @NonNull
  public final TextView tvBetaTestFeatures;

  @NonNull
  public final TextView tvContactUs;

  @NonNull
  public final TextView tvFactoryReset;

  @NonNull
  public final TextView tvFirmwareSource;

  @NonNull
  public final TextView tvHelp;

  @NonNull
  public final TextView tvMacAddresses;

  @NonNull
  public final TextView tvNotConnectedAppAppearance;

  @NonNull
  public final TextView tvNotConnectedVaAppAppearance;

  @NonNull
  public final TextView tvPrivacyPolicy;

  @NonNull
  public final TextView tvResetApp;

  @NonNull
  public final TextView tvShareUsageData;

  @NonNull
  public final TextView tvShowCertificateSettings;

  @NonNull
  public final TextView tvSideTone;

  @NonNull
  public final TextView tvTermsAndConditions;

  @NonNull
  public final TextView tvUninstallBetaFeatures;

  @NonNull
  public final TextView tvUpdateFirmware;

  @NonNull
  public final TextView tvUserAgreement;

  @NonNull
  public final TextView tvVaAppAppearance;

  @NonNull
  public final TextView tvVaType;

  @NonNull
  public final TextView tvVoiceAssistant;

  /**
   * Last view bind looks up; once it is found, every field has a non-null value and the
   * constructor is called.
   */
  @NonNull
  public final TextView voiceAssistantTitle;

  /**
   * Private, so instances come only from bind. It stores each argument without checking it and
   * relies on bind having already rejected nulls.
   */
  private FragmentSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView appSettingsTitle, @NonNull CheckBox cbAutoStandby,
      @NonNull CheckBox cbMacAddresses, @NonNull CheckBox cbShareUsageData,
      @NonNull CheckBox cbSideTone, @NonNull FrameLayout flFragment,
      @NonNull TextView informationTitle, @NonNull ImageView ivBack,
      @NonNull RelativeLayout rlAppAppearance, @NonNull RelativeLayout rlAutoStandby,
      @NonNull RelativeLayout rlMacAddresses, @NonNull RelativeLayout rlShareUsageData,
      @NonNull RelativeLayout rlSideTone, @NonNull RelativeLayout rlTopBar,
      @NonNull RelativeLayout rlVa, @NonNull RecyclerView rvFirmwareSource,
      @NonNull TextView tvAboutTheApp, @NonNull TextView tvAcknowledgements,
      @NonNull TextView tvAppAppeareance, @NonNull TextView tvAutoStandby,
      @NonNull TextView tvBetaTestFeatures, @NonNull TextView tvContactUs,
      @NonNull TextView tvFactoryReset, @NonNull TextView tvFirmwareSource,
      @NonNull TextView tvHelp, @NonNull TextView tvMacAddresses,
      @NonNull TextView tvNotConnectedAppAppearance,
      @NonNull TextView tvNotConnectedVaAppAppearance, @NonNull TextView tvPrivacyPolicy,
      @NonNull TextView tvResetApp, @NonNull TextView tvShareUsageData,
      @NonNull TextView tvShowCertificateSettings, @NonNull TextView tvSideTone,
      @NonNull TextView tvTermsAndConditions, @NonNull TextView tvUninstallBetaFeatures,
      @NonNull TextView tvUpdateFirmware, @NonNull TextView tvUserAgreement,
      @NonNull TextView tvVaAppAppearance, @NonNull TextView tvVaType,
      @NonNull TextView tvVoiceAssistant, @NonNull TextView voiceAssistantTitle) {
    // Assignments follow the parameter list, which must match the argument order at the call in
    // bind. Swapping two arguments of the same type, such as two TextViews, would still compile
    // but store each view in the other's field.
    this.rootView = rootView;
    this.appSettingsTitle = appSettingsTitle;
    this.cbAutoStandby = cbAutoStandby;
    this.cbMacAddresses = cbMacAddresses;
    this.cbShareUsageData = cbShareUsageData;
    this.cbSideTone = cbSideTone;
    this.flFragment = flFragment;
    this.informationTitle = informationTitle;
    this.ivBack = ivBack;
    this.rlAppAppearance = rlAppAppearance;
    this.rlAutoStandby = rlAutoStandby;
    this.rlMacAddresses = rlMacAddresses;
    this.rlShareUsageData = rlShareUsageData;
    this.rlSideTone = rlSideTone;
    this.rlTopBar = rlTopBar;
    this.rlVa = rlVa;
    this.rvFirmwareSource = rvFirmwareSource;
    this.tvAboutTheApp = tvAboutTheApp;
    this.tvAcknowledgements = tvAcknowledgements;
    this.tvAppAppeareance = tvAppAppeareance;
    this.tvAutoStandby = tvAutoStandby;
    this.tvBetaTestFeatures = tvBetaTestFeatures;
    this.tvContactUs = tvContactUs;
    this.tvFactoryReset = tvFactoryReset;
    this.tvFirmwareSource = tvFirmwareSource;
    this.tvHelp = tvHelp;
    this.tvMacAddresses = tvMacAddresses;
    this.tvNotConnectedAppAppearance = tvNotConnectedAppAppearance;
    this.tvNotConnectedVaAppAppearance = tvNotConnectedVaAppAppearance;
    this.tvPrivacyPolicy = tvPrivacyPolicy;
    this.tvResetApp = tvResetApp;
    this.tvShareUsageData = tvShareUsageData;
    this.tvShowCertificateSettings = tvShowCertificateSettings;
    this.tvSideTone = tvSideTone;
    this.tvTermsAndConditions = tvTermsAndConditions;
    this.tvUninstallBetaFeatures = tvUninstallBetaFeatures;
    this.tvUpdateFirmware = tvUpdateFirmware;
    this.tvUserAgreement = tvUserAgreement;
    this.tvVaAppAppearance = tvVaAppAppearance;
    this.tvVaType = tvVaType;
    this.tvVoiceAssistant = tvVoiceAssistant;
    this.voiceAssistantTitle = voiceAssistantTitle;
  }

  /**
   * Returns the same ConstraintLayout on every call: the view passed to bind, or the one inflate
   * produced. This meets the ViewBinding contract.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater cannot resolve the root's layout parameters from the XML against
   * a ViewGroup. Use the three-argument form when a parent is available.
   */
  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, because the root is then added with
   * parent.addView. A null parent with attachToParent false behaves like the one-argument
   * overload.
   */
  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout parameters from parent
    // while still returning the inflated root. Attaching during inflation would make inflate
    // return parent instead, and bind would search the wrong view.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    if (attachToParent) {
      // addView keeps the layout parameters set during inflation, so the root joins parent sized
      // as its layout declares.
      parent.addView(root);
    }
    // Binding runs after attaching, so if a lookup fails the new root is already a child of parent
    // when the exception leaves.
    return bind(root);
  }

  /**
   * Accepts any already-inflated view whose children carry the expected ids. Lookups run in a
   * fixed order, and the first missing id stops the rest.
   */
  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    // Control leaves this block normally only through the return at its end, so the code after the
    // block runs only after a break. id is assigned before each lookup so that, at a break, it
    // still holds the id that was not found.
    missingId: {
      id = R.id.appSettingsTitle;
      // findChildViewById searches the children of rootView, not rootView itself, and returns null
      // when nothing matches. A rootView that is not a ViewGroup yields null here at once, so the
      // error then names appSettingsTitle.
      TextView appSettingsTitle = ViewBindings.findChildViewById(rootView, id);
      if (appSettingsTitle == null) {
        break missingId;
      }

      id = R.id.cbAutoStandby;
      // The lookup result is cast to the declared type on assignment. A view with this id that is
      // not a CheckBox raises a ClassCastException rather than being reported as missing.
      CheckBox cbAutoStandby = ViewBindings.findChildViewById(rootView, id);
      if (cbAutoStandby == null) {
        break missingId;
      }

      id = R.id.cbMacAddresses;
      CheckBox cbMacAddresses = ViewBindings.findChildViewById(rootView, id);
      if (cbMacAddresses == null) {
        break missingId;
      }

      id = R.id.cbShareUsageData;
      CheckBox cbShareUsageData = ViewBindings.findChildViewById(rootView, id);
      if (cbShareUsageData == null) {
        break missingId;
      }

      id = R.id.cbSideTone;
      CheckBox cbSideTone = ViewBindings.findChildViewById(rootView, id);
      if (cbSideTone == null) {
        break missingId;
      }

      id = R.id.flFragment;
      FrameLayout flFragment = ViewBindings.findChildViewById(rootView, id);
      if (flFragment == null) {
        break missingId;
      }

      id = R.id.informationTitle;
      TextView informationTitle = ViewBindings.findChildViewById(rootView, id);
      if (informationTitle == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      // If the layout holds two views with the same id, the first match found while walking the
      // children in order is the one bound.
      id = R.id.rlAppAppearance;
      RelativeLayout rlAppAppearance = ViewBindings.findChildViewById(rootView, id);
      if (rlAppAppearance == null) {
        break missingId;
      }

      id = R.id.rlAutoStandby;
      RelativeLayout rlAutoStandby = ViewBindings.findChildViewById(rootView, id);
      if (rlAutoStandby == null) {
        break missingId;
      }

      id = R.id.rlMacAddresses;
      RelativeLayout rlMacAddresses = ViewBindings.findChildViewById(rootView, id);
      if (rlMacAddresses == null) {
        break missingId;
      }

      id = R.id.rlShareUsageData;
      RelativeLayout rlShareUsageData = ViewBindings.findChildViewById(rootView, id);
      if (rlShareUsageData == null) {
        break missingId;
      }

      id = R.id.rlSideTone;
      RelativeLayout rlSideTone = ViewBindings.findChildViewById(rootView, id);
      if (rlSideTone == null) {
        break missingId;
      }

      id = R.id.rlTopBar;
      RelativeLayout rlTopBar = ViewBindings.findChildViewById(rootView, id);
      if (rlTopBar == null) {
        break missingId;
      }

      id = R.id.rlVa;
      RelativeLayout rlVa = ViewBindings.findChildViewById(rootView, id);
      if (rlVa == null) {
        break missingId;
      }

      // From here on the lookups are all TextViews; the failure handling is the same, and the
      // order below decides which id is reported when several are absent.
      id = R.id.rvFirmwareSource;
      RecyclerView rvFirmwareSource = ViewBindings.findChildViewById(rootView, id);
      if (rvFirmwareSource == null) {
        break missingId;
      }

      id = R.id.tvAboutTheApp;
      TextView tvAboutTheApp = ViewBindings.findChildViewById(rootView, id);
      if (tvAboutTheApp == null) {
        break missingId;
      }

      id = R.id.tvAcknowledgements;
      TextView tvAcknowledgements = ViewBindings.findChildViewById(rootView, id);
      if (tvAcknowledgements == null) {
        break missingId;
      }

      id = R.id.tvAppAppeareance;
      TextView tvAppAppeareance = ViewBindings.findChildViewById(rootView, id);
      if (tvAppAppeareance == null) {
        break missingId;
      }

      id = R.id.tvAutoStandby;
      TextView tvAutoStandby = ViewBindings.findChildViewById(rootView, id);
      if (tvAutoStandby == null) {
        break missingId;
      }

      id = R.id.tvBetaTestFeatures;
      TextView tvBetaTestFeatures = ViewBindings.findChildViewById(rootView, id);
      if (tvBetaTestFeatures == null) {
        break missingId;
      }

      id = R.id.tvContactUs;
      TextView tvContactUs = ViewBindings.findChildViewById(rootView, id);
      if (tvContactUs == null) {
        break missingId;
      }

      id = R.id.tvFactoryReset;
      TextView tvFactoryReset = ViewBindings.findChildViewById(rootView, id);
      if (tvFactoryReset == null) {
        break missingId;
      }

      id = R.id.tvFirmwareSource;
      TextView tvFirmwareSource = ViewBindings.findChildViewById(rootView, id);
      if (tvFirmwareSource == null) {
        break missingId;
      }

      id = R.id.tvHelp;
      TextView tvHelp = ViewBindings.findChildViewById(rootView, id);
      if (tvHelp == null) {
        break missingId;
      }

      id = R.id.tvMacAddresses;
      TextView tvMacAddresses = ViewBindings.findChildViewById(rootView, id);
      if (tvMacAddresses == null) {
        break missingId;
      }

      id = R.id.tvNotConnectedAppAppearance;
      TextView tvNotConnectedAppAppearance = ViewBindings.findChildViewById(rootView, id);
      if (tvNotConnectedAppAppearance == null) {
        break missingId;
      }

      id = R.id.tvNotConnectedVaAppAppearance;
      TextView tvNotConnectedVaAppAppearance = ViewBindings.findChildViewById(rootView, id);
      if (tvNotConnectedVaAppAppearance == null) {
        break missingId;
      }

      id = R.id.tvPrivacyPolicy;
      TextView tvPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.tvResetApp;
      TextView tvResetApp = ViewBindings.findChildViewById(rootView, id);
      if (tvResetApp == null) {
        break missingId;
      }

      id = R.id.tvShareUsageData;
      TextView tvShareUsageData = ViewBindings.findChildViewById(rootView, id);
      if (tvShareUsageData == null) {
        break missingId;
      }

      id = R.id.tvShowCertificateSettings;
      TextView tvShowCertificateSettings = ViewBindings.findChildViewById(rootView, id);
      if (tvShowCertificateSettings == null) {
        break missingId;
      }

      id = R.id.tvSideTone;
      TextView tvSideTone = ViewBindings.findChildViewById(rootView, id);
      if (tvSideTone == null) {
        break missingId;
      }

      id = R.id.tvTermsAndConditions;
      TextView tvTermsAndConditions = ViewBindings.findChildViewById(rootView, id);
      if (tvTermsAndConditions == null) {
        break missingId;
      }

      id = R.id.tvUninstallBetaFeatures;
      TextView tvUninstallBetaFeatures = ViewBindings.findChildViewById(rootView, id);
      if (tvUninstallBetaFeatures == null) {
        break missingId;
      }

      id = R.id.tvUpdateFirmware;
      TextView tvUpdateFirmware = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateFirmware == null) {
        break missingId;
      }

      id = R.id.tvUserAgreement;
      TextView tvUserAgreement = ViewBindings.findChildViewById(rootView, id);
      if (tvUserAgreement == null) {
        break missingId;
      }

      id = R.id.tvVaAppAppearance;
      TextView tvVaAppAppearance = ViewBindings.findChildViewById(rootView, id);
      if (tvVaAppAppearance == null) {
        break missingId;
      }

      id = R.id.tvVaType;
      TextView tvVaType = ViewBindings.findChildViewById(rootView, id);
      if (tvVaType == null) {
        break missingId;
      }

      id = R.id.tvVoiceAssistant;
      TextView tvVoiceAssistant = ViewBindings.findChildViewById(rootView, id);
      if (tvVoiceAssistant == null) {
        break missingId;
      }

      id = R.id.voiceAssistantTitle;
      TextView voiceAssistantTitle = ViewBindings.findChildViewById(rootView, id);
      if (voiceAssistantTitle == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded. The cast to ConstraintLayout comes last, so a
      // root of another type passes every lookup before failing here.
      return new FragmentSettingsBinding((ConstraintLayout) rootView, appSettingsTitle,
          cbAutoStandby, cbMacAddresses, cbShareUsageData, cbSideTone, flFragment, informationTitle,
          ivBack, rlAppAppearance, rlAutoStandby, rlMacAddresses, rlShareUsageData, rlSideTone,
          rlTopBar, rlVa, rvFirmwareSource, tvAboutTheApp, tvAcknowledgements, tvAppAppeareance,
          tvAutoStandby, tvBetaTestFeatures, tvContactUs, tvFactoryReset, tvFirmwareSource, tvHelp,
          tvMacAddresses, tvNotConnectedAppAppearance, tvNotConnectedVaAppAppearance,
          tvPrivacyPolicy, tvResetApp, tvShareUsageData, tvShowCertificateSettings, tvSideTone,
          tvTermsAndConditions, tvUninstallBetaFeatures, tvUpdateFirmware, tvUserAgreement,
          tvVaAppAppearance, tvVaType, tvVoiceAssistant, voiceAssistantTitle);
    }
    // getResourceName gives the id in package:type/entry form. For example, if cbSideTone is the
    // first one absent, the message ends in id/cbSideTone.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers of inflate or bind receive either a
    // complete binding or an exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
