/*
 * Builds the navigation actions that leave the artist screen. Two nested action types, one to a
 * top-track browser and one back to an artist screen, each carry an artist id, a product id and an
 * optional quit-on-back flag. The remaining static methods simply forward to NavGraphDirections
 * for destinations shared across the graph. Each action keeps its arguments in a map that chained
 * setters update in place. A navigator reads getActionId and getArguments, and the latter turns
 * that map into a Bundle.
 */
package com.ralbenor.qobuzbrowser.ui.artist;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import com.prirador.domain.entities.ids.AlbumId;
import com.prirador.domain.entities.ids.ArtistId;
import com.prirador.domain.entities.ids.PlaylistId;
import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.qobuzbrowser.NavGraphDirections;
import com.ralbenor.qobuzbrowser.R;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Only a namespace for factories: the private constructor below keeps it from being instantiated.
 */
public class QobuzArtistFragmentDirections {
  private QobuzArtistFragmentDirections() {
  }

  /**
   * Both ids are required; a null for either makes the action's constructor throw
   * IllegalArgumentException. The quit-on-back flag is left unset here, so the Bundle will carry
   * false unless setQuitActivityOnBack is called.
   */
  @NonNull
  public static ActionArtistFragmentToTopTrackBrowserFragment actionArtistFragmentToTopTrackBrowserFragment(
      @NonNull ArtistId artistId, @NonNull ProductId productId) {
    return new ActionArtistFragmentToTopTrackBrowserFragment(artistId, productId);
  }

  /**
   * Targets the artist screen itself, so a new artist can be opened from an artist page with fresh
   * ids.
   */
  @NonNull
  public static ActionArtistFragmentSelf actionArtistFragmentSelf(@NonNull ArtistId artistId,
      @NonNull ProductId productId) {
    return new ActionArtistFragmentSelf(artistId, productId);
  }

  /**
   * Forwards to the graph-wide action so callers on this screen can get every destination from one
   * class.
   */
  @NonNull
  public static NavDirections actionGlobalLoginFragment() {
    return NavGraphDirections.actionGlobalLoginFragment();
  }

  @NonNull
  public static NavGraphDirections.ActionGlobalAlbumsBrowserFragment actionGlobalAlbumsBrowserFragment(
      @NonNull ArtistId artistId, @Nullable String title) {
    return NavGraphDirections.actionGlobalAlbumsBrowserFragment(artistId, title);
  }

  @NonNull
  public static NavGraphDirections.ActionGlobalAlbumFragment actionGlobalAlbumFragment(@NonNull AlbumId albumId,
      @NonNull ProductId productId) {
    return NavGraphDirections.actionGlobalAlbumFragment(albumId, productId);
  }

  @NonNull
  public static NavGraphDirections.ActionGlobalArtistFragment actionGlobalArtistFragment(@NonNull ArtistId artistId,
      @NonNull ProductId productId) {
    return NavGraphDirections.actionGlobalArtistFragment(artistId, productId);
  }

  @NonNull
  public static NavGraphDirections.ActionGlobalPlaylistFragment actionGlobalPlaylistFragment(
      @NonNull PlaylistId playlistId) {
    return NavGraphDirections.actionGlobalPlaylistFragment(playlistId);
  }

  @NonNull
  public static NavDirections actionGlobalSwitcherFragment() {
    return NavGraphDirections.actionGlobalSwitcherFragment();
  }

  @NonNull
  public static NavGraphDirections.ActionGlobalProxyAlbumFragment actionGlobalProxyAlbumFragment(
      @NonNull AlbumId albumId, @NonNull ProductId productId) {
    return NavGraphDirections.actionGlobalProxyAlbumFragment(albumId, productId);
  }

  @NonNull
  public static NavGraphDirections.ActionGlobalProxyPlaylistFragment actionGlobalProxyPlaylistFragment(
      @NonNull PlaylistId playlistId) {
    return NavGraphDirections.actionGlobalProxyPlaylistFragment(playlistId);
  }

  @NonNull
  public static NavGraphDirections.ActionGlobalProxyArtistFragment actionGlobalProxyArtistFragment(
      @NonNull ArtistId artistId, @NonNull ProductId productId) {
    return NavGraphDirections.actionGlobalProxyArtistFragment(artistId, productId);
  }

  /**
   * Immutable action id, mutable arguments: setters change this instance and return it, so a
   * shared instance sees every change.
   */
  public static class ActionArtistFragmentToTopTrackBrowserFragment implements NavDirections {
    /**
     * Keyed by "artistId", "productId" and "quitActivityOnBack". Whether a key is present matters
     * as well as its value, because equals compares presence. Only the constructor and setters
     * write to it, and each rejects a null id.
     */
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionArtistFragmentToTopTrackBrowserFragment(@NonNull ArtistId artistId,
        @NonNull ProductId productId) {
      // Each id is checked and stored in turn. If productId is null the exception still escapes
      // the constructor, so a half-filled action is never returned.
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
    public ActionArtistFragmentToTopTrackBrowserFragment setArtistId(@NonNull ArtistId artistId) {
      if (artistId == null) {
        throw new IllegalArgumentException("Argument \"artistId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("artistId", artistId);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionArtistFragmentToTopTrackBrowserFragment setProductId(
        @NonNull ProductId productId) {
      if (productId == null) {
        throw new IllegalArgumentException("Argument \"productId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("productId", productId);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionArtistFragmentToTopTrackBrowserFragment setQuitActivityOnBack(
        boolean quitActivityOnBack) {
      // The primitive is boxed to a Boolean in the map; getArguments unboxes it again.
      this.arguments.put("quitActivityOnBack", quitActivityOnBack);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      // Only keys present in the map are written, except the flag, which always gets a value.
      Bundle __outBundle = new Bundle();
      if (arguments.containsKey("artistId")) {
        ArtistId artistId = (ArtistId) arguments.get("artistId");
        // The choice is made on the declared class, not the instance: if ArtistId implements
        // Parcelable it goes in with putParcelable, otherwise it falls back to Serializable. A
        // type that is neither makes this method throw UnsupportedOperationException at navigation
        // time rather than at construction.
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
        // Same Parcelable-then-Serializable choice as for the artist id, applied to the product
        // id.
        if (Parcelable.class.isAssignableFrom(ProductId.class) || productId == null) {
          __outBundle.putParcelable("productId", (Parcelable) Parcelable.class.cast(productId));
        } else if (Serializable.class.isAssignableFrom(ProductId.class)) {
          __outBundle.putSerializable("productId", (Serializable) Serializable.class.cast(productId));
        } else {
          throw new UnsupportedOperationException(ProductId.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      // Filling in false when unset means the receiving side always finds the key. Example: an
      // action built without calling the setter yields quitActivityOnBack=false.
      if (arguments.containsKey("quitActivityOnBack")) {
        boolean quitActivityOnBack = (boolean) arguments.get("quitActivityOnBack");
        __outBundle.putBoolean("quitActivityOnBack", quitActivityOnBack);
      } else {
        __outBundle.putBoolean("quitActivityOnBack", false);
      }
      return __outBundle;
    }

    @Override
    @SuppressWarnings("unchecked")
    public int getActionId() {
      return R.id.action_artistFragment_to_topTrackBrowserFragment;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ArtistId getArtistId() {
      // Never null on an instance from the factory, since the constructor stores both ids after
      // its null checks.
      return (ArtistId) arguments.get("artistId");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ProductId getProductId() {
      return (ProductId) arguments.get("productId");
    }

    @SuppressWarnings("unchecked")
    public boolean getQuitActivityOnBack() {
      // Comparing with Boolean.TRUE yields false when the key is absent, matching the default that
      // getArguments writes.
      return Boolean.TRUE.equals(arguments.get("quitActivityOnBack"));
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionArtistFragmentToTopTrackBrowserFragment that = (ActionArtistFragmentToTopTrackBrowserFragment) object;
      // Presence is compared before values. So an action whose flag was set to false is not equal
      // to one where it was never set, although both report false and produce the same Bundle.
      if (arguments.containsKey("artistId") != that.arguments.containsKey("artistId")) {
        return false;
      }
      if (getArtistId() != null ? !getArtistId().equals(that.getArtistId()) : that.getArtistId() != null) {
        return false;
      }
      if (arguments.containsKey("productId") != that.arguments.containsKey("productId")) {
        return false;
      }
      // Null-tolerant comparison; with the constructor's checks both sides normally hold a product
      // id.
      if (getProductId() != null ? !getProductId().equals(that.getProductId()) : that.getProductId() != null) {
        return false;
      }
      if (arguments.containsKey("quitActivityOnBack") != that.arguments.containsKey("quitActivityOnBack")) {
        return false;
      }
      if (getQuitActivityOnBack() != that.getQuitActivityOnBack()) {
        return false;
      }
      // Within this class the id is a constant, so this check only repeats the class comparison
      // above.
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // Folds each value with the usual multiplier of 31, starting from 1. The flag adds 1 or 0
      // and key presence is ignored, so the two actions from the equals example share a hash while
      // comparing unequal, which the hashCode contract allows.
      int result = 1;
      result = 31 * result + (getArtistId() != null ? getArtistId().hashCode() : 0);
      result = 31 * result + (getProductId() != null ? getProductId().hashCode() : 0);
      result = 31 * result + (getQuitActivityOnBack() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Shows the action id and the values as read through the getters, so an unset flag prints as
      // false.
      return "ActionArtistFragmentToTopTrackBrowserFragment(actionId=" + getActionId() + "){artistId=" + getArtistId() + ", productId=" + getProductId() + ", quitActivityOnBack=" + getQuitActivityOnBack() + "}";
    }
  }

  /**
   * Same argument map, setters, Bundle conversion, equality and hashing as the top-track action;
   * only the action id differs.
   */
  public static class ActionArtistFragmentSelf implements NavDirections {
    /**
     * Same key names and presence rules as the map in the top-track action.
     */
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionArtistFragmentSelf(@NonNull ArtistId artistId, @NonNull ProductId productId) {
      // Each id is checked before it is stored, as in the other action, so no instance holds a
      // null id.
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
    public ActionArtistFragmentSelf setArtistId(@NonNull ArtistId artistId) {
      if (artistId == null) {
        throw new IllegalArgumentException("Argument \"artistId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("artistId", artistId);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionArtistFragmentSelf setProductId(@NonNull ProductId productId) {
      if (productId == null) {
        throw new IllegalArgumentException("Argument \"productId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("productId", productId);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionArtistFragmentSelf setQuitActivityOnBack(boolean quitActivityOnBack) {
      // Setting the flag marks the key present, which matters for equals even when the value is
      // false.
      this.arguments.put("quitActivityOnBack", quitActivityOnBack);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      if (arguments.containsKey("artistId")) {
        ArtistId artistId = (ArtistId) arguments.get("artistId");
        // Parcelable first, then Serializable, decided by the declared class; otherwise
        // UnsupportedOperationException.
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
        // Same conversion rule applied to the product id.
        if (Parcelable.class.isAssignableFrom(ProductId.class) || productId == null) {
          __outBundle.putParcelable("productId", (Parcelable) Parcelable.class.cast(productId));
        } else if (Serializable.class.isAssignableFrom(ProductId.class)) {
          __outBundle.putSerializable("productId", (Serializable) Serializable.class.cast(productId));
        } else {
          throw new UnsupportedOperationException(ProductId.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      // Unset means false in the Bundle, so the destination always sees the key.
      if (arguments.containsKey("quitActivityOnBack")) {
        boolean quitActivityOnBack = (boolean) arguments.get("quitActivityOnBack");
        __outBundle.putBoolean("quitActivityOnBack", quitActivityOnBack);
      } else {
        __outBundle.putBoolean("quitActivityOnBack", false);
      }
      return __outBundle;
    }

    @Override
    @SuppressWarnings("unchecked")
    public int getActionId() {
      // The one value that sets this action apart from the top-track action.
      return R.id.action_artistFragment_self;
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

    @SuppressWarnings("unchecked")
    public boolean getQuitActivityOnBack() {
      // Absent key reads as false, in line with the Bundle default.
      return Boolean.TRUE.equals(arguments.get("quitActivityOnBack"));
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionArtistFragmentSelf that = (ActionArtistFragmentSelf) object;
      // As in the other action, an explicitly set key and an unset one compare unequal even when
      // the values they report match.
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
      // Constant for this class, so this check adds nothing beyond the class comparison.
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // Same 31-based fold; key presence is not part of the hash.
      int result = 1;
      result = 31 * result + (getArtistId() != null ? getArtistId().hashCode() : 0);
      result = 31 * result + (getProductId() != null ? getProductId().hashCode() : 0);
      result = 31 * result + (getQuitActivityOnBack() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Prints values through the getters, so a missing flag shows as false.
      return "ActionArtistFragmentSelf(actionId=" + getActionId() + "){artistId=" + getArtistId() + ", productId=" + getProductId() + ", quitActivityOnBack=" + getQuitActivityOnBack() + "}";
    }
  }
}
