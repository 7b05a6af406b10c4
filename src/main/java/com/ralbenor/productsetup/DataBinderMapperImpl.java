/*
 * Maps this module's sixteen fragment layouts to their data-binding classes for the androidx data
 * binding library. A layout resource id is first turned into a small internal index through
 * INTERNAL_LAYOUT_ID_LOOKUP. The root view's tag is then checked against the one expected string
 * for that layout, and the matching binding implementation is built from the given component and
 * view. getLayoutId works the other way, from a tag string back to the resource id, through
 * InnerLayoutIdLookup. Ids this mapper does not know give null or 0, so the library can try the
 * mappers returned by collectDependencies.
 */
package com.ralbenor.productsetup;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ralbenor.productsetup.databinding.FragmentAlreadyConnectedBindingImpl;
import com.ralbenor.productsetup.databinding.FragmentCheckLedColourBindingImpl;
import com.ralbenor.productsetup.databinding.FragmentCheckPhoneNetworkBindingImpl;
import com.ralbenor.productsetup.databinding.FragmentChromecastLearnBindingImpl;
import com.ralbenor.productsetup.databinding.FragmentChromecastTermsBindingImpl;
import com.ralbenor.productsetup.databinding.FragmentInitialisingWifiBindingImpl;
import com.ralbenor.productsetup.databinding.FragmentNameSelectionBindingImpl;
import com.ralbenor.productsetup.databinding.FragmentNotInWifiModeBindingImpl;
import com.ralbenor.productsetup.databinding.FragmentOtherLedBindingImpl;
import com.ralbenor.productsetup.databinding.FragmentProductSelectionBindingImpl;
import com.ralbenor.productsetup.databinding.FragmentRemoteControlBindingImpl;
import com.ralbenor.productsetup.databinding.FragmentSelectCountryBindingImpl;
import com.ralbenor.productsetup.databinding.FragmentSelectRegionBindingImpl;
import com.ralbenor.productsetup.databinding.FragmentShareUsageDataBindingImpl;
import com.ralbenor.productsetup.databinding.FragmentUpnpServerBindingImpl;
import com.ralbenor.productsetup.databinding.FragmentWiredOrWirelessBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal indexes start at 1, not 0, because SparseIntArray.get returns 0 for an absent key,
   * and getDataBinder relies on that to tell unknown layouts apart. Each value must be unique and
   * must match one case in the switch.
   */
  private static final int LAYOUT_FRAGMENTALREADYCONNECTED = 1;

  private static final int LAYOUT_FRAGMENTCHECKLEDCOLOUR = 2;

  private static final int LAYOUT_FRAGMENTCHECKPHONENETWORK = 3;

  private static final int LAYOUT_FRAGMENTCHROMECASTLEARN = 4;

  private static final int LAYOUT_FRAGMENTCHROMECASTTERMS = 5;

  private static final int LAYOUT_FRAGMENTINITIALISINGWIFI = 6;

  private static final int LAYOUT_FRAGMENTNAMESELECTION = 7;

  private static final int LAYOUT_FRAGMENTNOTINWIFIMODE = 8;

  private static final int LAYOUT_FRAGMENTOTHERLED = 9;

  private static final int LAYOUT_FRAGMENTPRODUCTSELECTION = 10;

  private static final int LAYOUT_FRAGMENTREMOTECONTROL = 11;

  private static final int LAYOUT_FRAGMENTSELECTCOUNTRY = 12;

  private static final int LAYOUT_FRAGMENTSELECTREGION = 13;

  private static final int LAYOUT_FRAGMENTSHAREUSAGEDATA = 14;

  private static final int LAYOUT_FRAGMENTUPNPSERVER = 15;

  private static final int LAYOUT_FRAGMENTWIREDORWIRELESS = 16;

  /**
   * Keyed by resource id from this module's R.layout and valued by the internal index. It is sized
   * 16 for the sixteen entries put in the static block below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(16);

  static {
    // Every layout listed here also needs a case in getDataBinder and a tag entry in
    // InnerLayoutIdLookup. Without the case getDataBinder returns null for it, and without the tag
    // entry getLayoutId returns 0.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralbenor.productsetup.R.layout.fragment_already_connected, LAYOUT_FRAGMENTALREADYCONNECTED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralbenor.productsetup.R.layout.fragment_check_led_colour, LAYOUT_FRAGMENTCHECKLEDCOLOUR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralbenor.productsetup.R.layout.fragment_check_phone_network, LAYOUT_FRAGMENTCHECKPHONENETWORK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralbenor.productsetup.R.layout.fragment_chromecast_learn, LAYOUT_FRAGMENTCHROMECASTLEARN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralbenor.productsetup.R.layout.fragment_chromecast_terms, LAYOUT_FRAGMENTCHROMECASTTERMS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralbenor.productsetup.R.layout.fragment_initialising_wifi, LAYOUT_FRAGMENTINITIALISINGWIFI);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralbenor.productsetup.R.layout.fragment_name_selection, LAYOUT_FRAGMENTNAMESELECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralbenor.productsetup.R.layout.fragment_not_in_wifi_mode, LAYOUT_FRAGMENTNOTINWIFIMODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralbenor.productsetup.R.layout.fragment_other_led, LAYOUT_FRAGMENTOTHERLED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralbenor.productsetup.R.layout.fragment_product_selection, LAYOUT_FRAGMENTPRODUCTSELECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralbenor.productsetup.R.layout.fragment_remote_control, LAYOUT_FRAGMENTREMOTECONTROL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralbenor.productsetup.R.layout.fragment_select_country, LAYOUT_FRAGMENTSELECTCOUNTRY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralbenor.productsetup.R.layout.fragment_select_region, LAYOUT_FRAGMENTSELECTREGION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralbenor.productsetup.R.layout.fragment_share_usage_data, LAYOUT_FRAGMENTSHAREUSAGEDATA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralbenor.productsetup.R.layout.fragment_upnp_server, LAYOUT_FRAGMENTUPNPSERVER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralbenor.productsetup.R.layout.fragment_wired_or_wireless, LAYOUT_FRAGMENTWIREDORWIRELESS);
  }

  /**
   * Builds the binding for a single root view. It returns null when layoutId is not one of this
   * module's layouts, so the caller can ask another mapper. It throws when the layout is known but
   * the root view has no tag or the wrong tag. Example: R.layout.fragment_other_led looks up to 9,
   * the tag must equal "layout/fragment_other_led_0", and a FragmentOtherLedBindingImpl is
   * returned.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown layoutId gives 0 from the SparseIntArray, which skips the whole block below.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read once before the switch because every case compares it, and a null tag is
      // rejected here instead of in each case.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case matches exactly one layout index and either returns a new binding or throws, so
      // no case falls through into the next.
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTALREADYCONNECTED: {
          // Calling equals on the literal means a tag of any other type simply does not match and
          // reaches the exception below.
          if ("layout/fragment_already_connected_0".equals(tag)) {
            return new FragmentAlreadyConnectedBindingImpl(component, view);
          }
          // A known layout with a mismatched tag is a hard error, not a null return, so the caller
          // never falls back to another mapper for it.
          throw new IllegalArgumentException("The tag for fragment_already_connected is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCHECKLEDCOLOUR: {
          if ("layout/fragment_check_led_colour_0".equals(tag)) {
            return new FragmentCheckLedColourBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_check_led_colour is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCHECKPHONENETWORK: {
          if ("layout/fragment_check_phone_network_0".equals(tag)) {
            return new FragmentCheckPhoneNetworkBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_check_phone_network is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCHROMECASTLEARN: {
          if ("layout/fragment_chromecast_learn_0".equals(tag)) {
            return new FragmentChromecastLearnBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_chromecast_learn is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCHROMECASTTERMS: {
          if ("layout/fragment_chromecast_terms_0".equals(tag)) {
            return new FragmentChromecastTermsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_chromecast_terms is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTINITIALISINGWIFI: {
          if ("layout/fragment_initialising_wifi_0".equals(tag)) {
            return new FragmentInitialisingWifiBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_initialising_wifi is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTNAMESELECTION: {
          if ("layout/fragment_name_selection_0".equals(tag)) {
            return new FragmentNameSelectionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_name_selection is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTNOTINWIFIMODE: {
          if ("layout/fragment_not_in_wifi_mode_0".equals(tag)) {
            return new FragmentNotInWifiModeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_not_in_wifi_mode is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTOTHERLED: {
          if ("layout/fragment_other_led_0".equals(tag)) {
            return new FragmentOtherLedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_other_led is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPRODUCTSELECTION: {
          if ("layout/fragment_product_selection_0".equals(tag)) {
            return new FragmentProductSelectionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_product_selection is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTREMOTECONTROL: {
          if ("layout/fragment_remote_control_0".equals(tag)) {
            return new FragmentRemoteControlBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_remote_control is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSELECTCOUNTRY: {
          if ("layout/fragment_select_country_0".equals(tag)) {
            return new FragmentSelectCountryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_select_country is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSELECTREGION: {
          if ("layout/fragment_select_region_0".equals(tag)) {
            return new FragmentSelectRegionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_select_region is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSHAREUSAGEDATA: {
          if ("layout/fragment_share_usage_data_0".equals(tag)) {
            return new FragmentShareUsageDataBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_share_usage_data is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTUPNPSERVER: {
          if ("layout/fragment_upnp_server_0".equals(tag)) {
            return new FragmentUpnpServerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_upnp_server is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTWIREDORWIRELESS: {
          if ("layout/fragment_wired_or_wireless_0".equals(tag)) {
            return new FragmentWiredOrWirelessBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_wired_or_wireless is invalid. Received: " + tag);
        }
      }
    }
    // Reached for layout ids missing from INTERNAL_LAYOUT_ID_LOOKUP, and also for an index that
    // had no matching case.
    return null;
  }

  /**
   * Multi-root overload. It returns null for a null or empty array. For one of this module's
   * layouts it throws if the first view has no tag and otherwise still returns null, because no
   * layout here is handled as a multi-view binding.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // views[0] exists because the empty-array case already returned above, and only this first
      // view's tag is checked.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Maps a root tag such as "layout/fragment_upnp_server_0" back to R.layout.fragment_upnp_server.
   * It returns 0 for a null tag or for any tag not in InnerLayoutIdLookup.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // A missing key gives null from the HashMap, which is turned into 0 instead of being unboxed
    // into a NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a BR id into its name through InnerBrLookup, which holds only id 0, so BR.viewModel (1)
   * and BR.viewmodel (2) give null here.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Lists the other mappers the library should consult for layouts this one does not handle: the
   * base adapters mapper and the sharedui module's mapper. Each call builds a new list with new
   * instances.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.ralbenor.sharedui.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder class whose SparseArray is filled the first time convertBrIdToString touches sKeys.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  /**
   * Reverse of INTERNAL_LAYOUT_ID_LOOKUP, keyed by the tag string each layout's root view must
   * carry. It is filled on the first getLayoutId call with a non-null tag.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(16);

    static {
      // Keys must equal, character for character, the strings compared in getDataBinder. A layout
      // added to one table and not the other makes getLayoutId and getDataBinder disagree.
      sKeys.put("layout/fragment_already_connected_0", com.ralbenor.productsetup.R.layout.fragment_already_connected);
      sKeys.put("layout/fragment_check_led_colour_0", com.ralbenor.productsetup.R.layout.fragment_check_led_colour);
      sKeys.put("layout/fragment_check_phone_network_0", com.ralbenor.productsetup.R.layout.fragment_check_phone_network);
      sKeys.put("layout/fragment_chromecast_learn_0", com.ralbenor.productsetup.R.layout.fragment_chromecast_learn);
      sKeys.put("layout/fragment_chromecast_terms_0", com.ralbenor.productsetup.R.layout.fragment_chromecast_terms);
      sKeys.put("layout/fragment_initialising_wifi_0", com.ralbenor.productsetup.R.layout.fragment_initialising_wifi);
      sKeys.put("layout/fragment_name_selection_0", com.ralbenor.productsetup.R.layout.fragment_name_selection);
      sKeys.put("layout/fragment_not_in_wifi_mode_0", com.ralbenor.productsetup.R.layout.fragment_not_in_wifi_mode);
      sKeys.put("layout/fragment_other_led_0", com.ralbenor.productsetup.R.layout.fragment_other_led);
      sKeys.put("layout/fragment_product_selection_0", com.ralbenor.productsetup.R.layout.fragment_product_selection);
      sKeys.put("layout/fragment_remote_control_0", com.ralbenor.productsetup.R.layout.fragment_remote_control);
      sKeys.put("layout/fragment_select_country_0", com.ralbenor.productsetup.R.layout.fragment_select_country);
      sKeys.put("layout/fragment_select_region_0", com.ralbenor.productsetup.R.layout.fragment_select_region);
      sKeys.put("layout/fragment_share_usage_data_0", com.ralbenor.productsetup.R.layout.fragment_share_usage_data);
      sKeys.put("layout/fragment_upnp_server_0", com.ralbenor.productsetup.R.layout.fragment_upnp_server);
      sKeys.put("layout/fragment_wired_or_wireless_0", com.ralbenor.productsetup.R.layout.fragment_wired_or_wireless);
    }
  }
}
