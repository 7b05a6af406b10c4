/*
 * Builds the navigation actions that leave the artist search screen. Each action carries its
 * destination's arguments and the action id that the navigation controller resolves. Three nested
 * action types cover moves to the top-tracks screen, to the albums screen, and to another copy of
 * the artist screen. The graph-wide moves to the playlist, album, artist and genre screens are
 * handed straight to SearchNavGraphDirections. Each nested type keeps its arguments in a private
 * map keyed by argument name, rejects null as each value is stored, and turns the map into a
 * Bundle only when getArguments is called, so chained setters can replace values up to that point.
 */
package com.ralbenor.search.ui.artist;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.prirador.domain.entities.ids.AlbumId;
import com.prirador.domain.entities.ids.ArtistId;
import com.prirador.domain.entities.ids.GenreId;
import com.prirador.domain.entities.ids.PlaylistId;
import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.search.R;
import com.ralbenor.search.SearchNavGraphDirections;

import java.io.Serializable;
import java.util.HashMap;

public class SearchArtistFragmentDirections {
  /**
   * The private constructor keeps this holder of static factories from being instantiated.
   */
  private SearchArtistFragmentDirections() {
  }

  /**
   * Both ids are required: a null for either makes the action's constructor throw
   * IllegalArgumentException, so no half-built action is ever returned.
   */
  @NonNull
  public static ActionSearchArtistFragmentToSearchArtistTopTracksFragment actionSearchArtistFragmentToSearchArtistTopTracksFragment(
      @NonNull ProductId productId, @NonNull ArtistId artistId) {
    return new ActionSearchArtistFragmentToSearchArtistTopTracksFragment(productId, artistId);
  }

  /**
   * The artist name travels as a plain String beside the id, so the albums screen gets it without
   * looking the artist up again.
   */
  @NonNull
  public static ActionSearchArtistFragmentToSearchArtistAlbumsFragment actionSearchArtistFragmentToSearchArtistAlbumsFragment(
      @NonNull ArtistId artistId, @NonNull String artistName) {
    return new ActionSearchArtistFragmentToSearchArtistAlbumsFragment(artistId, artistName);
  }

  /**
   * Takes the artist id first and the product id second, which is the reverse of the top-tracks
   * factory above; check the order when swapping calls.
   */
  @NonNull
  public static ActionSearchArtistFragmentSelf actionSearchArtistFragmentSelf(
      @NonNull ArtistId artistId, @NonNull ProductId productId) {
    return new ActionSearchArtistFragmentSelf(artistId, productId);
  }

  /**
   * Delegates to the graph-wide directions, so the returned object carries the global action id
   * rather than one tied to this screen.
   */
  @NonNull
  public static SearchNavGraphDirections.ActionGlobalSearchPlaylistFragment actionGlobalSearchPlaylistFragment(
      @NonNull PlaylistId playlistId) {
    return SearchNavGraphDirections.actionGlobalSearchPlaylistFragment(playlistId);
  }

  @NonNull
  public static SearchNavGraphDirections.ActionGlobalSearchAlbumFragment actionGlobalSearchAlbumFragment(
      @NonNull ProductId productId, @NonNull AlbumId albumId) {
    return SearchNavGraphDirections.actionGlobalSearchAlbumFragment(productId, albumId);
  }

  @NonNull
  public static SearchNavGraphDirections.ActionGlobalSearchArtistFragment actionGlobalSearchArtistFragment(
      @NonNull ArtistId artistId, @NonNull ProductId productId) {
    return SearchNavGraphDirections.actionGlobalSearchArtistFragment(artistId, productId);
  }

  /**
   * The genre id is passed through unchanged, together with the product id, to the graph-wide
   * factory.
   */
  @NonNull
  public static SearchNavGraphDirections.ActionGlobalSearchGenreFragment actionGlobalSearchGenreFragment(@NonNull GenreId id,
      @NonNull ProductId productId) {
    return SearchNavGraphDirections.actionGlobalSearchGenreFragment(id, productId);
  }

  /**
   * Action to the top-tracks screen, carrying a product id and an artist id.
   */
  public static class ActionSearchArtistFragmentToSearchArtistTopTracksFragment implements NavDirections {
    /**
     * Keys are argument names and are reused unchanged as Bundle keys in getArguments;
     * SearchArtistTopTracksFragmentArgs reads the same "productId" and "artistId" keys, so a
     * rename here must be matched there.
     */
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionSearchArtistFragmentToSearchArtistTopTracksFragment(@NonNull ProductId productId,
        @NonNull ArtistId artistId) {
      // Values are checked and stored in declared order, so productId is already in the map when
      // artistId is checked; the exception leaves the constructor, so that partly filled object is
      // never seen.
      if (productId == null) {
        throw new IllegalArgumentException("Argument \"productId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("productId", productId);
      if (artistId == null) {
        throw new IllegalArgumentException("Argument \"artistId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("artistId", artistId);
    }

    /**
     * Replaces the stored product id and returns this so calls can be chained; null is rejected
     * just as in the constructor.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    public ActionSearchArtistFragmentToSearchArtistTopTracksFragment setProductId(
        @NonNull ProductId productId) {
      if (productId == null) {
        throw new IllegalArgumentException("Argument \"productId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("productId", productId);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionSearchArtistFragmentToSearchArtistTopTracksFragment setArtistId(
        @NonNull ArtistId artistId) {
      if (artistId == null) {
        throw new IllegalArgumentException("Argument \"artistId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("artistId", artistId);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      // A new Bundle is built on every call, so a later setter call changes the next Bundle but
      // not one already handed out.
      Bundle __outBundle = new Bundle();
      if (arguments.containsKey("productId")) {
        ProductId productId = (ProductId) arguments.get("productId");
        // The put method is chosen from the declared class ProductId, not from the runtime object.
        // If the class implements Parcelable, the value goes in as a parcel; otherwise it goes in
        // as Serializable if the class implements that; otherwise the call throws. A null value
        // would also take the parcel path.
        if (Parcelable.class.isAssignableFrom(ProductId.class) || productId == null) {
          __outBundle.putParcelable("productId", (Parcelable) Parcelable.class.cast(productId));
        } else if (Serializable.class.isAssignableFrom(ProductId.class)) {
          __outBundle.putSerializable("productId", (Serializable) Serializable.class.cast(productId));
        } else {
          // The condition depends only on the class, so if ProductId implements neither interface,
          // every call throws, whatever the value.
          throw new UnsupportedOperationException(ProductId.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      if (arguments.containsKey("artistId")) {
        ArtistId artistId = (ArtistId) arguments.get("artistId");
        // Same class-based choice as for productId above, applied to ArtistId.
        if (Parcelable.class.isAssignableFrom(ArtistId.class) || artistId == null) {
          __outBundle.putParcelable("artistId", (Parcelable) Parcelable.class.cast(artistId));
        } else if (Serializable.class.isAssignableFrom(ArtistId.class)) {
          __outBundle.putSerializable("artistId", (Serializable) Serializable.class.cast(artistId));
        } else {
          throw new UnsupportedOperationException(ArtistId.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __outBundle;
    }

    @Override
    public int getActionId() {
      // The action id comes from the module's resource class and must match the action declared in
      // the navigation graph, or navigation will not find it.
      return R.id.action_searchArtistFragment_to_searchArtistTopTracksFragment;
    }

    /**
     * The non-null annotation holds because both the constructor and setProductId refuse null
     * before storing.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    public ProductId getProductId() {
      return (ProductId) arguments.get("productId");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ArtistId getArtistId() {
      return (ArtistId) arguments.get("artistId");
    }

    /**
     * Two actions are equal when they are of the same class, agree on which keys are present and
     * on each value's equals, and share the action id.
     */
    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionSearchArtistFragmentToSearchArtistTopTracksFragment that = (ActionSearchArtistFragmentToSearchArtistTopTracksFragment) object;
      // Key presence is compared before the value, because an absent key and a stored null both
      // read back as null through the getter.
      if (arguments.containsKey("productId") != that.arguments.containsKey("productId")) {
        return false;
      }
      if (getProductId() != null ? !getProductId().equals(that.getProductId()) : that.getProductId() != null) {
        return false;
      }
      if (arguments.containsKey("artistId") != that.arguments.containsKey("artistId")) {
        return false;
      }
      if (getArtistId() != null ? !getArtistId().equals(that.getArtistId()) : that.getArtistId() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Folds product id, artist id and then the action id with the usual multiplier 31, starting
      // from 1, and counts a null as 0. For example, hashes 5 and 7 with action id 100 give
      // ((1·31+5)·31+7)·31+100 = 34913, with int overflow wrapping silently. It covers the same
      // fields that equals compares, so equal actions hash alike.
      result = 31 * result + (getProductId() != null ? getProductId().hashCode() : 0);
      result = 31 * result + (getArtistId() != null ? getArtistId().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Includes the action id ahead of the arguments, so logs can tell actions with the same ids
      // apart.
      return "ActionSearchArtistFragmentToSearchArtistTopTracksFragment(actionId=" + getActionId() + "){"
          + "productId=" + getProductId()
          + ", artistId=" + getArtistId()
          + "}";
    }
  }

  /**
   * Action to the artist's albums screen, carrying the artist id and the name to show there.
   */
  public static class ActionSearchArtistFragmentToSearchArtistAlbumsFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionSearchArtistFragmentToSearchArtistAlbumsFragment(@NonNull ArtistId artistId,
        @NonNull String artistName) {
      // The artist id is stored before the name is checked; a null name still aborts construction
      // with IllegalArgumentException.
      if (artistId == null) {
        throw new IllegalArgumentException("Argument \"artistId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("artistId", artistId);
      if (artistName == null) {
        throw new IllegalArgumentException("Argument \"artistName\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("artistName", artistName);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionSearchArtistFragmentToSearchArtistAlbumsFragment setArtistId(
        @NonNull ArtistId artistId) {
      if (artistId == null) {
        throw new IllegalArgumentException("Argument \"artistId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("artistId", artistId);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionSearchArtistFragmentToSearchArtistAlbumsFragment setArtistName(
        @NonNull String artistName) {
      if (artistName == null) {
        throw new IllegalArgumentException("Argument \"artistName\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("artistName", artistName);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      if (arguments.containsKey("artistId")) {
        ArtistId artistId = (ArtistId) arguments.get("artistId");
        // The artist id takes the same class-based choice between Parcelable and Serializable as
        // in the top-tracks action.
        if (Parcelable.class.isAssignableFrom(ArtistId.class) || artistId == null) {
          __outBundle.putParcelable("artistId", (Parcelable) Parcelable.class.cast(artistId));
        } else if (Serializable.class.isAssignableFrom(ArtistId.class)) {
          __outBundle.putSerializable("artistId", (Serializable) Serializable.class.cast(artistId));
        } else {
          throw new UnsupportedOperationException(ArtistId.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      if (arguments.containsKey("artistName")) {
        String artistName = (String) arguments.get("artistName");
        // The name is declared as String, so it goes in with putString and needs no Parcelable or
        // Serializable check.
        __outBundle.putString("artistName", artistName);
      }
      return __outBundle;
    }

    @Override
    public int getActionId() {
      // A different action id from the top-tracks action, so equals fails between these two types
      // even before the class check is reached.
      return R.id.action_searchArtistFragment_to_searchArtistAlbumsFragment;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ArtistId getArtistId() {
      return (ArtistId) arguments.get("artistId");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getArtistName() {
      return (String) arguments.get("artistName");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionSearchArtistFragmentToSearchArtistAlbumsFragment that = (ActionSearchArtistFragmentToSearchArtistAlbumsFragment) object;
      if (arguments.containsKey("artistId") != that.arguments.containsKey("artistId")) {
        return false;
      }
      if (getArtistId() != null ? !getArtistId().equals(that.getArtistId()) : that.getArtistId() != null) {
        return false;
      }
      // Compares the name with String.equals, so names that differ only in case are different
      // arguments.
      if (arguments.containsKey("artistName") != that.arguments.containsKey("artistName")) {
        return false;
      }
      if (getArtistName() != null ? !getArtistName().equals(that.getArtistName()) : that.getArtistName() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Same fold as the top-tracks hashCode, over artist id, name and action id, in that order.
      result = 31 * result + (getArtistId() != null ? getArtistId().hashCode() : 0);
      result = 31 * result + (getArtistName() != null ? getArtistName().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionSearchArtistFragmentToSearchArtistAlbumsFragment(actionId=" + getActionId() + "){"
          + "artistId=" + getArtistId()
          + ", artistName=" + getArtistName()
          + "}";
    }
  }

  /**
   * Action that leads from the artist screen to a new instance of the same screen, with the same
   * two ids that the global artist action takes.
   */
  public static class ActionSearchArtistFragmentSelf implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionSearchArtistFragmentSelf(@NonNull ArtistId artistId,
        @NonNull ProductId productId) {
      // Artist id is checked and stored first here, then product id; either one null aborts
      // construction.
      if (artistId == null) {
        throw new IllegalArgumentException("Argument \"artistId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("artistId", artistId);
      if (productId == null) {
        throw new IllegalArgumentException("Argument \"productId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("productId", productId);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionSearchArtistFragmentSelf setArtistId(@NonNull ArtistId artistId) {
      if (artistId == null) {
        throw new IllegalArgumentException("Argument \"artistId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("artistId", artistId);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionSearchArtistFragmentSelf setProductId(@NonNull ProductId productId) {
      if (productId == null) {
        throw new IllegalArgumentException("Argument \"productId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("productId", productId);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      // Bundle entries have no order, so storing artistId before productId here does not change
      // what the receiving screen reads.
      if (arguments.containsKey("artistId")) {
        ArtistId artistId = (ArtistId) arguments.get("artistId");
        if (Parcelable.class.isAssignableFrom(ArtistId.class) || artistId == null) {
          __outBundle.putParcelable("artistId", (Parcelable) Parcelable.class.cast(artistId));
        } else if (Serializable.class.isAssignableFrom(ArtistId.class)) {
          __outBundle.putSerializable("artistId", (Serializable) Serializable.class.cast(artistId));
        } else {
          throw new UnsupportedOperationException(ArtistId.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      if (arguments.containsKey("productId")) {
        ProductId productId = (ProductId) arguments.get("productId");
        if (Parcelable.class.isAssignableFrom(ProductId.class) || productId == null) {
          __outBundle.putParcelable("productId", (Parcelable) Parcelable.class.cast(productId));
        } else if (Serializable.class.isAssignableFrom(ProductId.class)) {
          __outBundle.putSerializable("productId", (Serializable) Serializable.class.cast(productId));
        } else {
          throw new UnsupportedOperationException(ProductId.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __outBundle;
    }

    @Override
    public int getActionId() {
      // Its own action id, distinct from the global artist action's id even though the arguments
      // are the same.
      return R.id.action_searchArtistFragment_self;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ArtistId getArtistId() {
      return (ArtistId) arguments.get("artistId");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ProductId getProductId() {
      return (ProductId) arguments.get("productId");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionSearchArtistFragmentSelf that = (ActionSearchArtistFragmentSelf) object;
      if (arguments.containsKey("artistId") != that.arguments.containsKey("artistId")) {
        return false;
      }
      // Relies on the equals of ArtistId; if that class does not override equals, only the very
      // same id object compares equal.
      if (getArtistId() != null ? !getArtistId().equals(that.getArtistId()) : that.getArtistId() != null) {
        return false;
      }
      if (arguments.containsKey("productId") != that.arguments.containsKey("productId")) {
        return false;
      }
      if (getProductId() != null ? !getProductId().equals(that.getProductId()) : that.getProductId() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Folds artist id before product id, the reverse of the top-tracks action, so the same two
      // ids give different hashes across these types.
      result = 31 * result + (getArtistId() != null ? getArtistId().hashCode() : 0);
      result = 31 * result + (getProductId() != null ? getProductId().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionSearchArtistFragmentSelf(actionId=" + getActionId() + "){"
          + "artistId=" + getArtistId()
          + ", productId=" + getProductId()
          + "}";
    }
  }
}
