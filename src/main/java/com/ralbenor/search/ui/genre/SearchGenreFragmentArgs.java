/*
 * Holds the two required arguments of the genre screen, a genre id and a product id, and moves
 * them between a Bundle, a SavedStateHandle and typed getters. fromBundle, fromSavedStateHandle
 * and the Builder each validate genreId fully before looking at productId, and they reject a
 * missing or null value for either argument. Both values sit in one private map under the keys
 * "genreId" and "productId". toBundle and toSavedStateHandle write each present key back under the
 * same name, so their output can be read again by the matching factory. equals and hashCode
 * combine the two values in the same fixed order.
 */
package com.ralbenor.search.ui.genre;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.prirador.domain.entities.ids.GenreId;
import com.prirador.domain.entities.ids.ProductId;

import java.io.Serializable;
import java.util.HashMap;

public class SearchGenreFragmentArgs implements NavArgs {
  /**
   * Raw map from argument name to value, and the only state of an instance; the keys "genreId" and
   * "productId" must match the strings used in every conversion method.
   */
  private final HashMap arguments = new HashMap();

  /**
   * Empty start point for the static factories, which add each value only after it passes its
   * checks.
   */
  private SearchGenreFragmentArgs() {
  }

  private SearchGenreFragmentArgs(HashMap argumentsMap) {
    // Copies the builder's entries, so the built instance does not change when the builder is
    // edited again.
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static SearchGenreFragmentArgs fromBundle(@NonNull Bundle bundle) {
    SearchGenreFragmentArgs __result = new SearchGenreFragmentArgs();
    // Sets the Bundle's class loader to this class's loader so that GenreId and ProductId values
    // can be unparcelled.
    bundle.setClassLoader(SearchGenreFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("genreId")) {
      // A runtime test of the declared type; GenreId must be Parcelable or Serializable, or the
      // read throws UnsupportedOperationException.
      if (Parcelable.class.isAssignableFrom(GenreId.class) || Serializable.class.isAssignableFrom(GenreId.class)) {
        GenreId genreId = (GenreId) bundle.get("genreId");
        if (genreId == null) {
          throw new IllegalArgumentException("Argument \"genreId\" is marked as non-null but was passed a null value.");
        }
        __result.arguments.put("genreId", genreId);
      } else {
        throw new UnsupportedOperationException(GenreId.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      // Reached when genreId is absent; productId is not examined, so a Bundle lacking both
      // reports only genreId.
      throw new IllegalArgumentException("Required argument \"genreId\" is missing and does not have an android:defaultValue");
    }
    // The same sequence of presence check, type check and null check is repeated for productId
    // once genreId has been stored.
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
      // A missing productId fails the whole read even though genreId was valid, so no partially
      // filled instance is ever returned.
      throw new IllegalArgumentException("Required argument \"productId\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static SearchGenreFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    SearchGenreFragmentArgs __result = new SearchGenreFragmentArgs();
    // Unlike fromBundle, this path runs no Parcelable or Serializable test and casts the stored
    // objects directly.
    if (savedStateHandle.contains("genreId")) {
      GenreId genreId = (GenreId) savedStateHandle.get("genreId");
      if (genreId == null) {
        throw new IllegalArgumentException("Argument \"genreId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("genreId", genreId);
    } else {
      throw new IllegalArgumentException("Required argument \"genreId\" is missing and does not have an android:defaultValue");
    }
    // productId is checked only after genreId has passed, so a handle missing both keys reports
    // only the genre id.
    if (savedStateHandle.contains("productId")) {
      ProductId productId = (ProductId) savedStateHandle.get("productId");
      if (productId == null) {
        throw new IllegalArgumentException("Argument \"productId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("productId", productId);
    } else {
      throw new IllegalArgumentException("Required argument \"productId\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public GenreId getGenreId() {
    return (GenreId) arguments.get("genreId");
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public ProductId getProductId() {
    // Returns null only if the key is absent, which none of the factories or Builder paths allows.
    return (ProductId) arguments.get("productId");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("genreId")) {
      GenreId genreId = (GenreId) arguments.get("genreId");
      // A null value takes the Parcelable branch because null passes the cast to either interface,
      // and putParcelable stores a null entry.
      if (Parcelable.class.isAssignableFrom(GenreId.class) || genreId == null) {
        __result.putParcelable("genreId", (Parcelable) Parcelable.class.cast(genreId));
      } else if (Serializable.class.isAssignableFrom(GenreId.class)) {
        __result.putSerializable("genreId", (Serializable) Serializable.class.cast(genreId));
      } else {
        throw new UnsupportedOperationException(GenreId.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    // Each key is written on its own, so an absent productId leaves only genreId in the Bundle
    // without raising an error.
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
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    // Uses the same per-key branching as toBundle but writes into a new SavedStateHandle, which
    // fromSavedStateHandle can read back.
    if (arguments.containsKey("genreId")) {
      GenreId genreId = (GenreId) arguments.get("genreId");
      if (Parcelable.class.isAssignableFrom(GenreId.class) || genreId == null) {
        __result.set("genreId", (Parcelable) Parcelable.class.cast(genreId));
      } else if (Serializable.class.isAssignableFrom(GenreId.class)) {
        __result.set("genreId", (Serializable) Serializable.class.cast(genreId));
      } else {
        throw new UnsupportedOperationException(GenreId.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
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

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    SearchGenreFragmentArgs that = (SearchGenreFragmentArgs) object;
    // Key presence is compared before the values, because the getters return null both for an
    // absent key and for a stored null.
    if (arguments.containsKey("genreId") != that.arguments.containsKey("genreId")) {
      return false;
    }
    if (getGenreId() != null ? !getGenreId().equals(that.getGenreId()) : that.getGenreId() != null) {
      return false;
    }
    // The product id is compared only after the genre id matches, so the first difference found
    // ends the comparison.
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
    // The genre id hash is folded in first and the product id hash second: result = 31 × (31 + g)
    // + p = 961 + 31g + p, so with both values absent the hash is 961.
    result = 31 * result + (getGenreId() != null ? getGenreId().hashCode() : 0);
    result = 31 * result + (getProductId() != null ? getProductId().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Prints both values through the getters, so an absent key appears as null.
    return "SearchGenreFragmentArgs{"
        + "genreId=" + getGenreId()
        + ", productId=" + getProductId()
        + "}";
  }

  /**
   * A mutable builder that needs both ids up front; build copies its map, so the builder can be
   * reused after building.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    public Builder(@NonNull GenreId genreId, @NonNull ProductId productId) {
      // genreId is checked and stored before productId is checked, so a null productId still
      // throws even though a valid genre id was given.
      if (genreId == null) {
        throw new IllegalArgumentException("Argument \"genreId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("genreId", genreId);
      if (productId == null) {
        throw new IllegalArgumentException("Argument \"productId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("productId", productId);
    }

    public Builder(@NonNull SearchGenreFragmentArgs original) {
      // Copies both entries from the original, so changes made through the builder leave that
      // instance untouched.
      this.arguments.putAll(original.arguments);
    }

    @NonNull
    public SearchGenreFragmentArgs build() {
      // Builds from the current map; since the constructor and setters reject nulls, both keys are
      // present unless the builder was started from an incomplete instance.
      SearchGenreFragmentArgs result = new SearchGenreFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setGenreId(@NonNull GenreId genreId) {
      if (genreId == null) {
        throw new IllegalArgumentException("Argument \"genreId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("genreId", genreId);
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

    @SuppressWarnings("unchecked")
    @NonNull
    public GenreId getGenreId() {
      // Reads the builder's current genre id, which reflects the most recent constructor or setter
      // call.
      return (GenreId) arguments.get("genreId");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ProductId getProductId() {
      return (ProductId) arguments.get("productId");
    }
  }
}
