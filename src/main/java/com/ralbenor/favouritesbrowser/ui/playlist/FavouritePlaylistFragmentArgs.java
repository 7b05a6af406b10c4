/*
 * Holds the navigation arguments for the FavouritePlaylist destination: two required ids,
 * playlistId and productId, and an optional boolean quitActivityOnBack that defaults to false.
 * fromBundle and fromSavedStateHandle validate the input and throw if a required id is missing or
 * null. toBundle and toSavedStateHandle write the values back, choosing the Parcelable or
 * Serializable form for each id from its class. Builder is the other way in. Its constructor
 * demands both ids, and build copies its map into a new args object. equals, hashCode and toString
 * read through the getters.
 */
package com.ralbenor.favouritesbrowser.ui.playlist;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.prirador.domain.entities.ids.PlaylistId;
import com.prirador.domain.entities.ids.ProductId;

import java.io.Serializable;
import java.util.HashMap;

public class FavouritePlaylistFragmentArgs implements NavArgs {
  /**
   * Single store of argument values keyed by argument name. It is raw, so each read is an
   * unchecked cast.
   */
  private final HashMap arguments = new HashMap();

  /**
   * Used by the two static factories, which fill the map themselves.
   */
  private FavouritePlaylistFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private FavouritePlaylistFragmentArgs(HashMap argumentsMap) {
    // Copies the builder's entries, so calling a setter after build leaves the built object
    // unchanged.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static FavouritePlaylistFragmentArgs fromBundle(@NonNull Bundle bundle) {
    FavouritePlaylistFragmentArgs __result = new FavouritePlaylistFragmentArgs();
    // Makes the Bundle unparcel stored ids with this class's loader, so PlaylistId and ProductId
    // can be resolved when read by bundle.get.
    bundle.setClassLoader(FavouritePlaylistFragmentArgs.class.getClassLoader());
    // playlistId is checked completely before productId is looked at, so a Bundle missing both
    // reports playlistId in its exception.
    if (!bundle.containsKey("playlistId")) {
      throw new IllegalArgumentException("Required argument \"playlistId\" is missing and does not have an android:defaultValue");
    }
    // This test inspects the declared class, not the value, so it gives the same outcome on every
    // call and only depends on what PlaylistId implements.
    if (!Parcelable.class.isAssignableFrom(PlaylistId.class) && !Serializable.class.isAssignableFrom(PlaylistId.class)) {
      throw new UnsupportedOperationException(PlaylistId.class.getName()+" must implement Parcelable or Serializable or must be an Enum.");
    }
    PlaylistId playlistId;
    // bundle.get returns the stored object whatever way it was put, Parcelable or Serializable,
    // and the cast then fixes its type.
    playlistId = (PlaylistId) bundle.get("playlistId");
    if (playlistId == null) {
      throw new IllegalArgumentException("Argument \"playlistId\" is marked as non-null but was passed a null value.");
    }
    __result.arguments.put("playlistId", playlistId);
    if (!bundle.containsKey("productId")) {
      throw new IllegalArgumentException("Required argument \"productId\" is missing and does not have an android:defaultValue");
    }
    if (!Parcelable.class.isAssignableFrom(ProductId.class) && !Serializable.class.isAssignableFrom(ProductId.class)) {
      throw new UnsupportedOperationException(ProductId.class.getName()+" must implement Parcelable or Serializable or must be an Enum.");
    }
    ProductId productId;
    productId = (ProductId) bundle.get("productId");
    if (productId == null) {
      throw new IllegalArgumentException("Argument \"productId\" is marked as non-null but was passed a null value.");
    }
    __result.arguments.put("productId", productId);
    // Only this argument is optional: absent means false, present means the stored boolean.
    if (bundle.containsKey("quitActivityOnBack")) {
      boolean quitActivityOnBack;
      quitActivityOnBack = bundle.getBoolean("quitActivityOnBack");
      __result.arguments.put("quitActivityOnBack", quitActivityOnBack);
    } else {
      __result.arguments.put("quitActivityOnBack", false);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static FavouritePlaylistFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    FavouritePlaylistFragmentArgs __result = new FavouritePlaylistFragmentArgs();
    // Unlike fromBundle, no Parcelable or Serializable test is made here. A missing key and a null
    // value raise different IllegalArgumentException messages.
    if (savedStateHandle.contains("playlistId")) {
      PlaylistId playlistId;
      playlistId = savedStateHandle.get("playlistId");
      if (playlistId == null) {
        throw new IllegalArgumentException("Argument \"playlistId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("playlistId", playlistId);
    } else {
      throw new IllegalArgumentException("Required argument \"playlistId\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("productId")) {
      ProductId productId;
      productId = savedStateHandle.get("productId");
      if (productId == null) {
        throw new IllegalArgumentException("Argument \"productId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("productId", productId);
    } else {
      throw new IllegalArgumentException("Required argument \"productId\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("quitActivityOnBack")) {
      boolean quitActivityOnBack;
      quitActivityOnBack = savedStateHandle.get("quitActivityOnBack");
      __result.arguments.put("quitActivityOnBack", quitActivityOnBack);
    } else {
      __result.arguments.put("quitActivityOnBack", false);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public PlaylistId getPlaylistId() {
    // @NonNull holds for objects from either factory, since both throw before returning without a
    // non-null id.
    return (PlaylistId) arguments.get("playlistId");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public ProductId getProductId() {
    return (ProductId) arguments.get("productId");
  }

  @SuppressWarnings("unchecked")
  public boolean getQuitActivityOnBack() {
    return (boolean) arguments.get("quitActivityOnBack");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Ids with no key are left out of the Bundle rather than written as null, while
    // quitActivityOnBack below is always written.
    if (arguments.containsKey("playlistId")) {
      PlaylistId playlistId = (PlaylistId) arguments.get("playlistId");
      // The Parcelable branch is taken when the class implements Parcelable or when the value is
      // null, so the Serializable branch only runs for a non-null id whose class is Serializable
      // but not Parcelable.
      if (Parcelable.class.isAssignableFrom(PlaylistId.class) || playlistId == null) {
        __result.putParcelable("playlistId", (Parcelable) Parcelable.class.cast(playlistId));
      } else if (Serializable.class.isAssignableFrom(PlaylistId.class)) {
        __result.putSerializable("playlistId", (Serializable) Serializable.class.cast(playlistId));
      } else {
        throw new UnsupportedOperationException(PlaylistId.class.getName()+" must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    if (arguments.containsKey("productId")) {
      ProductId productId = (ProductId) arguments.get("productId");
      if (Parcelable.class.isAssignableFrom(ProductId.class) || productId == null) {
        __result.putParcelable("productId", (Parcelable) Parcelable.class.cast(productId));
      } else if (Serializable.class.isAssignableFrom(ProductId.class)) {
        __result.putSerializable("productId", (Serializable) Serializable.class.cast(productId));
      } else {
        throw new UnsupportedOperationException(ProductId.class.getName()+" must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    if (arguments.containsKey("quitActivityOnBack")) {
      boolean quitActivityOnBack = (boolean) arguments.get("quitActivityOnBack");
      __result.putBoolean("quitActivityOnBack", quitActivityOnBack);
    } else {
      __result.putBoolean("quitActivityOnBack", false);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    // Applies the same branch order as toBundle, but stores into a SavedStateHandle through set
    // with the cast value.
    if (arguments.containsKey("playlistId")) {
      PlaylistId playlistId = (PlaylistId) arguments.get("playlistId");
      if (Parcelable.class.isAssignableFrom(PlaylistId.class) || playlistId == null) {
        __result.set("playlistId", (Parcelable) Parcelable.class.cast(playlistId));
      } else if (Serializable.class.isAssignableFrom(PlaylistId.class)) {
        __result.set("playlistId", (Serializable) Serializable.class.cast(playlistId));
      } else {
        throw new UnsupportedOperationException(PlaylistId.class.getName()+" must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    if (arguments.containsKey("productId")) {
      ProductId productId = (ProductId) arguments.get("productId");
      if (Parcelable.class.isAssignableFrom(ProductId.class) || productId == null) {
        __result.set("productId", (Parcelable) Parcelable.class.cast(productId));
      } else if (Serializable.class.isAssignableFrom(ProductId.class)) {
        __result.set("productId", (Serializable) Serializable.class.cast(productId));
      } else {
        throw new UnsupportedOperationException(ProductId.class.getName()+" must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    // Writes false when the flag was never set, as happens for an object built without
    // setQuitActivityOnBack, since the Builder's id constructor does not put it.
    if (arguments.containsKey("quitActivityOnBack")) {
      boolean quitActivityOnBack = (boolean) arguments.get("quitActivityOnBack");
      __result.set("quitActivityOnBack", quitActivityOnBack);
    } else {
      __result.set("quitActivityOnBack", false);
    }
    return __result;
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
      return false;
    }
    FavouritePlaylistFragmentArgs that = (FavouritePlaylistFragmentArgs) object;
    // For each argument the key presence is compared first, then the value with a null-safe
    // equals. An object built without the flag is therefore never equal to one from fromBundle,
    // even if that one holds the default false, because only the latter has the key.
    if (arguments.containsKey("playlistId") != that.arguments.containsKey("playlistId")) {
      return false;
    }
    if (getPlaylistId() != null ? !getPlaylistId().equals(that.getPlaylistId()) : that.getPlaylistId() != null) {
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
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Folds from 1 with multiplier 31, wrapping on int overflow: with id hashes p and q and the
    // flag false, the result is 31*(31*(31+p)+q)+0, which is 29791+961p+31q.
    result = 31 * result + (getPlaylistId() != null ? getPlaylistId().hashCode() : 0);
    result = 31 * result + (getProductId() != null ? getProductId().hashCode() : 0);
    result = 31 * result + (getQuitActivityOnBack() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "FavouritePlaylistFragmentArgs{"
        + "playlistId=" + getPlaylistId()
        + ", productId=" + getProductId()
        + ", quitActivityOnBack=" + getQuitActivityOnBack()
        + "}";
  }

  @SuppressWarnings("unchecked")
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    public Builder(@NonNull PlaylistId playlistId, @NonNull ProductId productId) {
      // Null is rejected for each id in turn, so a null playlistId throws before productId is
      // examined.
      if (playlistId == null) {
        throw new IllegalArgumentException("Argument \"playlistId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("playlistId", playlistId);
      if (productId == null) {
        throw new IllegalArgumentException("Argument \"productId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("productId", productId);
    }

    public Builder(@NonNull FavouritePlaylistFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    @NonNull
    public FavouritePlaylistFragmentArgs build() {
      FavouritePlaylistFragmentArgs result = new FavouritePlaylistFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setPlaylistId(@NonNull PlaylistId playlistId) {
      if (playlistId == null) {
        throw new IllegalArgumentException("Argument \"playlistId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("playlistId", playlistId);
      return this;
    }

    @NonNull
    public Builder setProductId(@NonNull ProductId productId) {
      if (productId == null) {
        throw new IllegalArgumentException("Argument \"productId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("productId", productId);
      return this;
    }

    @NonNull
    public Builder setQuitActivityOnBack(boolean quitActivityOnBack) {
      // Overwrites any earlier flag and returns this builder for chaining.
      this.arguments.put("quitActivityOnBack", quitActivityOnBack);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public PlaylistId getPlaylistId() {
      return (PlaylistId) arguments.get("playlistId");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ProductId getProductId() {
      return (ProductId) arguments.get("productId");
    }

    @SuppressWarnings("unchecked")
    public boolean getQuitActivityOnBack() {
      return (boolean) arguments.get("quitActivityOnBack");
    }
  }
}
