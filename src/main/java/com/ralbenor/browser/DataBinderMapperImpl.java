/*
 * Turns inflated layout roots into their typed binding objects and answers the reverse lookups the
 * data binding library asks of a module mapper. A layout resource id is first translated through
 * INTERNAL_LAYOUT_ID_LOOKUP into a local number from 1 to 15. The single-view getDataBinder
 * switches on that number after checking the root view's tag. getLayoutId goes the other way, from
 * tag string to resource id, through InnerLayoutIdLookup, while convertBrIdToString reads names
 * from InnerBrLookup. All tables are static, filled once when their class initializes and only
 * read afterwards.
 */
package com.ralbenor.browser;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ralbenor.browser.databinding.BrowserFragmentAlbumBindingImpl;
import com.ralbenor.browser.databinding.BrowserFragmentArtistBrowserBindingImpl;
import com.ralbenor.browser.databinding.BrowserFragmentGenreBindingImpl;
import com.ralbenor.browser.databinding.FragmentAlbumBrowserBindingImpl;
import com.ralbenor.browser.databinding.FragmentAlbumCoverTabBindingImpl;
import com.ralbenor.browser.databinding.FragmentAlbumDescriptionTabBindingImpl;
import com.ralbenor.browser.databinding.FragmentArtistBindingImpl;
import com.ralbenor.browser.databinding.FragmentArtistBioTabBindingImpl;
import com.ralbenor.browser.databinding.FragmentArtistDiscographyTabBindingImpl;
import com.ralbenor.browser.databinding.FragmentGenreTabBindingImpl;
import com.ralbenor.browser.databinding.FragmentOtherAlbumsTabBindingImpl;
import com.ralbenor.browser.databinding.FragmentPlaylistBindingImpl;
import com.ralbenor.browser.databinding.FragmentSimilarArtistTabBindingImpl;
import com.ralbenor.browser.databinding.FragmentTopTracksBrowserBindingImpl;
import com.ralbenor.browser.databinding.FragmentTrackBrowserBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no instance state, so separate instances behave identically; every lookup goes through the
 * static tables below.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers start at 1 because SparseIntArray.get returns 0 for an absent key, so 0 can
   * stand for a layout that is not in this mapper's table.
   */
  private static final int LAYOUT_BROWSERFRAGMENTALBUM = 1;

  private static final int LAYOUT_BROWSERFRAGMENTARTISTBROWSER = 2;

  private static final int LAYOUT_BROWSERFRAGMENTGENRE = 3;

  private static final int LAYOUT_FRAGMENTALBUMBROWSER = 4;

  private static final int LAYOUT_FRAGMENTALBUMCOVERTAB = 5;

  private static final int LAYOUT_FRAGMENTALBUMDESCRIPTIONTAB = 6;

  private static final int LAYOUT_FRAGMENTARTIST = 7;

  private static final int LAYOUT_FRAGMENTARTISTBIOTAB = 8;

  private static final int LAYOUT_FRAGMENTARTISTDISCOGRAPHYTAB = 9;

  private static final int LAYOUT_FRAGMENTGENRETAB = 10;

  private static final int LAYOUT_FRAGMENTOTHERALBUMSTAB = 11;

  private static final int LAYOUT_FRAGMENTPLAYLIST = 12;

  private static final int LAYOUT_FRAGMENTSIMILARARTISTTAB = 13;

  private static final int LAYOUT_FRAGMENTTOPTRACKSBROWSER = 14;

  private static final int LAYOUT_FRAGMENTTRACKBROWSER = 15;

  /**
   * Maps each R.layout id to its local number and is sized for the fifteen layouts put into it
   * below; both getDataBinder overloads read it.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(15);

  static {
    // A layout added here also needs a matching case in the switch; without one, the single-view
    // getDataBinder falls out of the switch and returns null for it.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.browser_fragment_album, LAYOUT_BROWSERFRAGMENTALBUM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.browser_fragment_artist_browser, LAYOUT_BROWSERFRAGMENTARTISTBROWSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.browser_fragment_genre, LAYOUT_BROWSERFRAGMENTGENRE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_album_browser, LAYOUT_FRAGMENTALBUMBROWSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_album_cover_tab, LAYOUT_FRAGMENTALBUMCOVERTAB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_album_description_tab, LAYOUT_FRAGMENTALBUMDESCRIPTIONTAB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_artist, LAYOUT_FRAGMENTARTIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_artist_bio_tab, LAYOUT_FRAGMENTARTISTBIOTAB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_artist_discography_tab, LAYOUT_FRAGMENTARTISTDISCOGRAPHYTAB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_genre_tab, LAYOUT_FRAGMENTGENRETAB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_other_albums_tab, LAYOUT_FRAGMENTOTHERALBUMSTAB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_playlist, LAYOUT_FRAGMENTPLAYLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_similar_artist_tab, LAYOUT_FRAGMENTSIMILARARTISTTAB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_top_tracks_browser, LAYOUT_FRAGMENTTOPTRACKSBROWSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_track_browser, LAYOUT_FRAGMENTTRACKBROWSER);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout id missing from the table yields 0, which skips straight to the final null return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The root view's tag is what gets matched against the expected layout string, so a root
      // without a tag cannot be matched and the call fails instead.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Example: R.layout.fragment_artist maps to 7, so LAYOUT_FRAGMENTARTIST is taken and the tag
      // is compared with the fragment_artist string. A match constructs FragmentArtistBindingImpl
      // from the component and view, while any other tag throws IllegalArgumentException naming
      // the tag received.
      switch(localizedLayoutId) {
        case  LAYOUT_BROWSERFRAGMENTALBUM: {
          if ("layout/browser_fragment_album_0".equals(tag)) {
            return new BrowserFragmentAlbumBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for browser_fragment_album is invalid. Received: " + tag);
        }
        case  LAYOUT_BROWSERFRAGMENTARTISTBROWSER: {
          if ("layout/browser_fragment_artist_browser_0".equals(tag)) {
            return new BrowserFragmentArtistBrowserBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for browser_fragment_artist_browser is invalid. Received: " + tag);
        }
        case  LAYOUT_BROWSERFRAGMENTGENRE: {
          if ("layout/browser_fragment_genre_0".equals(tag)) {
            return new BrowserFragmentGenreBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for browser_fragment_genre is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTALBUMBROWSER: {
          if ("layout/fragment_album_browser_0".equals(tag)) {
            return new FragmentAlbumBrowserBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_album_browser is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTALBUMCOVERTAB: {
          if ("layout/fragment_album_cover_tab_0".equals(tag)) {
            return new FragmentAlbumCoverTabBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_album_cover_tab is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTALBUMDESCRIPTIONTAB: {
          if ("layout/fragment_album_description_tab_0".equals(tag)) {
            return new FragmentAlbumDescriptionTabBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_album_description_tab is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTARTIST: {
          if ("layout/fragment_artist_0".equals(tag)) {
            return new FragmentArtistBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_artist is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTARTISTBIOTAB: {
          if ("layout/fragment_artist_bio_tab_0".equals(tag)) {
            return new FragmentArtistBioTabBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_artist_bio_tab is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTARTISTDISCOGRAPHYTAB: {
          if ("layout/fragment_artist_discography_tab_0".equals(tag)) {
            return new FragmentArtistDiscographyTabBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_artist_discography_tab is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTGENRETAB: {
          if ("layout/fragment_genre_tab_0".equals(tag)) {
            return new FragmentGenreTabBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_genre_tab is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTOTHERALBUMSTAB: {
          if ("layout/fragment_other_albums_tab_0".equals(tag)) {
            return new FragmentOtherAlbumsTabBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_other_albums_tab is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPLAYLIST: {
          if ("layout/fragment_playlist_0".equals(tag)) {
            return new FragmentPlaylistBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_playlist is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSIMILARARTISTTAB: {
          if ("layout/fragment_similar_artist_tab_0".equals(tag)) {
            return new FragmentSimilarArtistTabBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_similar_artist_tab is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTOPTRACKSBROWSER: {
          if ("layout/fragment_top_tracks_browser_0".equals(tag)) {
            return new FragmentTopTracksBrowserBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_top_tracks_browser is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTRACKBROWSER: {
          if ("layout/fragment_track_browser_0".equals(tag)) {
            return new FragmentTrackBrowserBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_track_browser is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids absent from the table, because every stored local number from 1
    // to 15 has a case that either returns or throws.
    return null;
  }

  /**
   * Multi-root variant: null or empty input returns null, and for a known layout only the first
   * view's tag is checked. No branch builds a binding, so the result is always null unless the tag
   * check throws.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only views[0] is read; the remaining elements are never inspected.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverse of the tag check in getDataBinder: the fragment_playlist tag string, for instance,
   * yields R.layout.fragment_playlist.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 before the map is touched, so InnerLayoutIdLookup is not initialized by
    // this call.
    if (tag == null) {
      return 0;
    }
    // The first read of sKeys initializes the holder class and builds the map. An unknown tag
    // gives null, which is reported as 0 rather than unboxed.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the name for ids 0 to 2 and null for any other id, since SparseArray.get returns null
   * for a missing key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Builds a new list on every call, holding five freshly constructed mappers from other packages
   * with the base-adapters one first; nothing here is cached between calls.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(5);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.ralbenor.contextmenu.DataBinderMapperImpl());
    result.add(new com.ralbenor.naimproduct.DataBinderMapperImpl());
    result.add(new com.ralbenor.naimproductrepository.DataBinderMapperImpl());
    result.add(new com.ralbenor.sharedui.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder for the tag-to-layout map. The JVM initializes a nested class only on first use, so the
   * map is not built until getLayoutId first reads sKeys.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Keys must be exactly the strings getDataBinder compares against; a tag changed in one place
     * and not the other makes getLayoutId return 0 for that layout.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(15);

    static {
      // Each key is the layout name wrapped as layout/<name>_0, paired with the resource id of
      // that same layout.
      sKeys.put("layout/browser_fragment_album_0", R.layout.browser_fragment_album);
      sKeys.put("layout/browser_fragment_artist_browser_0", R.layout.browser_fragment_artist_browser);
      sKeys.put("layout/browser_fragment_genre_0", R.layout.browser_fragment_genre);
      sKeys.put("layout/fragment_album_browser_0", R.layout.fragment_album_browser);
      sKeys.put("layout/fragment_album_cover_tab_0", R.layout.fragment_album_cover_tab);
      sKeys.put("layout/fragment_album_description_tab_0", R.layout.fragment_album_description_tab);
      sKeys.put("layout/fragment_artist_0", R.layout.fragment_artist);
      sKeys.put("layout/fragment_artist_bio_tab_0", R.layout.fragment_artist_bio_tab);
      sKeys.put("layout/fragment_artist_discography_tab_0", R.layout.fragment_artist_discography_tab);
      sKeys.put("layout/fragment_genre_tab_0", R.layout.fragment_genre_tab);
      sKeys.put("layout/fragment_other_albums_tab_0", R.layout.fragment_other_albums_tab);
      sKeys.put("layout/fragment_playlist_0", R.layout.fragment_playlist);
      sKeys.put("layout/fragment_similar_artist_tab_0", R.layout.fragment_similar_artist_tab);
      sKeys.put("layout/fragment_top_tracks_browser_0", R.layout.fragment_top_tracks_browser);
      sKeys.put("layout/fragment_track_browser_0", R.layout.fragment_track_browser);
    }
  }

  /**
   * Holder for the id-to-name table, initialized the first time convertBrIdToString reads sKeys.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      // These ids and names have to stay equal to the constants in BR, because convertBrIdToString
      // returns whatever name is stored under the id it is given.
      sKeys.put(0, "_all");
      sKeys.put(1, "viewModel");
      sKeys.put(2, "viewmodel");
    }
  }
}
