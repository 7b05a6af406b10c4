/*
 * Carries the two required arguments of the artist screen, an ArtistId and a ProductId, in one
 * untyped HashMap under the keys "artistId" and "productId". fromBundle and fromSavedStateHandle
 * read both values and reject a missing key or null. The Bundle path also rejects either type if
 * it is neither Parcelable nor Serializable. toBundle and toSavedStateHandle write the values back
 * under the same keys, so a round trip gives an equal object. Builder applies the same null checks
 * and hands its map to the private map constructor, which copies it.
 */
package com.ralbenor.search.ui.artist;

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

public class SearchArtistFragmentArgs implements NavArgs {
  /**
   * Every instance returned by fromBundle, fromSavedStateHandle or Builder.build holds both keys
   * with non-null values, because each path fills both or throws. The keys must match across all
   * readers and writers in this class.
   */
  @NonNull
  private final HashMap arguments = new HashMap();

  @SuppressWarnings("unchecked")
  private SearchArtistFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private SearchArtistFragmentArgs(@NonNull HashMap argumentsMap) {
    // Copies the builder's entries, so a builder reused after build() doesn't change this object;
    // the ID objects themselves are shared.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static SearchArtistFragmentArgs fromBundle(@NonNull Bundle bundle) {
    SearchArtistFragmentArgs __result = new SearchArtistFragmentArgs();
    // Lets the bundle resolve the ArtistId and ProductId classes with this class's loader when
    // get() unparcels them below.
    bundle.setClassLoader(SearchArtistFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("artistId")) {
      // Checks the declared type, not the stored value; a type that is neither Parcelable nor
      // Serializable could not be stored in a Bundle, so this throws.
      if (Parcelable.class.isAssignableFrom(ArtistId.class) || Serializable.class.isAssignableFrom(ArtistId.class)) {
        ArtistId artistId = (ArtistId) bundle.get("artistId");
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
    // productId gets the same checks as artistId and is read only after artistId succeeds, so a
    // bundle missing both keys reports artistId first.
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
    return __result;
  }

  @NonNull
  @RequiresApi(api = Build.VERSION_CODES.M)
  @SuppressWarnings("unchecked")
  public static SearchArtistFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    SearchArtistFragmentArgs __result = new SearchArtistFragmentArgs();
    if (savedStateHandle.contains("artistId")) {
      ArtistId artistId;
      // No class loader step or interface check here; a value of another type under this key fails
      // with a ClassCastException at the cast.
      artistId = (ArtistId) savedStateHandle.get("artistId");
      if (artistId == null) {
        throw new IllegalArgumentException("Argument \"artistId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("artistId", artistId);
    } else {
      throw new IllegalArgumentException("Required argument \"artistId\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("productId")) {
      ProductId productId;
      // As with artistId, a stored value that is not a ProductId fails here with a
      // ClassCastException.
      productId = (ProductId) savedStateHandle.get("productId");
      if (productId == null) {
        throw new IllegalArgumentException("Argument \"productId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("productId", productId);
    } else {
      throw new IllegalArgumentException("Required argument \"productId\" is missing and does not have an android:defaultValue");
    }
    return __result;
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
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("artistId")) {
      ArtistId artistId = (ArtistId) arguments.get("artistId");
      // Null goes to putParcelable, since Parcelable.class.cast(null) returns null. A non-null ID
      // is stored as Parcelable when it implements that interface, and otherwise as Serializable.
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
      // Same Parcelable-first rule as for artistId, applied to ProductId's own declared type.
      if (Parcelable.class.isAssignableFrom(ProductId.class) || productId == null) {
        __result.putParcelable("productId", (Parcelable) Parcelable.class.cast(productId));
      } else if (Serializable.class.isAssignableFrom(ProductId.class)) {
        __result.putSerializable("productId", (Serializable) Serializable.class.cast(productId));
      } else {
        throw new UnsupportedOperationException(ProductId.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

  @RequiresApi(api = Build.VERSION_CODES.M)
  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    // Mirrors toBundle's keys and type choice, so fromSavedStateHandle can rebuild an equal
    // object.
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
    SearchArtistFragmentArgs that = (SearchArtistFragmentArgs) object;
    // Key presence is compared before the values, so one side lacking a key is not equal to the
    // other mapping it to null.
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
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // For hashes a and b the result is 961 + 31a + b (for example a=1, b=4 gives 996), with int
    // overflow wrapping. Equal objects share both values, so their hashes match.
    result = 31 * result + (getArtistId() != null ? getArtistId().hashCode() : 0);
    result = 31 * result + (getProductId() != null ? getProductId().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "SearchArtistFragmentArgs{"
        + "artistId=" + getArtistId()
        + ", productId=" + getProductId()
        + "}";
  }

  /**
   * Both values are required by the first constructor, and Builder(original) copies an instance
   * that already holds both, so build() always yields a complete object.
   */
  public static final class Builder {
    @NonNull
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(@NonNull ArtistId artistId, @NonNull ProductId productId) {
      if (artistId == null) {
        throw new IllegalArgumentException("Argument \"artistId\" is marked as non-null but was passed a null value.");
      }
      // artistId is stored before productId is checked, but a null productId makes the constructor
      // throw, so the half-filled builder never escapes.
      this.arguments.put("artistId", artistId);
      if (productId == null) {
        throw new IllegalArgumentException("Argument \"productId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("productId", productId);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull SearchArtistFragmentArgs original) {
      // Copies the entries into this builder's own map, so setters here don't change original.
      this.arguments.putAll(original.arguments);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public SearchArtistFragmentArgs build() {
      // The new args object copies this map, so this builder can keep being changed and reused
      // without affecting the result.
      SearchArtistFragmentArgs result = new SearchArtistFragmentArgs(arguments);
      return result;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setArtistId(@NonNull ArtistId artistId) {
      if (artistId == null) {
        throw new IllegalArgumentException("Argument \"artistId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("artistId", artistId);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setProductId(@NonNull ProductId productId) {
      if (productId == null) {
        throw new IllegalArgumentException("Argument \"productId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("productId", productId);
      return this;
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
  }
}
