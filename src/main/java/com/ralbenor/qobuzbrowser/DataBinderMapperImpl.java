/*
 * Turns a layout resource id and its tagged root view into the matching generated binding for
 * twelve fragment layouts, and answers the reverse lookups that data binding needs. getDataBinder
 * first maps the resource id to a small local constant through INTERNAL_LAYOUT_ID_LOOKUP. It then
 * checks the root's tag against the expected "layout/<name>_0" string before building the Impl
 * class. getLayoutId goes from such a tag back to the resource id through InnerLayoutIdLookup, and
 * convertBrIdToString turns a variable id into its name through InnerBrLookup. collectDependencies
 * hands back four more mappers, from the base adapters library and three sibling packages.
 */
package com.ralbenor.qobuzbrowser;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ralbenor.qobuzbrowser.databinding.FragmentArtistBrowserBindingImpl;
import com.ralbenor.qobuzbrowser.databinding.FragmentFavouriteAlbumBrowserBindingImpl;
import com.ralbenor.qobuzbrowser.databinding.FragmentFavouritesBrowserBindingImpl;
import com.ralbenor.qobuzbrowser.databinding.FragmentFeaturedAlbumBrowserBindingImpl;
import com.ralbenor.qobuzbrowser.databinding.FragmentFeaturedAlbumsBindingImpl;
import com.ralbenor.qobuzbrowser.databinding.FragmentFeaturedPlaylistsBindingImpl;
import com.ralbenor.qobuzbrowser.databinding.FragmentFeaturedPlaylistsBrowserBindingImpl;
import com.ralbenor.qobuzbrowser.databinding.FragmentHomeBindingImpl;
import com.ralbenor.qobuzbrowser.databinding.FragmentLoginBindingImpl;
import com.ralbenor.qobuzbrowser.databinding.FragmentPlaylistBrowserBindingImpl;
import com.ralbenor.qobuzbrowser.databinding.FragmentPurchasesBindingImpl;
import com.ralbenor.qobuzbrowser.databinding.FragmentSwitcherBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local constants start at 1 because SparseIntArray.get returns 0 for a missing key, so a 0 in
   * getDataBinder means the layout does not belong to this mapper.
   */
  private static final int LAYOUT_FRAGMENTARTISTBROWSER = 1;

  private static final int LAYOUT_FRAGMENTFAVOURITEALBUMBROWSER = 2;

  private static final int LAYOUT_FRAGMENTFAVOURITESBROWSER = 3;

  private static final int LAYOUT_FRAGMENTFEATUREDALBUMBROWSER = 4;

  private static final int LAYOUT_FRAGMENTFEATUREDALBUMS = 5;

  private static final int LAYOUT_FRAGMENTFEATUREDPLAYLISTS = 6;

  private static final int LAYOUT_FRAGMENTFEATUREDPLAYLISTSBROWSER = 7;

  private static final int LAYOUT_FRAGMENTHOME = 8;

  private static final int LAYOUT_FRAGMENTLOGIN = 9;

  private static final int LAYOUT_FRAGMENTPLAYLISTBROWSER = 10;

  private static final int LAYOUT_FRAGMENTPURCHASES = 11;

  private static final int LAYOUT_FRAGMENTSWITCHER = 12;

  /**
   * Maps resource id to local constant and is sized for the twelve layouts. Adding a layout needs
   * an entry here, a constant, a switch case and a tag in InnerLayoutIdLookup, and all four must
   * agree.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(12);

  static {
    // Runs once when the class loads, so the lookup is filled before any getDataBinder call reads
    // it.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralbenor.qobuzbrowser.R.layout.fragment_artist_browser, LAYOUT_FRAGMENTARTISTBROWSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralbenor.qobuzbrowser.R.layout.fragment_favourite_album_browser, LAYOUT_FRAGMENTFAVOURITEALBUMBROWSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralbenor.qobuzbrowser.R.layout.fragment_favourites_browser, LAYOUT_FRAGMENTFAVOURITESBROWSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralbenor.qobuzbrowser.R.layout.fragment_featured_album_browser, LAYOUT_FRAGMENTFEATUREDALBUMBROWSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralbenor.qobuzbrowser.R.layout.fragment_featured_albums, LAYOUT_FRAGMENTFEATUREDALBUMS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralbenor.qobuzbrowser.R.layout.fragment_featured_playlists, LAYOUT_FRAGMENTFEATUREDPLAYLISTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralbenor.qobuzbrowser.R.layout.fragment_featured_playlists_browser, LAYOUT_FRAGMENTFEATUREDPLAYLISTSBROWSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralbenor.qobuzbrowser.R.layout.fragment_home, LAYOUT_FRAGMENTHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralbenor.qobuzbrowser.R.layout.fragment_login, LAYOUT_FRAGMENTLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralbenor.qobuzbrowser.R.layout.fragment_playlist_browser, LAYOUT_FRAGMENTPLAYLISTBROWSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralbenor.qobuzbrowser.R.layout.fragment_purchases, LAYOUT_FRAGMENTPURCHASES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralbenor.qobuzbrowser.R.layout.fragment_switcher, LAYOUT_FRAGMENTSWITCHER);
  }

  /**
   * Returns null when layoutId is unknown here, so other mappers can be tried. It throws when the
   * layout is known but the root view's tag is missing or differs from the expected string.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: R.layout.fragment_home gives 8, so the switch takes LAYOUT_FRAGMENTHOME, and a root
    // tagged "layout/fragment_home_0" yields a FragmentHomeBindingImpl.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // Checked before the switch, so a known layout without any tag fails with RuntimeException
      // rather than the per-layout IllegalArgumentException.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTARTISTBROWSER: {
          // equals is called on the literal, so a tag that is not an equal String is simply
          // unequal and reaches the throw below.
          if ("layout/fragment_artist_browser_0".equals(tag)) {
            return new FragmentArtistBrowserBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_artist_browser is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFAVOURITEALBUMBROWSER: {
          if ("layout/fragment_favourite_album_browser_0".equals(tag)) {
            return new FragmentFavouriteAlbumBrowserBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_favourite_album_browser is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFAVOURITESBROWSER: {
          if ("layout/fragment_favourites_browser_0".equals(tag)) {
            return new FragmentFavouritesBrowserBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_favourites_browser is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFEATUREDALBUMBROWSER: {
          if ("layout/fragment_featured_album_browser_0".equals(tag)) {
            return new FragmentFeaturedAlbumBrowserBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_featured_album_browser is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFEATUREDALBUMS: {
          if ("layout/fragment_featured_albums_0".equals(tag)) {
            return new FragmentFeaturedAlbumsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_featured_albums is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFEATUREDPLAYLISTS: {
          if ("layout/fragment_featured_playlists_0".equals(tag)) {
            return new FragmentFeaturedPlaylistsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_featured_playlists is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFEATUREDPLAYLISTSBROWSER: {
          if ("layout/fragment_featured_playlists_browser_0".equals(tag)) {
            return new FragmentFeaturedPlaylistsBrowserBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_featured_playlists_browser is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHOME: {
          if ("layout/fragment_home_0".equals(tag)) {
            return new FragmentHomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLOGIN: {
          if ("layout/fragment_login_0".equals(tag)) {
            return new FragmentLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_login is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPLAYLISTBROWSER: {
          if ("layout/fragment_playlist_browser_0".equals(tag)) {
            return new FragmentPlaylistBrowserBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_playlist_browser is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPURCHASES: {
          if ("layout/fragment_purchases_0".equals(tag)) {
            return new FragmentPurchasesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_purchases is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSWITCHER: {
          if ("layout/fragment_switcher_0".equals(tag)) {
            return new FragmentSwitcherBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_switcher is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for unknown layouts, since each of the twelve cases either returns or throws.
    return null;
  }

  /**
   * Multi-root variant. A null or empty array gives null, and for a known layout only views[0] is
   * checked for a tag. No case builds a binding from several roots, so the method returns null
   * even when the tag is present.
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
   * Inverse of the tag check: "layout/fragment_login_0" gives R.layout.fragment_login, while a
   * null or unrecognised tag gives 0.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Unboxing happens only after the null test, so a missing key cannot throw
    // NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Any id absent from InnerBrLookup, meaning anything but 0 and 1, comes back as null, because
    // SparseArray.get returns null for missing keys.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Builds fresh mapper instances on every call, and the capacity of 4 matches the four entries.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.ralbenor.browser.DataBinderMapperImpl());
    result.add(new com.ralbenor.contextmenu.DataBinderMapperImpl());
    result.add(new com.ralbenor.sharedui.DataBinderMapperImpl());
    return result;
  }

  /**
   * This table sits in a nested holder class, so it is built on the first use of
   * convertBrIdToString rather than when the outer class loads.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "viewmodel");
    }
  }

  /**
   * Maps tag string to resource id. It is also a holder class, so it is filled on the first
   * getLayoutId call that gets a non-null tag.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(12);

    static {
      // Each key must equal the literal compared in the matching getDataBinder case, or
      // getLayoutId and getDataBinder would disagree about the same view.
      sKeys.put("layout/fragment_artist_browser_0", com.ralbenor.qobuzbrowser.R.layout.fragment_artist_browser);
      sKeys.put("layout/fragment_favourite_album_browser_0", com.ralbenor.qobuzbrowser.R.layout.fragment_favourite_album_browser);
      sKeys.put("layout/fragment_favourites_browser_0", com.ralbenor.qobuzbrowser.R.layout.fragment_favourites_browser);
      sKeys.put("layout/fragment_featured_album_browser_0", com.ralbenor.qobuzbrowser.R.layout.fragment_featured_album_browser);
      sKeys.put("layout/fragment_featured_albums_0", com.ralbenor.qobuzbrowser.R.layout.fragment_featured_albums);
      sKeys.put("layout/fragment_featured_playlists_0", com.ralbenor.qobuzbrowser.R.layout.fragment_featured_playlists);
      sKeys.put("layout/fragment_featured_playlists_browser_0", com.ralbenor.qobuzbrowser.R.layout.fragment_featured_playlists_browser);
      sKeys.put("layout/fragment_home_0", com.ralbenor.qobuzbrowser.R.layout.fragment_home);
      sKeys.put("layout/fragment_login_0", com.ralbenor.qobuzbrowser.R.layout.fragment_login);
      sKeys.put("layout/fragment_playlist_browser_0", com.ralbenor.qobuzbrowser.R.layout.fragment_playlist_browser);
      sKeys.put("layout/fragment_purchases_0", com.ralbenor.qobuzbrowser.R.layout.fragment_purchases);
      sKeys.put("layout/fragment_switcher_0", com.ralbenor.qobuzbrowser.R.layout.fragment_switcher);
    }
  }
}
