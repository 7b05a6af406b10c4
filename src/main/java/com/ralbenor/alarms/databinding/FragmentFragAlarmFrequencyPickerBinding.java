/*
 * Gives typed access to the fragment_frag_alarm_frequency_picker layout. It holds a
 * ConstraintLayout root with seven day CheckBoxes, seven day TextViews, two Switches with their
 * two TextViews for weekdays and weekend, and one Space. The inflate methods load the layout and
 * pass it to bind, which can also take a view inflated elsewhere. bind resolves the nineteen
 * children by id in a fixed order and stops at the first that is absent, throwing with that id's
 * resource name. Otherwise it hands all nineteen to the private constructor.
 */
package com.ralbenor.alarms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Space;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenor.alarms.R;

public final class FragmentFragAlarmFrequencyPickerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * One CheckBox per weekday; these seven fields are declared and looked up alphabetically by day
   * name, Friday to Wednesday, not in calendar order.
   */
  @NonNull
  public final CheckBox checkboxAlarmFrequencyPickerFriday;

  @NonNull
  public final CheckBox checkboxAlarmFrequencyPickerMonday;

  @NonNull
  public final CheckBox checkboxAlarmFrequencyPickerSaturday;

  @NonNull
  public final CheckBox checkboxAlarmFrequencyPickerSunday;

  @NonNull
  public final CheckBox checkboxAlarmFrequencyPickerThursday;

  @NonNull
  public final CheckBox checkboxAlarmFrequencyPickerTuesday;

  @NonNull
  public final CheckBox checkboxAlarmFrequencyPickerWednesday;

  /**
   * An android.widget.Space, which takes up room in the layout but draws nothing; it is still
   * required, so removing it from the layout makes bind throw.
   */
  @NonNull
  public final Space constraintsAlarmFrequencyPicker;

  /**
   * These are framework android.widget.Switch views, so code reading their state uses Switch and
   * not a compat or Material switch class.
   */
  @NonNull
  public final Switch switchAlarmFrequencyPickerWeekdays;

  @NonNull
  public final Switch switchAlarmFrequencyPickerWeekend;

  /**
   * Seven per-day TextViews, ordered alphabetically by day like the CheckBoxes above.
   */
  @NonNull
  public final TextView textviewAlarmFrequencyPickerFriday;

  @NonNull
  public final TextView textviewAlarmFrequencyPickerMonday;

  @NonNull
  public final TextView textviewAlarmFrequencyPickerSaturday;

  @NonNull
  public final TextView textviewAlarmFrequencyPickerSunday;

  @NonNull
  public final TextView textviewAlarmFrequencyPickerThursday;

  @NonNull
  public final TextView textviewAlarmFrequencyPickerTuesday;

  @NonNull
  public final TextView textviewAlarmFrequencyPickerWednesday;

  /**
   * The texview spelling matches the layout id texview_alarm_frequency_picker_weekdays that bind
   * looks up, so the field and the id are renamed together.
   */
  @NonNull
  public final TextView texviewAlarmFrequencyPickerWeekdays;

  @NonNull
  public final TextView texviewAlarmFrequencyPickerWeekend;

  /**
   * Takes the root plus nineteen views by position; many share a type, so swapping two CheckBox or
   * TextView arguments compiles and silently binds a field to the wrong day.
   */
  private FragmentFragAlarmFrequencyPickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox checkboxAlarmFrequencyPickerFriday,
      @NonNull CheckBox checkboxAlarmFrequencyPickerMonday,
      @NonNull CheckBox checkboxAlarmFrequencyPickerSaturday,
      @NonNull CheckBox checkboxAlarmFrequencyPickerSunday,
      @NonNull CheckBox checkboxAlarmFrequencyPickerThursday,
      @NonNull CheckBox checkboxAlarmFrequencyPickerTuesday,
      @NonNull CheckBox checkboxAlarmFrequencyPickerWednesday,
      @NonNull Space constraintsAlarmFrequencyPicker,
      @NonNull Switch switchAlarmFrequencyPickerWeekdays,
      @NonNull Switch switchAlarmFrequencyPickerWeekend,
      @NonNull TextView textviewAlarmFrequencyPickerFriday,
      @NonNull TextView textviewAlarmFrequencyPickerMonday,
      @NonNull TextView textviewAlarmFrequencyPickerSaturday,
      @NonNull TextView textviewAlarmFrequencyPickerSunday,
      @NonNull TextView textviewAlarmFrequencyPickerThursday,
      @NonNull TextView textviewAlarmFrequencyPickerTuesday,
      @NonNull TextView textviewAlarmFrequencyPickerWednesday,
      @NonNull TextView texviewAlarmFrequencyPickerWeekdays,
      @NonNull TextView texviewAlarmFrequencyPickerWeekend) {
    // Assignments only; no view is checked here because bind has already turned any null lookup
    // into a throw before calling.
    this.rootView = rootView;
    this.checkboxAlarmFrequencyPickerFriday = checkboxAlarmFrequencyPickerFriday;
    this.checkboxAlarmFrequencyPickerMonday = checkboxAlarmFrequencyPickerMonday;
    this.checkboxAlarmFrequencyPickerSaturday = checkboxAlarmFrequencyPickerSaturday;
    this.checkboxAlarmFrequencyPickerSunday = checkboxAlarmFrequencyPickerSunday;
    this.checkboxAlarmFrequencyPickerThursday = checkboxAlarmFrequencyPickerThursday;
    this.checkboxAlarmFrequencyPickerTuesday = checkboxAlarmFrequencyPickerTuesday;
    this.checkboxAlarmFrequencyPickerWednesday = checkboxAlarmFrequencyPickerWednesday;
    this.constraintsAlarmFrequencyPicker = constraintsAlarmFrequencyPicker;
    this.switchAlarmFrequencyPickerWeekdays = switchAlarmFrequencyPickerWeekdays;
    this.switchAlarmFrequencyPickerWeekend = switchAlarmFrequencyPickerWeekend;
    this.textviewAlarmFrequencyPickerFriday = textviewAlarmFrequencyPickerFriday;
    this.textviewAlarmFrequencyPickerMonday = textviewAlarmFrequencyPickerMonday;
    this.textviewAlarmFrequencyPickerSaturday = textviewAlarmFrequencyPickerSaturday;
    this.textviewAlarmFrequencyPickerSunday = textviewAlarmFrequencyPickerSunday;
    this.textviewAlarmFrequencyPickerThursday = textviewAlarmFrequencyPickerThursday;
    this.textviewAlarmFrequencyPickerTuesday = textviewAlarmFrequencyPickerTuesday;
    this.textviewAlarmFrequencyPickerWednesday = textviewAlarmFrequencyPickerWednesday;
    this.texviewAlarmFrequencyPickerWeekdays = texviewAlarmFrequencyPickerWeekdays;
    this.texviewAlarmFrequencyPickerWeekend = texviewAlarmFrequencyPickerWeekend;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same ConstraintLayout that bind received and cast, which is the view a host
    // places on screen.
    return rootView;
  }

  @NonNull
  public static FragmentFragAlarmFrequencyPickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so the root keeps no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFragAlarmFrequencyPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params at this point; when attachToParent is true it must be
    // non-null, since addView is then called on it, and the returned binding still wraps the
    // layout root.
    View root = inflater.inflate(R.layout.fragment_frag_alarm_frequency_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The order of the checks decides which id is reported: CheckBoxes first, then the Space, the
   * Switches, the day TextViews and the two texview TextViews.
   */
  @NonNull
  public static FragmentFragAlarmFrequencyPickerBinding bind(@NonNull View rootView) {
    // The id of the first missing child is kept for the error message.
    int id;
    missingId: {
      // Each lookup is generic, so the declared type sets the cast; a view with this id that is
      // not a CheckBox makes this assignment throw ClassCastException rather than reaching the
      // missing-id path.
      id = R.id.checkbox_alarm_frequency_picker_friday;
      CheckBox checkboxAlarmFrequencyPickerFriday = ViewBindings.findChildViewById(rootView, id);
      if (checkboxAlarmFrequencyPickerFriday == null) {
        break missingId;
      }

      // Monday is checked second, after Friday, so a missing Friday CheckBox is reported before a
      // missing Monday one.
      id = R.id.checkbox_alarm_frequency_picker_monday;
      CheckBox checkboxAlarmFrequencyPickerMonday = ViewBindings.findChildViewById(rootView, id);
      if (checkboxAlarmFrequencyPickerMonday == null) {
        break missingId;
      }

      id = R.id.checkbox_alarm_frequency_picker_saturday;
      CheckBox checkboxAlarmFrequencyPickerSaturday = ViewBindings.findChildViewById(rootView, id);
      if (checkboxAlarmFrequencyPickerSaturday == null) {
        break missingId;
      }

      id = R.id.checkbox_alarm_frequency_picker_sunday;
      CheckBox checkboxAlarmFrequencyPickerSunday = ViewBindings.findChildViewById(rootView, id);
      if (checkboxAlarmFrequencyPickerSunday == null) {
        break missingId;
      }

      id = R.id.checkbox_alarm_frequency_picker_thursday;
      CheckBox checkboxAlarmFrequencyPickerThursday = ViewBindings.findChildViewById(rootView, id);
      if (checkboxAlarmFrequencyPickerThursday == null) {
        break missingId;
      }

      id = R.id.checkbox_alarm_frequency_picker_tuesday;
      CheckBox checkboxAlarmFrequencyPickerTuesday = ViewBindings.findChildViewById(rootView, id);
      if (checkboxAlarmFrequencyPickerTuesday == null) {
        break missingId;
      }

      id = R.id.checkbox_alarm_frequency_picker_wednesday;
      CheckBox checkboxAlarmFrequencyPickerWednesday = ViewBindings.findChildViewById(rootView, id);
      if (checkboxAlarmFrequencyPickerWednesday == null) {
        break missingId;
      }

      id = R.id.constraints_alarm_frequency_picker;
      Space constraintsAlarmFrequencyPicker = ViewBindings.findChildViewById(rootView, id);
      if (constraintsAlarmFrequencyPicker == null) {
        break missingId;
      }

      // Switch lookups come after the Space, so if both the Space and a Switch are absent, only
      // constraints_alarm_frequency_picker is named.
      id = R.id.switch_alarm_frequency_picker_weekdays;
      Switch switchAlarmFrequencyPickerWeekdays = ViewBindings.findChildViewById(rootView, id);
      if (switchAlarmFrequencyPickerWeekdays == null) {
        break missingId;
      }

      id = R.id.switch_alarm_frequency_picker_weekend;
      Switch switchAlarmFrequencyPickerWeekend = ViewBindings.findChildViewById(rootView, id);
      if (switchAlarmFrequencyPickerWeekend == null) {
        break missingId;
      }

      // Worked case: with the Monday CheckBox present but the Monday and Sunday TextViews absent,
      // the first failing check is textview_alarm_frequency_picker_monday, since Monday precedes
      // Sunday here, and id holds that value at the break.
      id = R.id.textview_alarm_frequency_picker_friday;
      TextView textviewAlarmFrequencyPickerFriday = ViewBindings.findChildViewById(rootView, id);
      if (textviewAlarmFrequencyPickerFriday == null) {
        break missingId;
      }

      id = R.id.textview_alarm_frequency_picker_monday;
      TextView textviewAlarmFrequencyPickerMonday = ViewBindings.findChildViewById(rootView, id);
      if (textviewAlarmFrequencyPickerMonday == null) {
        break missingId;
      }

      id = R.id.textview_alarm_frequency_picker_saturday;
      TextView textviewAlarmFrequencyPickerSaturday = ViewBindings.findChildViewById(rootView, id);
      if (textviewAlarmFrequencyPickerSaturday == null) {
        break missingId;
      }

      id = R.id.textview_alarm_frequency_picker_sunday;
      TextView textviewAlarmFrequencyPickerSunday = ViewBindings.findChildViewById(rootView, id);
      if (textviewAlarmFrequencyPickerSunday == null) {
        break missingId;
      }

      id = R.id.textview_alarm_frequency_picker_thursday;
      TextView textviewAlarmFrequencyPickerThursday = ViewBindings.findChildViewById(rootView, id);
      if (textviewAlarmFrequencyPickerThursday == null) {
        break missingId;
      }

      id = R.id.textview_alarm_frequency_picker_tuesday;
      TextView textviewAlarmFrequencyPickerTuesday = ViewBindings.findChildViewById(rootView, id);
      if (textviewAlarmFrequencyPickerTuesday == null) {
        break missingId;
      }

      id = R.id.textview_alarm_frequency_picker_wednesday;
      TextView textviewAlarmFrequencyPickerWednesday = ViewBindings.findChildViewById(rootView, id);
      if (textviewAlarmFrequencyPickerWednesday == null) {
        break missingId;
      }

      // These two TextViews are named after the weekday and weekend Switches; they are checked
      // last, so they are reported only once all seventeen earlier views are found.
      id = R.id.texview_alarm_frequency_picker_weekdays;
      TextView texviewAlarmFrequencyPickerWeekdays = ViewBindings.findChildViewById(rootView, id);
      if (texviewAlarmFrequencyPickerWeekdays == null) {
        break missingId;
      }

      id = R.id.texview_alarm_frequency_picker_weekend;
      TextView texviewAlarmFrequencyPickerWeekend = ViewBindings.findChildViewById(rootView, id);
      if (texviewAlarmFrequencyPickerWeekend == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order exactly, which here equals the
      // lookup order; the root cast requires a ConstraintLayout and throws ClassCastException
      // otherwise, after all nineteen lookups succeed.
      return new FragmentFragAlarmFrequencyPickerBinding((ConstraintLayout) rootView,
          checkboxAlarmFrequencyPickerFriday, checkboxAlarmFrequencyPickerMonday,
          checkboxAlarmFrequencyPickerSaturday, checkboxAlarmFrequencyPickerSunday,
          checkboxAlarmFrequencyPickerThursday, checkboxAlarmFrequencyPickerTuesday,
          checkboxAlarmFrequencyPickerWednesday, constraintsAlarmFrequencyPicker,
          switchAlarmFrequencyPickerWeekdays, switchAlarmFrequencyPickerWeekend,
          textviewAlarmFrequencyPickerFriday, textviewAlarmFrequencyPickerMonday,
          textviewAlarmFrequencyPickerSaturday, textviewAlarmFrequencyPickerSunday,
          textviewAlarmFrequencyPickerThursday, textviewAlarmFrequencyPickerTuesday,
          textviewAlarmFrequencyPickerWednesday, texviewAlarmFrequencyPickerWeekdays,
          texviewAlarmFrequencyPickerWeekend);
    }
    // getResourceName yields a package:type/entry string such as
    // com.ralbenor.alarms:id/switch_alarm_frequency_picker_weekend, and the failure surfaces as a
    // NullPointerException carrying that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
