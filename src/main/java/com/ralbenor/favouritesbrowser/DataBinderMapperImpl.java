/*
 * Resolves this module's data-binding classes: given a layout resource id and its inflated root
 * view, it returns the matching binding, and it maps view tags back to layout ids. A layout id is
 * first translated through a sparse table to a small local constant, then a switch checks the
 * root's tag against the expected "layout/<name>_0" string before constructing the binding.
 * Unknown layouts yield null, leaving them to the mappers returned by collectDependencies. The two
 * static tables are filled once when their classes load and are only read afterwards.
 */
package com.ralbenor.favouritesbrowser;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ralbenor.favouritesbrowser.databinding.FavouriteListFragmentBindingImpl;
import com.ralbenor.favouritesbrowser.databinding.FavouritesbrowserFragmentFavouriteAlbumsBindingImpl;
import com.ralbenor.favouritesbrowser.databinding.FavouritesbrowserFragmentFavouriteArtistsBindingImpl;
import com.ralbenor.favouritesbrowser.databinding.FavouritesbrowserFragmentFavouriteDabBindingImpl;
import com.ralbenor.favouritesbrowser.databinding.FavouritesbrowserFragmentFavouriteFmBindingImpl;
import com.ralbenor.favouritesbrowser.databinding.FavouritesbrowserFragmentFavouriteIradioBindingImpl;
import com.ralbenor.favouritesbrowser.databinding.FavouritesbrowserFragmentFavouritePlaylistsBindingImpl;
import com.ralbenor.favouritesbrowser.databinding.FavouritesbrowserFragmentFavouriteSpotifyBindingImpl;
import com.ralbenor.favouritesbrowser.databinding.FavouritesbrowserFragmentFavouriteTracksBindingImpl;
import com.ralbenor.favouritesbrowser.databinding.FavouritesbrowserFragmentPresetsBindingImpl;
import com.ralbenor.favouritesbrowser.databinding.FragmentFavouritesTabbedBindingImpl;
import com.ralbenor.favouritesbrowser.databinding.FragmentPresetHelpAndInfoBindingImpl;
import com.ralbenor.favouritesbrowser.databinding.HomeFragmentBindingImpl;
import com.ralbenor.favouritesbrowser.databinding.PresetListFragmentBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local constants start at 1, so a lookup miss, which returns 0, never matches a layout.
   */
  private static final int LAYOUT_FAVOURITELISTFRAGMENT = 1;

  private static final int LAYOUT_FAVOURITESBROWSERFRAGMENTFAVOURITEALBUMS = 2;

  private static final int LAYOUT_FAVOURITESBROWSERFRAGMENTFAVOURITEARTISTS = 3;

  private static final int LAYOUT_FAVOURITESBROWSERFRAGMENTFAVOURITEDAB = 4;

  private static final int LAYOUT_FAVOURITESBROWSERFRAGMENTFAVOURITEFM = 5;

  private static final int LAYOUT_FAVOURITESBROWSERFRAGMENTFAVOURITEIRADIO = 6;

  private static final int LAYOUT_FAVOURITESBROWSERFRAGMENTFAVOURITEPLAYLISTS = 7;

  private static final int LAYOUT_FAVOURITESBROWSERFRAGMENTFAVOURITESPOTIFY = 8;

  private static final int LAYOUT_FAVOURITESBROWSERFRAGMENTFAVOURITETRACKS = 9;

  private static final int LAYOUT_FAVOURITESBROWSERFRAGMENTPRESETS = 10;

  private static final int LAYOUT_FRAGMENTFAVOURITESTABBED = 11;

  private static final int LAYOUT_FRAGMENTPRESETHELPANDINFO = 12;

  private static final int LAYOUT_HOMEFRAGMENT = 13;

  private static final int LAYOUT_PRESETLISTFRAGMENT = 14;

  /**
   * Capacity matches the fourteen layouts registered in the static block below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(14);

  static {
    // Keys are layout resource ids and values the local constants; the switch in getDataBinder
    // handles exactly these.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.favourite_list_fragment, LAYOUT_FAVOURITELISTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.favouritesbrowser_fragment_favourite_albums, LAYOUT_FAVOURITESBROWSERFRAGMENTFAVOURITEALBUMS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.favouritesbrowser_fragment_favourite_artists, LAYOUT_FAVOURITESBROWSERFRAGMENTFAVOURITEARTISTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.favouritesbrowser_fragment_favourite_dab, LAYOUT_FAVOURITESBROWSERFRAGMENTFAVOURITEDAB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.favouritesbrowser_fragment_favourite_fm, LAYOUT_FAVOURITESBROWSERFRAGMENTFAVOURITEFM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.favouritesbrowser_fragment_favourite_iradio, LAYOUT_FAVOURITESBROWSERFRAGMENTFAVOURITEIRADIO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.favouritesbrowser_fragment_favourite_playlists, LAYOUT_FAVOURITESBROWSERFRAGMENTFAVOURITEPLAYLISTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.favouritesbrowser_fragment_favourite_spotify, LAYOUT_FAVOURITESBROWSERFRAGMENTFAVOURITESPOTIFY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.favouritesbrowser_fragment_favourite_tracks, LAYOUT_FAVOURITESBROWSERFRAGMENTFAVOURITETRACKS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.favouritesbrowser_fragment_presets, LAYOUT_FAVOURITESBROWSERFRAGMENTPRESETS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_favourites_tabbed, LAYOUT_FRAGMENTFAVOURITESTABBED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_preset_help_and_info, LAYOUT_FRAGMENTPRESETHELPANDINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_fragment, LAYOUT_HOMEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.preset_list_fragment, LAYOUT_PRESETLISTFRAGMENT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for an id not in the table, which the next test treats as a
    // layout this mapper does not handle.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // A known layout whose root carries no tag is an error rather than a miss.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts one exact tag, the layout name with a _0 suffix, and throws
      // IllegalArgumentException naming any other tag received; for example, home_fragment's root
      // must carry "layout/home_fragment_0".
      switch(localizedLayoutId) {
        case  LAYOUT_FAVOURITELISTFRAGMENT: {
          if("layout/favourite_list_fragment_0".equals(tag)) {
            return new FavouriteListFragmentBindingImpl(component, view);
          }
          // Thrown when the layout id is known but the root's tag belongs to something else, such
          // as a root inflated from a different layout.
          throw new IllegalArgumentException("The tag for favourite_list_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_FAVOURITESBROWSERFRAGMENTFAVOURITEALBUMS: {
          if("layout/favouritesbrowser_fragment_favourite_albums_0".equals(tag)) {
            return new FavouritesbrowserFragmentFavouriteAlbumsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for favouritesbrowser_fragment_favourite_albums is invalid. Received: " + tag);
        }
        case  LAYOUT_FAVOURITESBROWSERFRAGMENTFAVOURITEARTISTS: {
          if("layout/favouritesbrowser_fragment_favourite_artists_0".equals(tag)) {
            return new FavouritesbrowserFragmentFavouriteArtistsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for favouritesbrowser_fragment_favourite_artists is invalid. Received: " + tag);
        }
        case  LAYOUT_FAVOURITESBROWSERFRAGMENTFAVOURITEDAB: {
          if("layout/favouritesbrowser_fragment_favourite_dab_0".equals(tag)) {
            return new FavouritesbrowserFragmentFavouriteDabBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for favouritesbrowser_fragment_favourite_dab is invalid. Received: " + tag);
        }
        case  LAYOUT_FAVOURITESBROWSERFRAGMENTFAVOURITEFM: {
          if("layout/favouritesbrowser_fragment_favourite_fm_0".equals(tag)) {
            return new FavouritesbrowserFragmentFavouriteFmBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for favouritesbrowser_fragment_favourite_fm is invalid. Received: " + tag);
        }
        case  LAYOUT_FAVOURITESBROWSERFRAGMENTFAVOURITEIRADIO: {
          if("layout/favouritesbrowser_fragment_favourite_iradio_0".equals(tag)) {
            return new FavouritesbrowserFragmentFavouriteIradioBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for favouritesbrowser_fragment_favourite_iradio is invalid. Received: " + tag);
        }
        case  LAYOUT_FAVOURITESBROWSERFRAGMENTFAVOURITEPLAYLISTS: {
          if("layout/favouritesbrowser_fragment_favourite_playlists_0".equals(tag)) {
            return new FavouritesbrowserFragmentFavouritePlaylistsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for favouritesbrowser_fragment_favourite_playlists is invalid. Received: " + tag);
        }
        case  LAYOUT_FAVOURITESBROWSERFRAGMENTFAVOURITESPOTIFY: {
          if("layout/favouritesbrowser_fragment_favourite_spotify_0".equals(tag)) {
            return new FavouritesbrowserFragmentFavouriteSpotifyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for favouritesbrowser_fragment_favourite_spotify is invalid. Received: " + tag);
        }
        case  LAYOUT_FAVOURITESBROWSERFRAGMENTFAVOURITETRACKS: {
          if("layout/favouritesbrowser_fragment_favourite_tracks_0".equals(tag)) {
            return new FavouritesbrowserFragmentFavouriteTracksBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for favouritesbrowser_fragment_favourite_tracks is invalid. Received: " + tag);
        }
        case  LAYOUT_FAVOURITESBROWSERFRAGMENTPRESETS: {
          if("layout/favouritesbrowser_fragment_presets_0".equals(tag)) {
            return new FavouritesbrowserFragmentPresetsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for favouritesbrowser_fragment_presets is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFAVOURITESTABBED: {
          if("layout/fragment_favourites_tabbed_0".equals(tag)) {
            return new FragmentFavouritesTabbedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_favourites_tabbed is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPRESETHELPANDINFO: {
          if("layout/fragment_preset_help_and_info_0".equals(tag)) {
            return new FragmentPresetHelpAndInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_preset_help_and_info is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMEFRAGMENT: {
          if("layout/home_fragment_0".equals(tag)) {
            return new HomeFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_PRESETLISTFRAGMENT: {
          if("layout/preset_list_fragment_0".equals(tag)) {
            return new PresetListFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for preset_list_fragment is invalid. Received: " + tag);
        }
      }
    }
    // Null for layouts outside this module, so another mapper can supply the binding.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked, and for a known layout it must be non-null; this
      // overload returns null for every input that does not throw.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverse of the tag check: maps a root view's tag string to its layout resource id.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0 without touching the table.
    if (tag == null) {
      return 0;
    }
    // HashMap.get returns null for an unknown tag, which the next line turns into 0, the same
    // result as a null tag.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the name stored for a binding variable id; SparseArray.get yields null when no name is
   * stored.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Lists the mappers of the modules this one builds on, so bindings for their layouts can also be
   * found; each call makes a fresh list and fresh mapper instances.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    // The library's base-adapters mapper comes first, followed by three module mappers.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.ralbenor.browser.DataBinderMapperImpl());
    result.add(new com.ralbenor.contextmenu.DataBinderMapperImpl());
    result.add(new com.ralbenor.sharedui.DataBinderMapperImpl());
    return result;
  }

  /**
   * Nested holder whose table is filled only when the holder class is first used; keys are
   * variable ids.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "viewmodel");
    }
  }

  /**
   * Tag-to-layout table read by getLayoutId; each key is the same tag string the switch in
   * getDataBinder expects for that layout, so the two must stay paired.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(14);

    static {
      // Adding a layout means adding a tag entry here, a constant, an entry in the sparse table
      // and a switch case, all using the same name.
      sKeys.put("layout/favourite_list_fragment_0", R.layout.favourite_list_fragment);
      sKeys.put("layout/favouritesbrowser_fragment_favourite_albums_0", R.layout.favouritesbrowser_fragment_favourite_albums);
      sKeys.put("layout/favouritesbrowser_fragment_favourite_artists_0", R.layout.favouritesbrowser_fragment_favourite_artists);
      sKeys.put("layout/favouritesbrowser_fragment_favourite_dab_0", R.layout.favouritesbrowser_fragment_favourite_dab);
      sKeys.put("layout/favouritesbrowser_fragment_favourite_fm_0", R.layout.favouritesbrowser_fragment_favourite_fm);
      sKeys.put("layout/favouritesbrowser_fragment_favourite_iradio_0", R.layout.favouritesbrowser_fragment_favourite_iradio);
      sKeys.put("layout/favouritesbrowser_fragment_favourite_playlists_0", R.layout.favouritesbrowser_fragment_favourite_playlists);
      sKeys.put("layout/favouritesbrowser_fragment_favourite_spotify_0", R.layout.favouritesbrowser_fragment_favourite_spotify);
      sKeys.put("layout/favouritesbrowser_fragment_favourite_tracks_0", R.layout.favouritesbrowser_fragment_favourite_tracks);
      sKeys.put("layout/favouritesbrowser_fragment_presets_0", R.layout.favouritesbrowser_fragment_presets);
      sKeys.put("layout/fragment_favourites_tabbed_0", R.layout.fragment_favourites_tabbed);
      sKeys.put("layout/fragment_preset_help_and_info_0", R.layout.fragment_preset_help_and_info);
      sKeys.put("layout/home_fragment_0", R.layout.home_fragment);
      sKeys.put("layout/preset_list_fragment_0", R.layout.preset_list_fragment);
    }
  }
}
