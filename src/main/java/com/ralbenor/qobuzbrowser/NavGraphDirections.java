/*
 * Builds the navigation requests for the app's global actions: each static factory returns an
 * object whose getActionId names an action resource and whose getArguments packs the destination's
 * inputs into a Bundle. Actions without inputs use the library's ActionOnlyNavDirections, and the
 * others return a nested class that keeps its inputs in a private HashMap keyed by argument name.
 * Required identifiers enter through the constructor and can be replaced by chained setters; both
 * reject null, so those keys are present from construction on. The optional quitActivityOnBack
 * flag is stored only when its setter is called; otherwise getArguments writes a default, true for
 * the three proxy actions and false for the album, artist and playlist actions.
 */
package com.ralbenor.qobuzbrowser;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.prirador.domain.entities.ids.AlbumId;
import com.prirador.domain.entities.ids.ArtistId;
import com.prirador.domain.entities.ids.PlaylistId;
import com.prirador.domain.entities.ids.ProductId;

import java.io.Serializable;
import java.util.HashMap;

public class NavGraphDirections {
  /**
   * Private, so outside code cannot create instances and reaches the directions only through the
   * static factories.
   */
  private NavGraphDirections() {
  }

  /**
   * A null artistId or artistName makes the constructor throw IllegalArgumentException right here,
   * before any navigation call.
   */
  public static ActionGlobalAlbumsBrowserFragment actionGlobalAlbumsBrowserFragment(
      @NonNull ArtistId artistId, @NonNull String artistName) {
    return new ActionGlobalAlbumsBrowserFragment(artistId, artistName);
  }

  /**
   * Login takes no inputs, so ActionOnlyNavDirections carries just the action id, with an empty
   * argument Bundle.
   */
  public static NavDirections actionGlobalLoginFragment() {
    return new ActionOnlyNavDirections(R.id.action_global_loginFragment);
  }

  /**
   * The returned object starts without the quitActivityOnBack key, so its Bundle says false unless
   * setQuitActivityOnBack is called before navigating.
   */
  public static ActionGlobalAlbumFragment actionGlobalAlbumFragment(@NonNull AlbumId albumId,
      @NonNull ProductId productId) {
    return new ActionGlobalAlbumFragment(albumId, productId);
  }

  /**
   * Both ids are required and checked at once; the back flag is left unset and later reads as
   * false.
   */
  public static ActionGlobalArtistFragment actionGlobalArtistFragment(@NonNull ArtistId artistId,
      @NonNull ProductId productId) {
    return new ActionGlobalArtistFragment(artistId, productId);
  }

  /**
   * Only the playlist id is required; the back flag can be chained on the result, for example
   * actionGlobalPlaylistFragment(id).setQuitActivityOnBack(true).
   */
  public static ActionGlobalPlaylistFragment actionGlobalPlaylistFragment(
      @NonNull PlaylistId playlistId) {
    return new ActionGlobalPlaylistFragment(playlistId);
  }

  /**
   * Like the login action, the switcher action has no arguments and needs no nested class.
   */
  public static NavDirections actionGlobalSwitcherFragment() {
    return new ActionOnlyNavDirections(R.id.action_global_switcherFragment);
  }

  /**
   * Unlike actionGlobalAlbumFragment with the same inputs, the result defaults quitActivityOnBack
   * to true when the flag is never set.
   */
  public static ActionGlobalProxyAlbumFragment actionGlobalProxyAlbumFragment(
      @NonNull AlbumId albumId, @NonNull ProductId productId) {
    return new ActionGlobalProxyAlbumFragment(albumId, productId);
  }

  /**
   * The proxy playlist result also defaults quitActivityOnBack to true, not false as the plain
   * playlist action does.
   */
  public static ActionGlobalProxyPlaylistFragment actionGlobalProxyPlaylistFragment(
      @NonNull PlaylistId playlistId) {
    return new ActionGlobalProxyPlaylistFragment(playlistId);
  }

  /**
   * Takes the same inputs as actionGlobalArtistFragment but leads to a different action id and
   * defaults the back flag to true.
   */
  public static ActionGlobalProxyArtistFragment actionGlobalProxyArtistFragment(
      @NonNull ArtistId artistId, @NonNull ProductId productId) {
    return new ActionGlobalProxyArtistFragment(artistId, productId);
  }

  /**
   * Direction for the proxy playlist action: a new instance always holds playlistId, while
   * quitActivityOnBack stays absent until its setter runs and reads as true meanwhile.
   */
  public static class ActionGlobalProxyPlaylistFragment implements NavDirections {
    /**
     * Raw map from argument name to value, so every getter casts; within this class only
     * playlistId and quitActivityOnBack are ever put as keys.
     */
    private final HashMap arguments = new HashMap();

    private ActionGlobalProxyPlaylistFragment(@NonNull PlaylistId playlistId) {
      // Null is refused before the put, so the playlistId key, once present, never maps to null.
      if (playlistId == null) {
        throw new IllegalArgumentException("Argument \"playlistId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("playlistId", playlistId);
    }

    public ActionGlobalProxyPlaylistFragment setPlaylistId(@NonNull PlaylistId playlistId) {
      if (playlistId == null) {
        throw new IllegalArgumentException("Argument \"playlistId\" is marked as non-null but was passed a null value.");
      }
      // Replaces the earlier id in place; returning this lets setter calls chain on one object.
      this.arguments.put("playlistId", playlistId);
      return this;
    }

    public ActionGlobalProxyPlaylistFragment setQuitActivityOnBack(boolean quitActivityOnBack) {
      // The primitive is autoboxed to Boolean; once stored, the key stays present, which equals
      // treats as different from the unset default even when the value is also true.
      this.arguments.put("quitActivityOnBack", quitActivityOnBack);
      return this;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Bundle getArguments() {
      // A new Bundle on every call, so setter calls made afterwards do not change a Bundle already
      // handed out.
      Bundle __outBundle = new Bundle();
      if (arguments.containsKey("playlistId")) {
        PlaylistId playlistId = (PlaylistId) arguments.get("playlistId");
        // The Bundle method is chosen by the declared class, not the runtime object: a Parcelable
        // PlaylistId goes through putParcelable, else a Serializable one through putSerializable.
        // The null test never decides the branch, because the constructor and setter refuse null.
        if (Parcelable.class.isAssignableFrom(PlaylistId.class) || playlistId == null) {
          __outBundle.putParcelable("playlistId", (Parcelable) Parcelable.class.cast(playlistId));
        } else if (Serializable.class.isAssignableFrom(PlaylistId.class)) {
          __outBundle.putSerializable("playlistId", (Serializable) Serializable.class.cast(playlistId));
        } else {
          // Reached only if PlaylistId is neither Parcelable nor Serializable, and then the
          // exception appears when the Bundle is built, not when the object is created.
          throw new UnsupportedOperationException(PlaylistId.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      if (arguments.containsKey("quitActivityOnBack")) {
        // The cast unboxes a Boolean that only setQuitActivityOnBack can have stored, so the value
        // here is never null.
        boolean quitActivityOnBack = (boolean) arguments.get("quitActivityOnBack");
        __outBundle.putBoolean("quitActivityOnBack", quitActivityOnBack);
      } else {
        // An unset flag is written as true for this proxy destination, the same value
        // getQuitActivityOnBack reports.
        __outBundle.putBoolean("quitActivityOnBack", true);
      }
      return __outBundle;
    }

    @Override
    public int getActionId() {
      // Constant for this class, so two instances always give the same action id whatever their
      // arguments.
      return R.id.action_global_proxyPlaylistFragment;
    }

    @NonNull
    public PlaylistId getPlaylistId() {
      // Not null in practice, since the constructor fills this key and the setter refuses null.
      return (PlaylistId) arguments.get("playlistId");
    }

    /**
     * Returns the stored value, or the default of true that getArguments writes when the flag was
     * never set.
     */
    public boolean getQuitActivityOnBack() {
      return !Boolean.FALSE.equals(arguments.get("quitActivityOnBack"));
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      // getClass is compared instead of instanceof, so a direction is never equal to one of
      // another nested type, even with identical arguments.
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionGlobalProxyPlaylistFragment that = (ActionGlobalProxyPlaylistFragment) object;
      // Presence is compared before values to tell an absent key from a stored one.
      if (arguments.containsKey("playlistId") != that.arguments.containsKey("playlistId")) {
        return false;
      }
      if (getPlaylistId() != null ? !getPlaylistId().equals(that.getPlaylistId()) : that.getPlaylistId() != null) {
        return false;
      }
      // With one side set explicitly to true and the other left unset, both getters return true,
      // yet this check makes equals return false.
      if (arguments.containsKey("quitActivityOnBack") != that.arguments.containsKey("quitActivityOnBack")) {
        return false;
      }
      if (getQuitActivityOnBack() != that.getQuitActivityOnBack()) {
        return false;
      }
      // Both sides share this class here, and getActionId returns one constant, so this comparison
      // passes whenever it is reached.
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // Folds each field with the usual multiply-by-31 step in int arithmetic, wrapping on
      // overflow: for a playlist hash of 7, a true flag and action id A, the result is (31 + 7) *
      // 31 + 1 = 1179, then 1179 * 31 + A = 36549 + A.
      int result = 1;
      result = 31 * result + (getPlaylistId() != null ? getPlaylistId().hashCode() : 0);
      // Uses the effective flag, not key presence, so the set-to-true and unset cases hash alike
      // while equals still separates them; equal objects therefore always get equal hashes.
      result = 31 * result + (getQuitActivityOnBack() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Prints the effective flag, so an unset flag shows as true even though the map holds no
      // such key.
      return "ActionGlobalProxyPlaylistFragment(actionId=" + getActionId() + "){"
          + "playlistId=" + getPlaylistId()
          + ", quitActivityOnBack=" + getQuitActivityOnBack()
          + "}";
    }
  }

  /**
   * Direction for the proxy artist action, holding two required ids and the optional back flag
   * that defaults to true.
   */
  public static class ActionGlobalProxyArtistFragment implements NavDirections {
    /**
     * Keys in this map are artistId, productId and quitActivityOnBack only, each set by the
     * constructor or a setter.
     */
    private final HashMap arguments = new HashMap();

    private ActionGlobalProxyArtistFragment(@NonNull ArtistId artistId,
        @NonNull ProductId productId) {
      // Checks run in argument order; if productId is null, artistId has already been stored, but
      // the exception means the half-filled object never reaches the caller.
      if (artistId == null) {
        throw new IllegalArgumentException("Argument \"artistId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("artistId", artistId);
      if (productId == null) {
        throw new IllegalArgumentException("Argument \"productId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("productId", productId);
    }

    public ActionGlobalProxyArtistFragment setArtistId(@NonNull ArtistId artistId) {
      // Refuses null so that getArguments and getArtistId can rely on a non-null value.
      if (artistId == null) {
        throw new IllegalArgumentException("Argument \"artistId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("artistId", artistId);
      return this;
    }

    public ActionGlobalProxyArtistFragment setProductId(@NonNull ProductId productId) {
      if (productId == null) {
        throw new IllegalArgumentException("Argument \"productId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("productId", productId);
      return this;
    }

    public ActionGlobalProxyArtistFragment setQuitActivityOnBack(boolean quitActivityOnBack) {
      // Stored even when true, which makes this object unequal to a fresh one whose flag is merely
      // defaulted to true.
      this.arguments.put("quitActivityOnBack", quitActivityOnBack);
      return this;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Bundle getArguments() {
      // Fills the Bundle key by key; since both ids are always present, the containsKey tests for
      // them always succeed here.
      Bundle __outBundle = new Bundle();
      if (arguments.containsKey("artistId")) {
        ArtistId artistId = (ArtistId) arguments.get("artistId");
        // ArtistId and ProductId are checked independently, so one may travel as Parcelable while
        // the other travels as Serializable.
        if (Parcelable.class.isAssignableFrom(ArtistId.class) || artistId == null) {
          __outBundle.putParcelable("artistId", (Parcelable) Parcelable.class.cast(artistId));
        } else if (Serializable.class.isAssignableFrom(ArtistId.class)) {
          __outBundle.putSerializable("artistId", (Serializable) Serializable.class.cast(artistId));
        } else {
          // Fails only when the Bundle is built, so a wrongly declared id type shows up at
          // navigation time rather than at construction.
          throw new UnsupportedOperationException(ArtistId.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      if (arguments.containsKey("productId")) {
        ProductId productId = (ProductId) arguments.get("productId");
        // Same type-based choice as for the artist id, with the null test again unable to decide
        // because productId is never null.
        if (Parcelable.class.isAssignableFrom(ProductId.class) || productId == null) {
          __outBundle.putParcelable("productId", (Parcelable) Parcelable.class.cast(productId));
        } else if (Serializable.class.isAssignableFrom(ProductId.class)) {
          __outBundle.putSerializable("productId", (Serializable) Serializable.class.cast(productId));
        } else {
          throw new UnsupportedOperationException(ProductId.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      if (arguments.containsKey("quitActivityOnBack")) {
        boolean quitActivityOnBack = (boolean) arguments.get("quitActivityOnBack");
        __outBundle.putBoolean("quitActivityOnBack", quitActivityOnBack);
      } else {
        // Proxy destinations get true when the flag was never set, unlike the plain artist action,
        // which writes false.
        __outBundle.putBoolean("quitActivityOnBack", true);
      }
      return __outBundle;
    }

    @Override
    public int getActionId() {
      // One fixed action id per class; the proxy artist and plain artist actions differ here even
      // with matching arguments.
      return R.id.action_global_proxyArtistFragment;
    }

    @NonNull
    public ArtistId getArtistId() {
      // Returns the object stored by the constructor or the last setArtistId call, without copying
      // it.
      return (ArtistId) arguments.get("artistId");
    }

    @NonNull
    public ProductId getProductId() {
      return (ProductId) arguments.get("productId");
    }

    /**
     * Returns the stored value, or the default of true when the flag was never set.
     */
    public boolean getQuitActivityOnBack() {
      return !Boolean.FALSE.equals(arguments.get("quitActivityOnBack"));
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionGlobalProxyArtistFragment that = (ActionGlobalProxyArtistFragment) object;
      // Key presence and then value are compared for each argument in turn, stopping at the first
      // difference.
      if (arguments.containsKey("artistId") != that.arguments.containsKey("artistId")) {
        return false;
      }
      // Null-tolerant comparison that falls back to the id type's own equals; with the non-null
      // rule, only the equals branch is taken in practice.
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
      int result = 1;
      // Worked example: artist hash 2, product hash 3, flag false and action id A give 31 + 2 =
      // 33, 33 * 31 + 3 = 1026, 1026 * 31 + 0 = 31806, then 31806 * 31 + A = 985986 + A.
      result = 31 * result + (getArtistId() != null ? getArtistId().hashCode() : 0);
      result = 31 * result + (getProductId() != null ? getProductId().hashCode() : 0);
      result = 31 * result + (getQuitActivityOnBack() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Names the class and action id first so log lines tell the proxy artist direction from the
      // plain artist one.
      return "ActionGlobalProxyArtistFragment(actionId=" + getActionId() + "){"
          + "artistId=" + getArtistId()
          + ", productId=" + getProductId()
          + ", quitActivityOnBack=" + getQuitActivityOnBack()
          + "}";
    }
  }

  /**
   * Direction for the proxy album action, with a required album id and product id and a back flag
   * that defaults to true.
   */
  public static class ActionGlobalProxyAlbumFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ActionGlobalProxyAlbumFragment(@NonNull AlbumId albumId,
        @NonNull ProductId productId) {
      // As in the other two-id directions, the first id is stored before the second is checked,
      // and a null second id aborts construction.
      if (albumId == null) {
        throw new IllegalArgumentException("Argument \"albumId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("albumId", albumId);
      if (productId == null) {
        throw new IllegalArgumentException("Argument \"productId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("productId", productId);
    }

    public ActionGlobalProxyAlbumFragment setAlbumId(@NonNull AlbumId albumId) {
      // Same null rule as the constructor, so the albumId key always maps to a real AlbumId.
      if (albumId == null) {
        throw new IllegalArgumentException("Argument \"albumId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("albumId", albumId);
      return this;
    }

    public ActionGlobalProxyAlbumFragment setProductId(@NonNull ProductId productId) {
      if (productId == null) {
        throw new IllegalArgumentException("Argument \"productId\" is marked as non-null but was passed a null value.");
      }
      // Overwrites the product id only; the album id and the flag are left as they were.
      this.arguments.put("productId", productId);
      return this;
    }

    public ActionGlobalProxyAlbumFragment setQuitActivityOnBack(boolean quitActivityOnBack) {
      this.arguments.put("quitActivityOnBack", quitActivityOnBack);
      return this;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Bundle getArguments() {
      // Each instance builds its Bundle from its own map, so instances never share argument state.
      Bundle __outBundle = new Bundle();
      if (arguments.containsKey("albumId")) {
        AlbumId albumId = (AlbumId) arguments.get("albumId");
        // Type test on AlbumId.class decides the write method once per declared type; every
        // AlbumId takes the same path.
        if (Parcelable.class.isAssignableFrom(AlbumId.class) || albumId == null) {
          __outBundle.putParcelable("albumId", (Parcelable) Parcelable.class.cast(albumId));
        } else if (Serializable.class.isAssignableFrom(AlbumId.class)) {
          __outBundle.putSerializable("albumId", (Serializable) Serializable.class.cast(albumId));
        } else {
          throw new UnsupportedOperationException(AlbumId.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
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
      // Copies an explicit flag as given, whether true or false.
      if (arguments.containsKey("quitActivityOnBack")) {
        boolean quitActivityOnBack = (boolean) arguments.get("quitActivityOnBack");
        __outBundle.putBoolean("quitActivityOnBack", quitActivityOnBack);
      } else {
        // Default true when unset, as in the other proxy directions.
        __outBundle.putBoolean("quitActivityOnBack", true);
      }
      return __outBundle;
    }

    @Override
    public int getActionId() {
      return R.id.action_global_proxyAlbumFragment;
    }

    @NonNull
    public AlbumId getAlbumId() {
      // The cast matches the only type the constructor and setAlbumId accept for this key.
      return (AlbumId) arguments.get("albumId");
    }

    @NonNull
    public ProductId getProductId() {
      return (ProductId) arguments.get("productId");
    }

    /**
     * Returns the stored value, or the default of true when the flag was never set.
     */
    public boolean getQuitActivityOnBack() {
      return !Boolean.FALSE.equals(arguments.get("quitActivityOnBack"));
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionGlobalProxyAlbumFragment that = (ActionGlobalProxyAlbumFragment) object;
      if (arguments.containsKey("albumId") != that.arguments.containsKey("albumId")) {
        return false;
      }
      // Compares album ids with AlbumId.equals, so two distinct objects holding the same id count
      // as equal.
      if (getAlbumId() != null ? !getAlbumId().equals(that.getAlbumId()) : that.getAlbumId() != null) {
        return false;
      }
      if (arguments.containsKey("productId") != that.arguments.containsKey("productId")) {
        return false;
      }
      if (getProductId() != null ? !getProductId().equals(that.getProductId()) : that.getProductId() != null) {
        return false;
      }
      // Here too an explicit true and an unset flag give unequal objects that still share a hash
      // code.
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
      int result = 1;
      // Same fold as the other two-id directions, album hash first, then product, flag and action
      // id, so swapping the two id hashes changes the result.
      result = 31 * result + (getAlbumId() != null ? getAlbumId().hashCode() : 0);
      result = 31 * result + (getProductId() != null ? getProductId().hashCode() : 0);
      result = 31 * result + (getQuitActivityOnBack() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Getters are used, so the printed flag is the effective value rather than the raw map
      // entry.
      return "ActionGlobalProxyAlbumFragment(actionId=" + getActionId() + "){"
          + "albumId=" + getAlbumId()
          + ", productId=" + getProductId()
          + ", quitActivityOnBack=" + getQuitActivityOnBack()
          + "}";
    }
  }

  /**
   * Direction for the plain playlist action; its back flag defaults to false, the opposite of the
   * proxy playlist direction.
   */
  public static class ActionGlobalPlaylistFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ActionGlobalPlaylistFragment(@NonNull PlaylistId playlistId) {
      // Rejecting null keeps the playlistId key present and non-null for the object's whole life.
      if (playlistId == null) {
        throw new IllegalArgumentException("Argument \"playlistId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("playlistId", playlistId);
    }

    public ActionGlobalPlaylistFragment setPlaylistId(@NonNull PlaylistId playlistId) {
      if (playlistId == null) {
        throw new IllegalArgumentException("Argument \"playlistId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("playlistId", playlistId);
      return this;
    }

    public ActionGlobalPlaylistFragment setQuitActivityOnBack(boolean quitActivityOnBack) {
      // Chained after the factory call to override the false default, for example
      // setQuitActivityOnBack(true).
      this.arguments.put("quitActivityOnBack", quitActivityOnBack);
      return this;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      if (arguments.containsKey("playlistId")) {
        // Casting back from the raw map; only PlaylistId objects are put under this key.
        PlaylistId playlistId = (PlaylistId) arguments.get("playlistId");
        // Same type-driven choice as in the proxy playlist direction, so both send playlistId to
        // the Bundle in the same form.
        if (Parcelable.class.isAssignableFrom(PlaylistId.class) || playlistId == null) {
          __outBundle.putParcelable("playlistId", (Parcelable) Parcelable.class.cast(playlistId));
        } else if (Serializable.class.isAssignableFrom(PlaylistId.class)) {
          __outBundle.putSerializable("playlistId", (Serializable) Serializable.class.cast(playlistId));
        } else {
          throw new UnsupportedOperationException(PlaylistId.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      if (arguments.containsKey("quitActivityOnBack")) {
        boolean quitActivityOnBack = (boolean) arguments.get("quitActivityOnBack");
        __outBundle.putBoolean("quitActivityOnBack", quitActivityOnBack);
      } else {
        // Unset flag becomes false here, which getQuitActivityOnBack also reports.
        __outBundle.putBoolean("quitActivityOnBack", false);
      }
      return __outBundle;
    }

    @Override
    public int getActionId() {
      // Differs from the proxy playlist action id, so otherwise identical arguments still lead to
      // different destinations.
      return R.id.action_global_playlistFragment;
    }

    @NonNull
    public PlaylistId getPlaylistId() {
      return (PlaylistId) arguments.get("playlistId");
    }

    /**
     * Returns the stored flag, or the default of false when it was never set.
     */
    public boolean getQuitActivityOnBack() {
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
      ActionGlobalPlaylistFragment that = (ActionGlobalPlaylistFragment) object;
      if (arguments.containsKey("playlistId") != that.arguments.containsKey("playlistId")) {
        return false;
      }
      if (getPlaylistId() != null ? !getPlaylistId().equals(that.getPlaylistId()) : that.getPlaylistId() != null) {
        return false;
      }
      // Presence matters: an explicit false and an unset flag both read as false yet make the
      // objects unequal.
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
      int result = 1;
      result = 31 * result + (getPlaylistId() != null ? getPlaylistId().hashCode() : 0);
      // Flag contributes 1 or 0; for playlist hash 7, a false flag and id A this gives 38 * 31 + 0
      // = 1178, then 1178 * 31 + A = 36518 + A.
      result = 31 * result + (getQuitActivityOnBack() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Labels the output with this class so it is distinguishable from the proxy playlist
      // direction in logs.
      return "ActionGlobalPlaylistFragment(actionId=" + getActionId() + "){"
          + "playlistId=" + getPlaylistId()
          + ", quitActivityOnBack=" + getQuitActivityOnBack()
          + "}";
    }
  }

  /**
   * Direction for the plain artist action, with required artist and product ids and a back flag
   * defaulting to false.
   */
  public static class ActionGlobalArtistFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ActionGlobalArtistFragment(@NonNull ArtistId artistId, @NonNull ProductId productId) {
      // ArtistId is checked and stored before ProductId; a null productId still throws, so no
      // partly built object escapes.
      if (artistId == null) {
        throw new IllegalArgumentException("Argument \"artistId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("artistId", artistId);
      if (productId == null) {
        throw new IllegalArgumentException("Argument \"productId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("productId", productId);
    }

    public ActionGlobalArtistFragment setArtistId(@NonNull ArtistId artistId) {
      // Setter mirrors the constructor's null rule so the getters' non-null promise holds after
      // any chain of calls.
      if (artistId == null) {
        throw new IllegalArgumentException("Argument \"artistId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("artistId", artistId);
      return this;
    }

    public ActionGlobalArtistFragment setProductId(@NonNull ProductId productId) {
      if (productId == null) {
        throw new IllegalArgumentException("Argument \"productId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("productId", productId);
      return this;
    }

    public ActionGlobalArtistFragment setQuitActivityOnBack(boolean quitActivityOnBack) {
      // Stores the flag even when it equals the default, which equals then treats as a distinct
      // state.
      this.arguments.put("quitActivityOnBack", quitActivityOnBack);
      return this;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      if (arguments.containsKey("artistId")) {
        ArtistId artistId = (ArtistId) arguments.get("artistId");
        // ArtistId.class is tested rather than the object, so the branch is fixed for the type and
        // the same for every instance.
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
        // ProductId follows the same Parcelable-first, Serializable-second order as ArtistId.
        if (Parcelable.class.isAssignableFrom(ProductId.class) || productId == null) {
          __outBundle.putParcelable("productId", (Parcelable) Parcelable.class.cast(productId));
        } else if (Serializable.class.isAssignableFrom(ProductId.class)) {
          __outBundle.putSerializable("productId", (Serializable) Serializable.class.cast(productId));
        } else {
          throw new UnsupportedOperationException(ProductId.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      if (arguments.containsKey("quitActivityOnBack")) {
        boolean quitActivityOnBack = (boolean) arguments.get("quitActivityOnBack");
        __outBundle.putBoolean("quitActivityOnBack", quitActivityOnBack);
      } else {
        // False when never set, in contrast to the proxy artist direction's true.
        __outBundle.putBoolean("quitActivityOnBack", false);
      }
      return __outBundle;
    }

    @Override
    public int getActionId() {
      return R.id.action_global_artistFragment;
    }

    @NonNull
    public ArtistId getArtistId() {
      return (ArtistId) arguments.get("artistId");
    }

    @NonNull
    public ProductId getProductId() {
      return (ProductId) arguments.get("productId");
    }

    /**
     * Boolean.TRUE.equals maps an absent key to false, the same default getArguments writes, so
     * the getter and the Bundle agree.
     */
    public boolean getQuitActivityOnBack() {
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
      ActionGlobalArtistFragment that = (ActionGlobalArtistFragment) object;
      if (arguments.containsKey("artistId") != that.arguments.containsKey("artistId")) {
        return false;
      }
      // Null-safe form of the comparison; since both ids are required, it reduces to
      // ArtistId.equals.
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
      int result = 1;
      // Field order in the fold is artist id, product id, flag, then action id, the same order
      // equals checks them.
      result = 31 * result + (getArtistId() != null ? getArtistId().hashCode() : 0);
      result = 31 * result + (getProductId() != null ? getProductId().hashCode() : 0);
      result = 31 * result + (getQuitActivityOnBack() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Reports both ids and the effective flag together with the action id.
      return "ActionGlobalArtistFragment(actionId=" + getActionId() + "){"
          + "artistId=" + getArtistId()
          + ", productId=" + getProductId()
          + ", quitActivityOnBack=" + getQuitActivityOnBack()
          + "}";
    }
  }

  /**
   * Direction for the albums browser action, carrying an artist id and a display name and no back
   * flag at all.
   */
  public static class ActionGlobalAlbumsBrowserFragment implements NavDirections {
    /**
     * Only artistId and artistName are stored here, both required and both set in the constructor.
     */
    private final HashMap arguments = new HashMap();

    private ActionGlobalAlbumsBrowserFragment(@NonNull ArtistId artistId,
        @NonNull String artistName) {
      // The id is stored before the name is checked, but a null name throws, so a half-built
      // instance never escapes.
      if (artistId == null) {
        throw new IllegalArgumentException("Argument \"artistId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("artistId", artistId);
      // An empty name passes this check; only null is refused.
      if (artistName == null) {
        throw new IllegalArgumentException("Argument \"artistName\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("artistName", artistName);
    }

    public ActionGlobalAlbumsBrowserFragment setArtistId(@NonNull ArtistId artistId) {
      if (artistId == null) {
        throw new IllegalArgumentException("Argument \"artistId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("artistId", artistId);
      return this;
    }

    public ActionGlobalAlbumsBrowserFragment setArtistName(@NonNull String artistName) {
      // Same null rule as the constructor; the String is stored as passed.
      if (artistName == null) {
        throw new IllegalArgumentException("Argument \"artistName\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("artistName", artistName);
      return this;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Bundle getArguments() {
      // Unlike the other nested directions, this Bundle never gets a quitActivityOnBack entry.
      Bundle __outBundle = new Bundle();
      if (arguments.containsKey("artistId")) {
        ArtistId artistId = (ArtistId) arguments.get("artistId");
        // Same declared-type choice between putParcelable and putSerializable as elsewhere for
        // ArtistId.
        if (Parcelable.class.isAssignableFrom(ArtistId.class) || artistId == null) {
          __outBundle.putParcelable("artistId", (Parcelable) Parcelable.class.cast(artistId));
        } else if (Serializable.class.isAssignableFrom(ArtistId.class)) {
          __outBundle.putSerializable("artistId", (Serializable) Serializable.class.cast(artistId));
        } else {
          throw new UnsupportedOperationException(ArtistId.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      // Strings have their own Bundle method, so no Parcelable or Serializable test is needed for
      // the name.
      if (arguments.containsKey("artistName")) {
        String artistName = (String) arguments.get("artistName");
        __outBundle.putString("artistName", artistName);
      }
      return __outBundle;
    }

    @Override
    public int getActionId() {
      return R.id.action_global_albumsBrowserFragment;
    }

    @NonNull
    public ArtistId getArtistId() {
      return (ArtistId) arguments.get("artistId");
    }

    @NonNull
    public String getArtistName() {
      // Returns the name as stored, never null, because the constructor and setter refuse null.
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
      ActionGlobalAlbumsBrowserFragment that = (ActionGlobalAlbumsBrowserFragment) object;
      if (arguments.containsKey("artistId") != that.arguments.containsKey("artistId")) {
        return false;
      }
      if (getArtistId() != null ? !getArtistId().equals(that.getArtistId()) : that.getArtistId() != null) {
        return false;
      }
      if (arguments.containsKey("artistName") != that.arguments.containsKey("artistName")) {
        return false;
      }
      // Names are compared with String.equals, so a case difference alone makes two directions
      // unequal.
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
      // With no flag, the fold has three steps: ((31 + id hash) * 31 + name hash) * 31 + action
      // id.
      result = 31 * result + (getArtistId() != null ? getArtistId().hashCode() : 0);
      result = 31 * result + (getArtistName() != null ? getArtistName().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Prints the raw name, so an empty name shows as nothing between the separators.
      return "ActionGlobalAlbumsBrowserFragment(actionId=" + getActionId() + "){"
          + "artistId=" + getArtistId()
          + ", artistName=" + getArtistName()
          + "}";
    }
  }

  /**
   * Direction for the plain album action, with required album and product ids and a back flag that
   * defaults to false.
   */
  public static class ActionGlobalAlbumFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ActionGlobalAlbumFragment(@NonNull AlbumId albumId, @NonNull ProductId productId) {
      // A null albumId stops construction before productId is even checked; both must be non-null
      // to get an instance.
      if (albumId == null) {
        throw new IllegalArgumentException("Argument \"albumId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("albumId", albumId);
      if (productId == null) {
        throw new IllegalArgumentException("Argument \"productId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("productId", productId);
    }

    public ActionGlobalAlbumFragment setAlbumId(@NonNull AlbumId albumId) {
      // Replacing the album id leaves the product id and any stored flag unchanged.
      if (albumId == null) {
        throw new IllegalArgumentException("Argument \"albumId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("albumId", albumId);
      return this;
    }

    public ActionGlobalAlbumFragment setProductId(@NonNull ProductId productId) {
      if (productId == null) {
        throw new IllegalArgumentException("Argument \"productId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("productId", productId);
      return this;
    }

    /**
     * Setting false explicitly still differs in equals from leaving the flag unset, though both
     * reach the Bundle as false.
     */
    public ActionGlobalAlbumFragment setQuitActivityOnBack(boolean quitActivityOnBack) {
      this.arguments.put("quitActivityOnBack", quitActivityOnBack);
      return this;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      if (arguments.containsKey("albumId")) {
        AlbumId albumId = (AlbumId) arguments.get("albumId");
        // Decided by AlbumId's declared type, so every instance writes its id through the same
        // Bundle method.
        if (Parcelable.class.isAssignableFrom(AlbumId.class) || albumId == null) {
          __outBundle.putParcelable("albumId", (Parcelable) Parcelable.class.cast(albumId));
        } else if (Serializable.class.isAssignableFrom(AlbumId.class)) {
          __outBundle.putSerializable("albumId", (Serializable) Serializable.class.cast(albumId));
        } else {
          throw new UnsupportedOperationException(AlbumId.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      if (arguments.containsKey("productId")) {
        ProductId productId = (ProductId) arguments.get("productId");
        // ProductId goes through the same test separately, after the album id is written.
        if (Parcelable.class.isAssignableFrom(ProductId.class) || productId == null) {
          __outBundle.putParcelable("productId", (Parcelable) Parcelable.class.cast(productId));
        } else if (Serializable.class.isAssignableFrom(ProductId.class)) {
          __outBundle.putSerializable("productId", (Serializable) Serializable.class.cast(productId));
        } else {
          throw new UnsupportedOperationException(ProductId.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      if (arguments.containsKey("quitActivityOnBack")) {
        boolean quitActivityOnBack = (boolean) arguments.get("quitActivityOnBack");
        __outBundle.putBoolean("quitActivityOnBack", quitActivityOnBack);
      } else {
        // Plain album directions default the flag to false; the proxy album direction uses true
        // for the same case.
        __outBundle.putBoolean("quitActivityOnBack", false);
      }
      return __outBundle;
    }

    @Override
    public int getActionId() {
      // Constant per class, so this value differs from the proxy album action even when every
      // argument matches.
      return R.id.action_global_albumFragment;
    }

    @NonNull
    public AlbumId getAlbumId() {
      return (AlbumId) arguments.get("albumId");
    }

    @NonNull
    public ProductId getProductId() {
      return (ProductId) arguments.get("productId");
    }

    /**
     * Returns the value stored through setQuitActivityOnBack, or the false default.
     */
    public boolean getQuitActivityOnBack() {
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
      ActionGlobalAlbumFragment that = (ActionGlobalAlbumFragment) object;
      if (arguments.containsKey("albumId") != that.arguments.containsKey("albumId")) {
        return false;
      }
      // Null-tolerant form of the check; in practice both album ids are non-null and
      // AlbumId.equals decides.
      if (getAlbumId() != null ? !getAlbumId().equals(that.getAlbumId()) : that.getAlbumId() != null) {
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
      int result = 1;
      // Each prior result is multiplied by 31 before the next field is added, so the same fields
      // in another order give a different hash.
      result = 31 * result + (getAlbumId() != null ? getAlbumId().hashCode() : 0);
      result = 31 * result + (getProductId() != null ? getProductId().hashCode() : 0);
      result = 31 * result + (getQuitActivityOnBack() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Includes every stored argument along with the effective flag, after the action id.
      return "ActionGlobalAlbumFragment(actionId=" + getActionId() + "){"
          + "albumId=" + getAlbumId()
          + ", productId=" + getProductId()
          + ", quitActivityOnBack=" + getQuitActivityOnBack()
          + "}";
    }
  }
}
