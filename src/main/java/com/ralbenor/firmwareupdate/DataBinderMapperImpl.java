/*
 * Turns a layout resource id plus an inflated view into the matching binding object for nine
 * layouts, and turns a view tag string back into its layout id. Each layout resource id is first
 * mapped to a small internal number through a lookup table, and that number picks a switch branch.
 * Each branch checks the root view's tag against the one tag string it accepts before it builds
 * the binding. A second table keyed by tag string serves the reverse lookup, and a third maps
 * variable id 0 to its name, while the dependency list names two other mappers alongside this one.
 */
package com.ralbenor.firmwareupdate;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ralbenor.firmwareupdate.databinding.ActivityFirmwareUpdateBindingImpl;
import com.ralbenor.firmwareupdate.databinding.FragmentCheckForUpdateBindingImpl;
import com.ralbenor.firmwareupdate.databinding.FragmentLegacyCompletedBindingImpl;
import com.ralbenor.firmwareupdate.databinding.FragmentStartLegacyUpdateBindingImpl;
import com.ralbenor.firmwareupdate.databinding.FragmentStartUpdateBindingImpl;
import com.ralbenor.firmwareupdate.databinding.FragmentUpToDateBindingImpl;
import com.ralbenor.firmwareupdate.databinding.FragmentUpdateAvailableBindingImpl;
import com.ralbenor.firmwareupdate.databinding.FragmentUpdateInProgressBindingImpl;
import com.ralbenor.firmwareupdate.databinding.FragmentUpdateInstalledBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Internal layout numbers start at 1 because SparseIntArray.get returns 0 for a missing key, so
   * 0 can only mean a layout this mapper does not know.
   */
  private static final int LAYOUT_ACTIVITYFIRMWAREUPDATE = 1;

  private static final int LAYOUT_FRAGMENTCHECKFORUPDATE = 2;

  private static final int LAYOUT_FRAGMENTLEGACYCOMPLETED = 3;

  private static final int LAYOUT_FRAGMENTSTARTLEGACYUPDATE = 4;

  private static final int LAYOUT_FRAGMENTSTARTUPDATE = 5;

  private static final int LAYOUT_FRAGMENTUPTODATE = 6;

  private static final int LAYOUT_FRAGMENTUPDATEAVAILABLE = 7;

  private static final int LAYOUT_FRAGMENTUPDATEINPROGRESS = 8;

  private static final int LAYOUT_FRAGMENTUPDATEINSTALLED = 9;

  /**
   * Filled once in the static block below, with one entry for each of the nine layouts.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(9);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_firmware_update, LAYOUT_ACTIVITYFIRMWAREUPDATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_check_for_update, LAYOUT_FRAGMENTCHECKFORUPDATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_legacy_completed, LAYOUT_FRAGMENTLEGACYCOMPLETED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_start_legacy_update, LAYOUT_FRAGMENTSTARTLEGACYUPDATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_start_update, LAYOUT_FRAGMENTSTARTUPDATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_up_to_date, LAYOUT_FRAGMENTUPTODATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_update_available, LAYOUT_FRAGMENTUPDATEAVAILABLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_update_in_progress, LAYOUT_FRAGMENTUPDATEINPROGRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_update_installed, LAYOUT_FRAGMENTUPDATEINSTALLED);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.fragment_up_to_date maps to 6 and selects the fragment_up_to_date
    // branch, while a resource id missing from the table yields 0.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // A result of 0 skips the whole switch and falls through to the null return, so layouts
    // outside this table are not claimed here.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // Every branch below compares the tag, so an untagged root is rejected with a
      // RuntimeException before the switch.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYFIRMWAREUPDATE: {
          // Only this exact string with the _0 suffix is accepted; any other tag, such as one
          // belonging to another layout, throws IllegalArgumentException naming the received tag.
          if ("layout/activity_firmware_update_0".equals(tag)) {
            return new ActivityFirmwareUpdateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_firmware_update is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCHECKFORUPDATE: {
          if ("layout/fragment_check_for_update_0".equals(tag)) {
            return new FragmentCheckForUpdateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_check_for_update is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLEGACYCOMPLETED: {
          if ("layout/fragment_legacy_completed_0".equals(tag)) {
            return new FragmentLegacyCompletedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_legacy_completed is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSTARTLEGACYUPDATE: {
          if ("layout/fragment_start_legacy_update_0".equals(tag)) {
            return new FragmentStartLegacyUpdateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_start_legacy_update is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSTARTUPDATE: {
          if ("layout/fragment_start_update_0".equals(tag)) {
            return new FragmentStartUpdateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_start_update is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTUPTODATE: {
          if ("layout/fragment_up_to_date_0".equals(tag)) {
            return new FragmentUpToDateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_up_to_date is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTUPDATEAVAILABLE: {
          if ("layout/fragment_update_available_0".equals(tag)) {
            return new FragmentUpdateAvailableBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_update_available is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTUPDATEINPROGRESS: {
          if ("layout/fragment_update_in_progress_0".equals(tag)) {
            return new FragmentUpdateInProgressBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_update_in_progress is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTUPDATEINSTALLED: {
          if ("layout/fragment_update_installed_0".equals(tag)) {
            return new FragmentUpdateInstalledBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_update_installed is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is not in the table, because a known id either returns a
    // binding or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is never read out of
    // range.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked; for a known layout a missing tag throws, and
      // otherwise the method still ends in null.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 before the map lookup, the same result as an unknown tag.
    if (tag == null) {
      return 0;
    }
    // Reverse of the switch above: "layout/fragment_start_update_0" gives
    // R.layout.fragment_start_update, which getDataBinder then maps to internal number 5.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for a key it lacks, so only id 0 yields a name ("_all"), and
    // any other id, including 1 and 2, returns null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Each call returns a new list holding the base adapters mapper and the sharedui mapper, in
    // that order.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.ralbenor.sharedui.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder class whose table is built the first time sKeys is read, when the JVM initializes the
   * class.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  /**
   * Keys are the exact tag strings the switch in getDataBinder accepts, so a tag read from a view
   * maps back to the layout resource id it was checked against.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(9);

    static {
      sKeys.put("layout/activity_firmware_update_0", R.layout.activity_firmware_update);
      sKeys.put("layout/fragment_check_for_update_0", R.layout.fragment_check_for_update);
      sKeys.put("layout/fragment_legacy_completed_0", R.layout.fragment_legacy_completed);
      sKeys.put("layout/fragment_start_legacy_update_0", R.layout.fragment_start_legacy_update);
      sKeys.put("layout/fragment_start_update_0", R.layout.fragment_start_update);
      sKeys.put("layout/fragment_up_to_date_0", R.layout.fragment_up_to_date);
      sKeys.put("layout/fragment_update_available_0", R.layout.fragment_update_available);
      sKeys.put("layout/fragment_update_in_progress_0", R.layout.fragment_update_in_progress);
      sKeys.put("layout/fragment_update_installed_0", R.layout.fragment_update_installed);
    }
  }
}
