/*
 * Builds the navigation actions that lead away from the favourite-artist screen, each one a
 * NavDirections object that pairs an action resource id with a Bundle of arguments. The static
 * factories either create one of the three nested action classes defined here or forward to
 * FavouritesNavGraphDirections for actions that belong to the whole graph. Each nested class keeps
 * its arguments in a private map keyed by argument name. The constructor and setters fill that map
 * and reject null for required values. getArguments copies the map into a new Bundle when a Bundle
 * is asked for. Setters return the same instance, so calls can be chained before the object is
 * used for navigation.
 */
package com.ralbenor.favouritesbrowser.ui.artist;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.prirador.domain.entities.ids.AlbumId;
import com.prirador.domain.entities.ids.ArtistId;
import com.prirador.domain.entities.ids.PlaylistId;
import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.favouritesbrowser.FavouritesNavGraphDirections;
import com.ralbenor.favouritesbrowser.R;

import java.io.Serializable;
import java.util.HashMap;

public class FavouriteArtistFragmentDirections {
  /**
   * Private, so the class is never instantiated; every member is reached statically.
   */
  private FavouriteArtistFragmentDirections() {
  }

  /**
   * Both ids are required and checked by the constructor, which throws IllegalArgumentException on
   * null. quitActivityOnBack stays unset, so it reads as false until setQuitActivityOnBack is
   * called on the result.
   */
  public static ActionFavouriteArtistFragmentToTopTrackBrowserFragment actionFavouriteArtistFragmentToTopTrackBrowserFragment(
      @NonNull ArtistId artistId, @NonNull ProductId productId) {
    return new ActionFavouriteArtistFragmentToTopTrackBrowserFragment(artistId, productId);
  }

  /**
   * Only null is rejected for artistName, so an empty string is accepted and passed through to the
   * Bundle unchanged.
   */
  public static ActionFavouriteArtistFragmentToFavouriteArtistAlbumsFragment actionFavouriteArtistFragmentToFavouriteArtistAlbumsFragment(
      @NonNull ArtistId artistId, @NonNull String artistName) {
    return new ActionFavouriteArtistFragmentToFavouriteArtistAlbumsFragment(artistId, artistName);
  }

  /**
   * The no-argument global actions below forward unchanged to FavouritesNavGraphDirections, so
   * this class exposes them alongside its own actions.
   */
  public static FavouritesNavGraphDirections.ActionGlobalFavouriteDabsFragment actionGlobalFavouriteDabsFragment(
      ) {
    return FavouritesNavGraphDirections.actionGlobalFavouriteDabsFragment();
  }

  public static FavouritesNavGraphDirections.ActionGlobalFavouriteIRadiosFragment actionGlobalFavouriteIRadiosFragment(
      ) {
    return FavouritesNavGraphDirections.actionGlobalFavouriteIRadiosFragment();
  }

  public static FavouritesNavGraphDirections.ActionGlobalFavouriteFmsFragment actionGlobalFavouriteFmsFragment(
      ) {
    return FavouritesNavGraphDirections.actionGlobalFavouriteFmsFragment();
  }

  public static FavouritesNavGraphDirections.ActionGlobalFavouriteSpotifysFragment actionGlobalFavouriteSpotifysFragment(
      ) {
    return FavouritesNavGraphDirections.actionGlobalFavouriteSpotifysFragment();
  }

  public static FavouritesNavGraphDirections.ActionGlobalPresetsFragment actionGlobalPresetsFragment(
      ) {
    return FavouritesNavGraphDirections.actionGlobalPresetsFragment();
  }

  public static FavouritesNavGraphDirections.ActionGlobalFavouriteTracksFragment actionGlobalFavouriteTracksFragment(
      ) {
    return FavouritesNavGraphDirections.actionGlobalFavouriteTracksFragment();
  }

  public static FavouritesNavGraphDirections.ActionGlobalFavouriteAlbumsFragment actionGlobalFavouriteAlbumsFragment(
      ) {
    return FavouritesNavGraphDirections.actionGlobalFavouriteAlbumsFragment();
  }

  public static FavouritesNavGraphDirections.ActionGlobalFavouriteArtistsFragment actionGlobalFavouriteArtistsFragment(
      ) {
    return FavouritesNavGraphDirections.actionGlobalFavouriteArtistsFragment();
  }

  public static FavouritesNavGraphDirections.ActionGlobalFavouritePlaylistsFragment actionGlobalFavouritePlaylistsFragment(
      ) {
    return FavouritesNavGraphDirections.actionGlobalFavouritePlaylistsFragment();
  }

  /**
   * Id-taking global actions pass their arguments straight through; no null check is made in this
   * class before forwarding.
   */
  public static FavouritesNavGraphDirections.ActionGlobalProxyAlbumFragment actionGlobalProxyAlbumFragment(
      @NonNull AlbumId albumId, @NonNull ProductId productId) {
    return FavouritesNavGraphDirections.actionGlobalProxyAlbumFragment(albumId, productId);
  }

  public static FavouritesNavGraphDirections.ActionGlobalFavouriteAlbumFragment actionGlobalFavouriteAlbumFragment(
      @NonNull AlbumId albumId, @NonNull ProductId productId) {
    return FavouritesNavGraphDirections.actionGlobalFavouriteAlbumFragment(albumId, productId);
  }

  public static FavouritesNavGraphDirections.ActionGlobalArtistFragment actionGlobalArtistFragment(
      @NonNull ArtistId artistId, @NonNull ProductId productId) {
    return FavouritesNavGraphDirections.actionGlobalArtistFragment(artistId, productId);
  }

  public static FavouritesNavGraphDirections.ActionGlobalProxyArtistFragment actionGlobalProxyArtistFragment(
      @NonNull ArtistId artistId, @NonNull ProductId productId) {
    return FavouritesNavGraphDirections.actionGlobalProxyArtistFragment(artistId, productId);
  }

  public static FavouritesNavGraphDirections.ActionGlobalProxyPlaylistFragment actionGlobalProxyPlaylistFragment(
      @NonNull PlaylistId playlistId, @NonNull ProductId productId) {
    return FavouritesNavGraphDirections.actionGlobalProxyPlaylistFragment(playlistId, productId);
  }

  public static FavouritesNavGraphDirections.ActionGlobalFavouritePlaylistFragment actionGlobalFavouritePlaylistFragment(
      @NonNull PlaylistId playlistId, @NonNull ProductId productId) {
    return FavouritesNavGraphDirections.actionGlobalFavouritePlaylistFragment(playlistId, productId);
  }

  /**
   * Takes the same arguments as the top-track action but builds the nested
   * ActionArtistFragmentSelf, whose action id differs.
   */
  public static FavouriteArtistFragmentDirections.ActionArtistFragmentSelf actionArtistFragmentSelf(
      @NonNull ArtistId artistId, @NonNull ProductId productId) {
    return new FavouriteArtistFragmentDirections.ActionArtistFragmentSelf(artistId, productId);
  }

  /**
   * Action toward the top-track browser with two required ids and one optional boolean.
   */
  public static class ActionFavouriteArtistFragmentToTopTrackBrowserFragment implements NavDirections {
    /**
     * Raw map from argument name to value. Whether a key is present matters, not just its value:
     * getArguments writes only present keys (except the boolean default), and equals compares key
     * presence.
     */
    private final HashMap arguments = new HashMap();

    /**
     * artistId is stored before productId is checked, but if productId is null the constructor
     * throws, so the half-filled instance never reaches a caller.
     */
    private ActionFavouriteArtistFragmentToTopTrackBrowserFragment(@NonNull ArtistId artistId,
        @NonNull ProductId productId) {
      if (artistId == null) {
        throw new IllegalArgumentException("Argument \"artistId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("artistId", artistId);
      if (productId == null) {
        throw new IllegalArgumentException("Argument \"productId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("productId", productId);
    }

    /**
     * Overwrites any earlier value under the same key and returns this for chaining.
     */
    @NonNull
    public ActionFavouriteArtistFragmentToTopTrackBrowserFragment setArtistId(
        @NonNull ArtistId artistId) {
      if (artistId == null) {
        throw new IllegalArgumentException("Argument \"artistId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("artistId", artistId);
      return this;
    }

    @NonNull
    public ActionFavouriteArtistFragmentToTopTrackBrowserFragment setProductId(
        @NonNull ProductId productId) {
      if (productId == null) {
        throw new IllegalArgumentException("Argument \"productId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("productId", productId);
      return this;
    }

    /**
     * The boolean is autoboxed into the map. Once this is called the key is present even for
     * false, which equals treats as different from never calling it.
     */
    @NonNull
    public ActionFavouriteArtistFragmentToTopTrackBrowserFragment setQuitActivityOnBack(
        boolean quitActivityOnBack) {
      this.arguments.put("quitActivityOnBack", quitActivityOnBack);
      return this;
    }

    /**
     * A new Bundle is built on every call, so setter calls made afterwards do not change a Bundle
     * already returned.
     */
    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("artistId")) {
        ArtistId artistId = (ArtistId) arguments.get("artistId");
        // The test is on the declared class ArtistId, not on the stored value, so the same branch
        // is taken on every call for a given build. A null value also goes to putParcelable.
        if (Parcelable.class.isAssignableFrom(ArtistId.class)
            || artistId == null) {
          __result.putParcelable("artistId", Parcelable.class.cast(artistId));
        } else if (Serializable.class.isAssignableFrom(ArtistId.class)) {
          __result.putSerializable("artistId", Serializable.class.cast(artistId));
        } else {
          // Reached only if ArtistId implements neither Parcelable nor Serializable.
          throw new UnsupportedOperationException(ArtistId.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      if (arguments.containsKey("productId")) {
        ProductId productId = (ProductId) arguments.get("productId");
        // Same choice as for artistId, applied to the declared class ProductId.
        if (Parcelable.class.isAssignableFrom(ProductId.class)
            || productId == null) {
          __result.putParcelable("productId", Parcelable.class.cast(productId));
        } else if (Serializable.class.isAssignableFrom(ProductId.class)) {
          __result.putSerializable("productId", Serializable.class.cast(productId));
        } else {
          throw new UnsupportedOperationException(ProductId.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      // The Bundle always gets a quitActivityOnBack entry; when the key was never set, false is
      // written, so the receiving side never sees it missing.
      if (arguments.containsKey("quitActivityOnBack")) {
        boolean quitActivityOnBack = (boolean) arguments.get("quitActivityOnBack");
        __result.putBoolean("quitActivityOnBack", quitActivityOnBack);
      } else {
        __result.putBoolean("quitActivityOnBack", false);
      }
      return __result;
    }

    @Override
    @IdRes
    public int getActionId() {
      // Action id resource looked up through the module's R class.
      return R.id.action_favouriteArtistFragment_to_topTrackBrowserFragment;
    }

    /**
     * The constructor guarantees the key exists and is non-null, so this returns a non-null value
     * for any instance.
     */
    @NonNull
    @SuppressWarnings("unchecked")
    public ArtistId getArtistId() {
      return (ArtistId) arguments.get("artistId");
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ProductId getProductId() {
      return (ProductId) arguments.get("productId");
    }

    @SuppressWarnings("unchecked")
    public boolean getQuitActivityOnBack() {
      // Unset means false, as in getArguments()
      Object quitActivityOnBack = arguments.get("quitActivityOnBack");
      return quitActivityOnBack != null && (boolean) quitActivityOnBack;
    }

    /**
     * Compares key presence and then value for each argument, and finally the action id. Example:
     * two actions with equal ids, one after setQuitActivityOnBack(false) and one never set, both
     * report false from the getter but differ in key presence, so equals returns false.
     */
    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionFavouriteArtistFragmentToTopTrackBrowserFragment that = (ActionFavouriteArtistFragmentToTopTrackBrowserFragment) object;
      if (arguments.containsKey("artistId") != that.arguments.containsKey("artistId")) {
        return false;
      }
      if (getArtistId() != null ? !getArtistId().equals(that.getArtistId()) : that.getArtistId() != null) {
        return false;
      }
      if (arguments.containsKey("productId") != that.arguments.containsKey("productId")) {
        return false;
      }
      if (getProductId() != null ? !getProductId().equals(that.getProductId()) : that.getProductId() != null) {
        return false;
      }
      if (arguments.containsKey("quitActivityOnBack") != that.arguments.containsKey("quitActivityOnBack")) {
        return false;
      }
      // Compares through the getter, so a missing key and a stored false both count as false here;
      // the presence check just above is what separates them.
      if (getQuitActivityOnBack() != that.getQuitActivityOnBack()) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // Folds each value into a running total with multiplier 31: result = (((31 + hA) * 31 + hP)
      // * 31 + q) * 31 + actionId, where q is 1 or 0. int overflow wraps silently. Key presence is
      // ignored, so the set-false and unset cases share a hash, which still agrees with equals.
      int result = 1;
      result = 31 * result + (getArtistId() != null ? getArtistId().hashCode() : 0);
      result = 31 * result + (getProductId() != null ? getProductId().hashCode() : 0);
      result = 31 * result + (getQuitActivityOnBack() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Reads through the getters, so an unset quitActivityOnBack prints as false.
      return "ActionFavouriteArtistFragmentToTopTrackBrowserFragment(actionId=" + getActionId() + "){"
          + "artistId=" + getArtistId()
          + ", productId=" + getProductId()
          + ", quitActivityOnBack=" + getQuitActivityOnBack()
          + "}";
    }
  }

  /**
   * Action toward the artist-albums screen with two required arguments and no optional ones.
   */
  public static class ActionFavouriteArtistFragmentToFavouriteArtistAlbumsFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    /**
     * Suppresses the unchecked warnings from putting into the raw HashMap.
     */
    @SuppressWarnings("unchecked")
    private ActionFavouriteArtistFragmentToFavouriteArtistAlbumsFragment(@NonNull ArtistId artistId,
        @NonNull String artistName) {
      if (artistId == null) {
        throw new IllegalArgumentException("Argument \"artistId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("artistId", artistId);
      if (artistName == null) {
        throw new IllegalArgumentException("Argument \"artistName\" is marked as non-null but was passed a null value.");
      }
      // Stored as a plain String, with no Parcelable or Serializable conversion needed later.
      this.arguments.put("artistName", artistName);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ActionFavouriteArtistFragmentToFavouriteArtistAlbumsFragment setArtistId(
        @NonNull ArtistId artistId) {
      if (artistId == null) {
        throw new IllegalArgumentException("Argument \"artistId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("artistId", artistId);
      return this;
    }

    /**
     * Overwrites the stored name and returns this; an empty name passes because only null is
     * rejected.
     */
    @NonNull
    @SuppressWarnings("unchecked")
    public ActionFavouriteArtistFragmentToFavouriteArtistAlbumsFragment setArtistName(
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
      // Fresh Bundle per call, built from whichever keys are present in the map.
      Bundle __result = new Bundle();
      if (arguments.containsKey("artistId")) {
        ArtistId artistId = (ArtistId) arguments.get("artistId");
        // Same declared-class test as in the top-track action; a null value takes the
        // putParcelable branch.
        if (Parcelable.class.isAssignableFrom(ArtistId.class)
            || artistId == null) {
          __result.putParcelable("artistId", Parcelable.class.cast(artistId));
        } else if (Serializable.class.isAssignableFrom(ArtistId.class)) {
          __result.putSerializable("artistId", Serializable.class.cast(artistId));
        } else {
          throw new UnsupportedOperationException(ArtistId.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      // Strings go in with putString directly, with no type branching, because Bundle stores them
      // natively.
      if (arguments.containsKey("artistName")) {
        String artistName = (String) arguments.get("artistName");
        __result.putString("artistName", artistName);
      }
      return __result;
    }

    @Override
    @IdRes
    public int getActionId() {
      // Action id for the albums transition, which equals compares last.
      return R.id.action_favouriteArtistFragment_to_favouriteArtistAlbumsFragment;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ArtistId getArtistId() {
      return (ArtistId) arguments.get("artistId");
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public String getArtistName() {
      // Cast back to String from the raw map; the constructor guarantees a non-null value.
      return (String) arguments.get("artistName");
    }

    /**
     * Checks presence and value for both arguments, then the action id. getClass equality means an
     * instance of another action class never compares equal, even with matching ids.
     */
    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionFavouriteArtistFragmentToFavouriteArtistAlbumsFragment that = (ActionFavouriteArtistFragmentToFavouriteArtistAlbumsFragment) object;
      if (arguments.containsKey("artistId") != that.arguments.containsKey("artistId")) {
        return false;
      }
      if (getArtistId() != null ? !getArtistId().equals(that.getArtistId()) : that.getArtistId() != null) {
        return false;
      }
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
      // Same 31-multiplier chain as the top-track action over artistId, artistName and the action
      // id: result = ((31 + hA) * 31 + hN) * 31 + actionId.
      int result = 1;
      result = 31 * result + (getArtistId() != null ? getArtistId().hashCode() : 0);
      result = 31 * result + (getArtistName() != null ? getArtistName().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Prints both arguments through their getters along with the numeric action id.
      return "ActionFavouriteArtistFragmentToFavouriteArtistAlbumsFragment(actionId=" + getActionId() + "){"
          + "artistId=" + getArtistId()
          + ", artistName=" + getArtistName()
          + "}";
    }
  }

  /**
   * Holds the same three arguments and behaviour as the top-track action, differing only in its
   * action id. Because equals checks getClass first, the two classes are never equal to each
   * other.
   */
  public static class ActionArtistFragmentSelf implements NavDirections {
    private final HashMap arguments = new HashMap();

    /**
     * Checks run in declaration order, so with both ids null the message names artistId.
     */
    private ActionArtistFragmentSelf(@NonNull ArtistId artistId, @NonNull ProductId productId) {
      if (artistId == null) {
        throw new IllegalArgumentException("Argument \"artistId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("artistId", artistId);
      if (productId == null) {
        throw new IllegalArgumentException("Argument \"productId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("productId", productId);
    }

    /**
     * Replaces artistId and returns this, so several setters can be chained on one instance.
     */
    @NonNull
    public ActionArtistFragmentSelf setArtistId(@NonNull ArtistId artistId) {
      if (artistId == null) {
        throw new IllegalArgumentException("Argument \"artistId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("artistId", artistId);
      return this;
    }

    @NonNull
    public ActionArtistFragmentSelf setProductId(@NonNull ProductId productId) {
      if (productId == null) {
        throw new IllegalArgumentException("Argument \"productId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("productId", productId);
      return this;
    }

    /**
     * Storing the key marks it as set; a later getArguments call writes the given value instead of
     * the false default.
     */
    @NonNull
    public ActionArtistFragmentSelf setQuitActivityOnBack(boolean quitActivityOnBack) {
      this.arguments.put("quitActivityOnBack", quitActivityOnBack);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      // Built on demand from the map; the map itself is left unchanged.
      Bundle __result = new Bundle();
      if (arguments.containsKey("artistId")) {
        ArtistId artistId = (ArtistId) arguments.get("artistId");
        if (Parcelable.class.isAssignableFrom(ArtistId.class)
            || artistId == null) {
          __result.putParcelable("artistId", Parcelable.class.cast(artistId));
        } else if (Serializable.class.isAssignableFrom(ArtistId.class)) {
          __result.putSerializable("artistId", Serializable.class.cast(artistId));
        } else {
          throw new UnsupportedOperationException(ArtistId.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      // ProductId follows the same Parcelable-first, then Serializable, then throw sequence as
      // artistId.
      if (arguments.containsKey("productId")) {
        ProductId productId = (ProductId) arguments.get("productId");
        if (Parcelable.class.isAssignableFrom(ProductId.class)
            || productId == null) {
          __result.putParcelable("productId", Parcelable.class.cast(productId));
        } else if (Serializable.class.isAssignableFrom(ProductId.class)) {
          __result.putSerializable("productId", Serializable.class.cast(productId));
        } else {
          throw new UnsupportedOperationException(ProductId.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      // Always writes the boolean, with false when the key was never set.
      if (arguments.containsKey("quitActivityOnBack")) {
        boolean quitActivityOnBack = (boolean) arguments.get("quitActivityOnBack");
        __result.putBoolean("quitActivityOnBack", quitActivityOnBack);
      } else {
        __result.putBoolean("quitActivityOnBack", false);
      }
      return __result;
    }

    @Override
    @IdRes
    public int getActionId() {
      // The only return value that differs from the top-track action's getActionId.
      return R.id.action_artistFragment_self;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ArtistId getArtistId() {
      return (ArtistId) arguments.get("artistId");
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ProductId getProductId() {
      return (ProductId) arguments.get("productId");
    }

    @SuppressWarnings("unchecked")
    public boolean getQuitActivityOnBack() {
      // Unset means false, as in getArguments()
      Object quitActivityOnBack = arguments.get("quitActivityOnBack");
      // The null test keeps the unboxing cast from throwing when the key was never stored.
      return quitActivityOnBack != null && (boolean) quitActivityOnBack;
    }

    /**
     * Same comparison order as the top-track action: presence and value of each argument, then the
     * action id.
     */
    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionArtistFragmentSelf that = (ActionArtistFragmentSelf) object;
      if (arguments.containsKey("artistId") != that.arguments.containsKey("artistId")) {
        return false;
      }
      if (getArtistId() != null ? !getArtistId().equals(that.getArtistId()) : that.getArtistId() != null) {
        return false;
      }
      if (arguments.containsKey("productId") != that.arguments.containsKey("productId")) {
        return false;
      }
      if (getProductId() != null ? !getProductId().equals(that.getProductId()) : that.getProductId() != null) {
        return false;
      }
      if (arguments.containsKey("quitActivityOnBack") != that.arguments.containsKey("quitActivityOnBack")) {
        return false;
      }
      if (getQuitActivityOnBack() != that.getQuitActivityOnBack()) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // Hashes the same fields in the same order as the top-track action, so two instances of
      // different classes with equal ids differ in hash only through the action id term.
      int result = 1;
      result = 31 * result + (getArtistId() != null ? getArtistId().hashCode() : 0);
      result = 31 * result + (getProductId() != null ? getProductId().hashCode() : 0);
      result = 31 * result + (getQuitActivityOnBack() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // The label is the class name written as a literal, followed by the action id and the three
      // argument values.
      return "ActionArtistFragmentSelf(actionId=" + getActionId() + "){"
          + "artistId=" + getArtistId()
          + ", productId=" + getProductId()
          + ", quitActivityOnBack=" + getQuitActivityOnBack()
          + "}";
    }
  }
}
