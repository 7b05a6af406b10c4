/*
 * Routes data binding requests for this module's layouts to their binding classes. A static
 * SparseIntArray turns a layout resource id into a small local constant, the root view's tag
 * string then picks the concrete binding class, and an inner map goes the other way, from tag to
 * layout id. Layouts not in the table get null, and collectDependencies lists the mappers of the
 * library and of the other modules. Two nested holder classes keep the BR name table and the tag
 * map, each filled in its own static initializer.
 */
package com.ralbenor.nstream;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ralbenor.nstream.databinding.DialogConnectivityBindingImpl;
import com.ralbenor.nstream.databinding.DialogMigratePlaylistsBindingImpl;
import com.ralbenor.nstream.databinding.FragmentComposeHolderBindingImpl;
import com.ralbenor.nstream.databinding.FragmentConnectivityBindingImpl;
import com.ralbenor.nstream.databinding.FragmentManuallyAddRoomBindingImpl;
import com.ralbenor.nstream.databinding.FragmentRoomsListBindingImpl;
import com.ralbenor.nstream.databinding.FragmentRoomsListBindingLandImpl;
import com.ralbenor.nstream.databinding.FragmentRoomsListBindingSw600dpImpl;
import com.ralbenor.nstream.databinding.FragmentRoomsListBindingSw600dpLandImpl;
import com.ralbenor.nstream.databinding.UiHomeFragmentBindingImpl;
import com.ralbenor.nstream.databinding.UiSettingsDialogAppAppearanceBindingImpl;
import com.ralbenor.nstream.databinding.UiSettingsDialogAudioOutputBindingImpl;
import com.ralbenor.nstream.databinding.UiSettingsDialogPreampOutputBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids run from 1 to 10 and none is 0, because SparseIntArray.get returns 0 for an absent
   * key and getDataBinder treats 0 as a layout this mapper does not own.
   */
  private static final int LAYOUT_DIALOGCONNECTIVITY = 1;

  private static final int LAYOUT_DIALOGMIGRATEPLAYLISTS = 2;

  private static final int LAYOUT_FRAGMENTCOMPOSEHOLDER = 3;

  private static final int LAYOUT_FRAGMENTCONNECTIVITY = 4;

  private static final int LAYOUT_FRAGMENTMANUALLYADDROOM = 5;

  private static final int LAYOUT_FRAGMENTROOMSLIST = 6;

  private static final int LAYOUT_UIHOMEFRAGMENT = 7;

  private static final int LAYOUT_UISETTINGSDIALOGAPPAPPEARANCE = 8;

  private static final int LAYOUT_UISETTINGSDIALOGAUDIOOUTPUT = 9;

  private static final int LAYOUT_UISETTINGSDIALOGPREAMPOUTPUT = 10;

  /**
   * Keyed by the layout resource id and sized for its ten entries, one per local constant, filled
   * once when the class is initialized.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(10);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_connectivity, LAYOUT_DIALOGCONNECTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_migrate_playlists, LAYOUT_DIALOGMIGRATEPLAYLISTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_compose_holder, LAYOUT_FRAGMENTCOMPOSEHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_connectivity, LAYOUT_FRAGMENTCONNECTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_manually_add_room, LAYOUT_FRAGMENTMANUALLYADDROOM);
    // fragment_rooms_list has a single resource id but four layout folders, so this one entry
    // serves all four variants and the tag check in getDataBinder tells them apart.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_rooms_list, LAYOUT_FRAGMENTROOMSLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ui_home__fragment, LAYOUT_UIHOMEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ui_settings_dialog__app_appearance, LAYOUT_UISETTINGSDIALOGAPPAPPEARANCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ui_settings_dialog__audio_output, LAYOUT_UISETTINGSDIALOGAUDIOOUTPUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ui_settings_dialog__preamp_output, LAYOUT_UISETTINGSDIALOGPREAMPOUTPUT);
  }

  /**
   * Converts the layout id, requires the root view to carry a tag, then compares that tag with the
   * exact string for each folder variant. A known layout with an unexpected tag throws
   * IllegalArgumentException, and an unknown layout falls through to null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, a layout id missing from the table gives 0, so the if is skipped and the method
    // returns null without reading the tag.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Tags have the form folder/name_0, such as layout/dialog_connectivity_0. A view with no tag
      // cannot be matched to a variant, so it is rejected before the switch.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_DIALOGCONNECTIVITY: {
          if ("layout/dialog_connectivity_0".equals(tag)) {
            return new DialogConnectivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_connectivity is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGMIGRATEPLAYLISTS: {
          if ("layout/dialog_migrate_playlists_0".equals(tag)) {
            return new DialogMigratePlaylistsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_migrate_playlists is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCOMPOSEHOLDER: {
          if ("layout/fragment_compose_holder_0".equals(tag)) {
            return new FragmentComposeHolderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_compose_holder is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCONNECTIVITY: {
          if ("layout/fragment_connectivity_0".equals(tag)) {
            return new FragmentConnectivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_connectivity is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMANUALLYADDROOM: {
          if ("layout/fragment_manually_add_room_0".equals(tag)) {
            return new FragmentManuallyAddRoomBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_manually_add_room is invalid. Received: " + tag);
        }
        // Each variant has its own binding class, and since every test is an exact equals, the
        // order of the four checks does not matter. For example, the tag
        // layout-sw600dp-land/fragment_rooms_list_0 fails the first three tests and builds
        // FragmentRoomsListBindingSw600dpLandImpl.
        case  LAYOUT_FRAGMENTROOMSLIST: {
          if ("layout-land/fragment_rooms_list_0".equals(tag)) {
            return new FragmentRoomsListBindingLandImpl(component, view);
          }
          if ("layout-sw600dp/fragment_rooms_list_0".equals(tag)) {
            return new FragmentRoomsListBindingSw600dpImpl(component, view);
          }
          if ("layout/fragment_rooms_list_0".equals(tag)) {
            return new FragmentRoomsListBindingImpl(component, view);
          }
          if ("layout-sw600dp-land/fragment_rooms_list_0".equals(tag)) {
            return new FragmentRoomsListBindingSw600dpLandImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_rooms_list is invalid. Received: " + tag);
        }
        case  LAYOUT_UIHOMEFRAGMENT: {
          if ("layout/ui_home__fragment_0".equals(tag)) {
            return new UiHomeFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ui_home__fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_UISETTINGSDIALOGAPPAPPEARANCE: {
          if ("layout/ui_settings_dialog__app_appearance_0".equals(tag)) {
            return new UiSettingsDialogAppAppearanceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ui_settings_dialog__app_appearance is invalid. Received: " + tag);
        }
        case  LAYOUT_UISETTINGSDIALOGAUDIOOUTPUT: {
          if ("layout/ui_settings_dialog__audio_output_0".equals(tag)) {
            return new UiSettingsDialogAudioOutputBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ui_settings_dialog__audio_output is invalid. Received: " + tag);
        }
        case  LAYOUT_UISETTINGSDIALOGPREAMPOUTPUT: {
          if ("layout/ui_settings_dialog__preamp_output_0".equals(tag)) {
            return new UiSettingsDialogPreampOutputBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ui_settings_dialog__preamp_output is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids absent from INTERNAL_LAYOUT_ID_LOOKUP, because every case above
    // either returns or throws.
    return null;
  }

  /**
   * Multi-root variant: it returns null for a null or empty array and, since no case here builds a
   * binding, for every layout. For a known layout it still reads the first view's tag and throws
   * when that tag is null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverse lookup from tag to layout resource id through InnerLayoutIdLookup; a null or unknown
   * tag gives 0. All four fragment_rooms_list tags return the same id.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Maps a BR id back to its field name through InnerBrLookup, so 1 gives viewModel and 2 gives
   * viewmodel. Ids outside 0 to 2 give null, as SparseArray.get does for missing keys.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Builds a new list on each call, holding one fresh mapper per library or module with the
   * androidx base adapters first. The capacity of 27 equals the number of entries added.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(27);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.garmevio.ui.DataBinderMapperImpl());
    result.add(new com.ralbenor.alarms.DataBinderMapperImpl());
    result.add(new com.ralbenor.appentrance.DataBinderMapperImpl());
    result.add(new com.ralbenor.browser.DataBinderMapperImpl());
    result.add(new com.ralbenor.contextmenu.DataBinderMapperImpl());
    result.add(new com.ralbenor.favouritesbrowser.DataBinderMapperImpl());
    result.add(new com.ralbenor.firmwareupdate.DataBinderMapperImpl());
    result.add(new com.ralbenor.homescreensettings.DataBinderMapperImpl());
    result.add(new com.ralbenor.naimproduct.DataBinderMapperImpl());
    result.add(new com.ralbenor.naimproductrepository.DataBinderMapperImpl());
    result.add(new com.ralbenor.productsetup.DataBinderMapperImpl());
    result.add(new com.ralbenor.productsetupci.DataBinderMapperImpl());
    result.add(new com.ralbenor.productsetupcore.DataBinderMapperImpl());
    result.add(new com.ralbenor.productsetupdiva.DataBinderMapperImpl());
    result.add(new com.ralbenor.productsetupleouniti.DataBinderMapperImpl());
    result.add(new com.ralbenor.productsetupmusoqb.DataBinderMapperImpl());
    result.add(new com.ralbenor.productsetupnd5xs2.DataBinderMapperImpl());
    result.add(new com.ralbenor.productsetupstreamer.DataBinderMapperImpl());
    result.add(new com.ralbenor.qobuzbrowser.DataBinderMapperImpl());
    result.add(new com.ralbenor.repository.DataBinderMapperImpl());
    result.add(new com.ralbenor.ripmonitor.DataBinderMapperImpl());
    result.add(new com.ralbenor.garnolix.DataBinderMapperImpl());
    result.add(new com.ralbenor.search.DataBinderMapperImpl());
    result.add(new com.ralbenor.sharedui.DataBinderMapperImpl());
    result.add(new com.ralbenor.tidallogin.DataBinderMapperImpl());
    result.add(new com.ralbenor.wifisetup.DataBinderMapperImpl());
    return result;
  }

  /**
   * Its table is built only when convertBrIdToString first touches it, because a nested class is
   * initialized on first use. The entries mirror the BR constants, so a BR field with no entry
   * here converts to null.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(3);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "viewModel");
      sKeys.put(2, "viewmodel");
    }
  }

  /**
   * Built on the first getLayoutId call in the same way as InnerBrLookup. It holds thirteen tag
   * strings, one per layout folder variant, which are the same strings getDataBinder compares
   * against.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(13);

    static {
      sKeys.put("layout/dialog_connectivity_0", com.ralbenor.managemusic.R.layout.dialog_connectivity);
      sKeys.put("layout/dialog_migrate_playlists_0", com.ralbenor.managemusic.R.layout.dialog_migrate_playlists);
      sKeys.put("layout/fragment_compose_holder_0", com.ralbenor.managemusic.R.layout.fragment_compose_holder);
      sKeys.put("layout/fragment_connectivity_0", com.ralbenor.managemusic.R.layout.fragment_connectivity);
      sKeys.put("layout/fragment_manually_add_room_0", com.ralbenor.managemusic.R.layout.fragment_manually_add_room);
      sKeys.put("layout-land/fragment_rooms_list_0", com.ralbenor.managemusic.R.layout.fragment_rooms_list);
      sKeys.put("layout-sw600dp/fragment_rooms_list_0", com.ralbenor.managemusic.R.layout.fragment_rooms_list);
      sKeys.put("layout/fragment_rooms_list_0", com.ralbenor.managemusic.R.layout.fragment_rooms_list);
      sKeys.put("layout-sw600dp-land/fragment_rooms_list_0", com.ralbenor.managemusic.R.layout.fragment_rooms_list);
      sKeys.put("layout/ui_home__fragment_0", com.ralbenor.managemusic.R.layout.ui_home__fragment);
      sKeys.put("layout/ui_settings_dialog__app_appearance_0", com.ralbenor.managemusic.R.layout.ui_settings_dialog__app_appearance);
      sKeys.put("layout/ui_settings_dialog__audio_output_0", com.ralbenor.managemusic.R.layout.ui_settings_dialog__audio_output);
      sKeys.put("layout/ui_settings_dialog__preamp_output_0", com.ralbenor.managemusic.R.layout.ui_settings_dialog__preamp_output);
    }
  }
}
