/*
 * Carries the three navigation arguments of the artist top-tracks screen (an ArtistId, a ProductId
 * and a quitActivityOnBack flag) in one untyped map keyed by argument name. fromBundle and
 * fromSavedStateHandle read and check an incoming Bundle or SavedStateHandle, and the Builder
 * fills the map directly. The getters cast entries back out, and toBundle and toSavedStateHandle
 * write the same three keys in the other direction. Both ids are required on every read path,
 * while the flag falls back to false when absent.
 */
package com.ralbenor.favouritesbrowser.ui.artist;

import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.prirador.domain.entities.ids.ArtistId;
import com.prirador.domain.entities.ids.ProductId;

import java.io.Serializable;
import java.util.HashMap;

public class FavouriteArtistTopTracksFragmentArgs implements NavArgs {
  /**
   * Values are ArtistId, ProductId and a boxed Boolean under their argument names; whether a key
   * is present matters to equals, not only its value.
   */
  private final HashMap arguments = new HashMap();

  private FavouriteArtistTopTracksFragmentArgs() {
  }

  /**
   * Used only by Builder.build; putAll copies the entries into this instance's own map, so later
   * setter calls on that Builder leave an already built instance unchanged.
   */
  @SuppressWarnings("unchecked")
  private FavouriteArtistTopTracksFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  public static FavouriteArtistTopTracksFragmentArgs fromBundle(@NonNull Bundle bundle) {
    FavouriteArtistTopTracksFragmentArgs __result = new FavouriteArtistTopTracksFragmentArgs();
    // Points the bundle at this app's class loader so that bundle.get can unmarshal the app's own
    // id classes.
    bundle.setClassLoader(FavouriteArtistTopTracksFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("artistId")) {
      // The check tests the declared class, not the stored value, so it gives the same answer on
      // every call and the else branch throws only if ArtistId implements neither interface.
      if (Parcelable.class.isAssignableFrom(ArtistId.class) || Serializable.class.isAssignableFrom(ArtistId.class)) {
        // bundle.get returns a plain Object, so a value of another type under this key fails here
        // with a ClassCastException.
        ArtistId artistId = (ArtistId) bundle.get("artistId");
        // A key that is present but holds null is rejected just like a missing key, both with
        // IllegalArgumentException.
        if (artistId == null) {
          throw new IllegalArgumentException("Argument \"artistId\" is marked as non-null but was passed a null value.");
        }
        __result.arguments.put("artistId", artistId);
      } else {
        throw new UnsupportedOperationException(ArtistId.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      throw new IllegalArgumentException("Required argument \"artistId\" is missing and does not have an android:defaultValue");
    }
    // Same rules as artistId: the key must be present and its value non-null.
    if (bundle.containsKey("productId")) {
      if (Parcelable.class.isAssignableFrom(ProductId.class) || Serializable.class.isAssignableFrom(ProductId.class)) {
        ProductId productId = (ProductId) bundle.get("productId");
        if (productId == null) {
          throw new IllegalArgumentException("Argument \"productId\" is marked as non-null but was passed a null value.");
        }
        __result.arguments.put("productId", productId);
      } else {
        throw new UnsupportedOperationException(ProductId.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      throw new IllegalArgumentException("Required argument \"productId\" is missing and does not have an android:defaultValue");
    }
    // When the flag is absent, false is stored explicitly, so an instance built here always holds
    // all three keys.
    if (bundle.containsKey("quitActivityOnBack")) {
      boolean quitActivityOnBack = bundle.getBoolean("quitActivityOnBack");
      __result.arguments.put("quitActivityOnBack", quitActivityOnBack);
    } else {
      __result.arguments.put("quitActivityOnBack", false);
    }
    return __result;
  }

  @NonNull
  @RequiresApi(
      api = Build.VERSION_CODES.M      
  )
  public static FavouriteArtistTopTracksFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    // Mirrors fromBundle, but SavedStateHandle hands back objects directly, so there is no
    // class-loader step and no Parcelable or Serializable check.
    FavouriteArtistTopTracksFragmentArgs __result = new FavouriteArtistTopTracksFragmentArgs();
    if (savedStateHandle.contains("artistId")) {
      ArtistId artistId = savedStateHandle.get("artistId");
      if (artistId == null) {
        throw new IllegalArgumentException("Argument \"artistId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("artistId", artistId);
    } else {
      throw new IllegalArgumentException("Required argument \"artistId\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("productId")) {
      ProductId productId = savedStateHandle.get("productId");
      if (productId == null) {
        throw new IllegalArgumentException("Argument \"productId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("productId", productId);
    } else {
      throw new IllegalArgumentException("Required argument \"productId\" is missing and does not have an android:defaultValue");
    }
    // As in fromBundle, a missing flag is stored as an explicit false.
    if (savedStateHandle.contains("quitActivityOnBack")) {
      Boolean quitActivityOnBack = savedStateHandle.get("quitActivityOnBack");
      __result.arguments.put("quitActivityOnBack", quitActivityOnBack.booleanValue());
    } else {
      __result.arguments.put("quitActivityOnBack", false);
    }
    return __result;
  }

  @NonNull
  public ArtistId getArtistId() {
    // Every creation path stores a non-null artistId, so this cast does not yield null.
    return (ArtistId) arguments.get("artistId");
  }

  @NonNull
  public ProductId getProductId() {
    return (ProductId) arguments.get("productId");
  }

  @SuppressWarnings("unchecked")
  public boolean getQuitActivityOnBack() {
    // The containsKey guard matters for instances built from a Builder that never called
    // setQuitActivityOnBack; they lack the key, and this returns false instead of unboxing a
    // missing value.
    return arguments.containsKey("quitActivityOnBack") && (boolean) arguments.get("quitActivityOnBack");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Prefers putParcelable when ArtistId is Parcelable; a null value also takes this branch,
    // because Parcelable.class.cast passes null through.
    if (arguments.containsKey("artistId")) {
      ArtistId artistId = (ArtistId) arguments.get("artistId");
      if (Parcelable.class.isAssignableFrom(ArtistId.class) || artistId == null) {
        __result.putParcelable("artistId", (Parcelable) Parcelable.class.cast(artistId));
      } else if (Serializable.class.isAssignableFrom(ArtistId.class)) {
        __result.putSerializable("artistId", (Serializable) Serializable.class.cast(artistId));
      } else {
        throw new UnsupportedOperationException(ArtistId.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    if (arguments.containsKey("productId")) {
      ProductId productId = (ProductId) arguments.get("productId");
      if (Parcelable.class.isAssignableFrom(ProductId.class) || productId == null) {
        __result.putParcelable("productId", (Parcelable) Parcelable.class.cast(productId));
      } else if (Serializable.class.isAssignableFrom(ProductId.class)) {
        __result.putSerializable("productId", (Serializable) Serializable.class.cast(productId));
      } else {
        throw new UnsupportedOperationException(ProductId.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    // A missing flag is written as false, so a reader calling fromBundle sees the same value that
    // getQuitActivityOnBack reports here.
    if (arguments.containsKey("quitActivityOnBack")) {
      boolean quitActivityOnBack = (boolean) arguments.get("quitActivityOnBack");
      __result.putBoolean("quitActivityOnBack", quitActivityOnBack);
    } else {
      __result.putBoolean("quitActivityOnBack", false);
    }
    return __result;
  }

  @RequiresApi(
      api = Build.VERSION_CODES.M      
  )
  @NonNull
  @SuppressWarnings("unchecked")
  public SavedStateHandle toSavedStateHandle() {
    // Follows the same branch order as toBundle, but stores into a fresh SavedStateHandle through
    // set.
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("artistId")) {
      ArtistId artistId = (ArtistId) arguments.get("artistId");
      if (Parcelable.class.isAssignableFrom(ArtistId.class) || artistId == null) {
        __result.set("artistId", (Parcelable) Parcelable.class.cast(artistId));
      } else if (Serializable.class.isAssignableFrom(ArtistId.class)) {
        __result.set("artistId", (Serializable) Serializable.class.cast(artistId));
      } else {
        throw new UnsupportedOperationException(ArtistId.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    if (arguments.containsKey("productId")) {
      ProductId productId = (ProductId) arguments.get("productId");
      if (Parcelable.class.isAssignableFrom(ProductId.class) || productId == null) {
        __result.set("productId", (Parcelable) Parcelable.class.cast(productId));
      } else if (Serializable.class.isAssignableFrom(ProductId.class)) {
        __result.set("productId", (Serializable) Serializable.class.cast(productId));
      } else {
        throw new UnsupportedOperationException(ProductId.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    if (arguments.containsKey("quitActivityOnBack")) {
      boolean quitActivityOnBack = (boolean) arguments.get("quitActivityOnBack");
      __result.set("quitActivityOnBack", quitActivityOnBack);
    } else {
      __result.set("quitActivityOnBack", false);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    FavouriteArtistTopTracksFragmentArgs that = (FavouriteArtistTopTracksFragmentArgs) object;
    // Key presence is compared before value, so an instance lacking quitActivityOnBack is unequal
    // to one holding false, even though both getters return false.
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
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Uses only getter values, so equal instances hash alike; for example, artistId hash 7,
    // productId hash 11 and flag true give 31*1+7=38, then 31*38+11=1189, then 31*1189+1=36860.
    result = 31 * result + (getArtistId() != null ? getArtistId().hashCode() : 0);
    result = 31 * result + (getProductId() != null ? getProductId().hashCode() : 0);
    result = 31 * result + (getQuitActivityOnBack() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "FavouriteArtistTopTracksFragmentArgs{"
        + "artistId=" + getArtistId()
        + ", productId=" + getProductId()
        + ", quitActivityOnBack=" + getQuitActivityOnBack()
        + "}";
  }

  /**
   * The first constructor requires both ids and leaves the flag unset; the second copies an
   * existing instance's entries so that one field can be changed and a new instance built.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(@NonNull ArtistId artistId, @NonNull ProductId productId) {
      // Each id is checked explicitly because @NonNull is not enforced at runtime; a null fails
      // here rather than later in the getters.
      if (artistId == null) {
        throw new IllegalArgumentException("Argument \"artistId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("artistId", artistId);
      if (productId == null) {
        throw new IllegalArgumentException("Argument \"productId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("productId", productId);
    }

    public Builder(@NonNull FavouriteArtistTopTracksFragmentArgs original) {
      // The entries are copied into the Builder's own map, so setters here leave the original
      // instance unchanged.
      this.arguments.putAll(original.arguments);
    }

    @NonNull
    public FavouriteArtistTopTracksFragmentArgs build() {
      // The constructor copies the map, so the Builder can go on being changed and build further
      // independent instances.
      FavouriteArtistTopTracksFragmentArgs result = new FavouriteArtistTopTracksFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setArtistId(@NonNull ArtistId artistId) {
      // Same null rejection as the constructor, so the Builder never holds a null id.
      if (artistId == null) {
        throw new IllegalArgumentException("Argument \"artistId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("artistId", artistId);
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
      // Storing the key, even for false, makes containsKey true, which changes how the built
      // instance compares in equals.
      this.arguments.put("quitActivityOnBack", quitActivityOnBack);
      return this;
    }

    @NonNull
    public ArtistId getArtistId() {
      return (ArtistId) arguments.get("artistId");
    }

    @NonNull
    public ProductId getProductId() {
      return (ProductId) arguments.get("productId");
    }

    @SuppressWarnings("unchecked")
    public boolean getQuitActivityOnBack() {
      // Same guard as the outer getter: with no flag set, it reports false.
      return arguments.containsKey("quitActivityOnBack") && (boolean) arguments.get("quitActivityOnBack");
    }
  }
}
