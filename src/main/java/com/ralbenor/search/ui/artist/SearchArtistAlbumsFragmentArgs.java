/*
 * Carries the two required arguments of the artist-albums screen, an ArtistId and a non-null
 * artist name, in one untyped HashMap under the keys "artistId" and "artistName". fromBundle and
 * fromSavedStateHandle read and check both values and throw on a missing key or a null value.
 * toBundle and toSavedStateHandle write them back under the same keys, so a round trip gives an
 * equal object. Builder collects the same two values with the same null checks and passes its map
 * to the private map constructor, which copies it.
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

import java.io.Serializable;
import java.util.HashMap;

public class SearchArtistAlbumsFragmentArgs implements NavArgs {
  @NonNull
  private final HashMap arguments = new HashMap();

  @SuppressWarnings("unchecked")
  private SearchArtistAlbumsFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private SearchArtistAlbumsFragmentArgs(@NonNull HashMap argumentsMap) {
    // Copies the entries instead of keeping the builder's map, so setters called on the builder
    // after build() don't change this object. The ArtistId and String values themselves are shared
    // references.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static SearchArtistAlbumsFragmentArgs fromBundle(@NonNull Bundle bundle) {
    SearchArtistAlbumsFragmentArgs __result = new SearchArtistAlbumsFragmentArgs();
    // Lets the bundle resolve the ArtistId class with this class's loader when get() below
    // unparcels the value.
    bundle.setClassLoader(SearchArtistAlbumsFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("artistId")) {
      // Tests the declared class, not the stored value. An ArtistId that is neither Parcelable nor
      // Serializable could not have been stored in a Bundle, so that case throws instead of
      // reading.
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
    // Read only after artistId has passed its checks, so a bundle missing both keys reports the
    // artistId error.
    if (bundle.containsKey("artistName")) {
      String artistName;
      artistName = bundle.getString("artistName");
      if (artistName == null) {
        throw new IllegalArgumentException("Argument \"artistName\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("artistName", artistName);
    } else {
      throw new IllegalArgumentException("Required argument \"artistName\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  @RequiresApi(api = Build.VERSION_CODES.M)
  @SuppressWarnings("unchecked")
  public static SearchArtistAlbumsFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    SearchArtistAlbumsFragmentArgs __result = new SearchArtistAlbumsFragmentArgs();
    // Unlike fromBundle, this has no class loader step and no interface check. A value of another
    // type under this key fails with a ClassCastException at the cast.
    if (savedStateHandle.contains("artistId")) {
      ArtistId artistId;
      artistId = (ArtistId) savedStateHandle.get("artistId");
      if (artistId == null) {
        throw new IllegalArgumentException("Argument \"artistId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("artistId", artistId);
    } else {
      throw new IllegalArgumentException("Required argument \"artistId\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("artistName")) {
      String artistName;
      artistName = (String) savedStateHandle.get("artistName");
      if (artistName == null) {
        throw new IllegalArgumentException("Argument \"artistName\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("artistName", artistName);
    } else {
      throw new IllegalArgumentException("Required argument \"artistName\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public ArtistId getArtistId() {
    // Non-null for every instance from the factories or the builder, which keeps the @NonNull
    // contract.
    return (ArtistId) arguments.get("artistId");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getArtistName() {
    return (String) arguments.get("artistName");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("artistId")) {
      ArtistId artistId = (ArtistId) arguments.get("artistId");
      // A null value takes the Parcelable branch, because Parcelable.class.cast(null) returns
      // null. A non-null ArtistId is stored as Parcelable if it implements it, and otherwise as
      // Serializable.
      if (Parcelable.class.isAssignableFrom(ArtistId.class) || artistId == null) {
        __result.putParcelable("artistId", (Parcelable) Parcelable.class.cast(artistId));
      } else if (Serializable.class.isAssignableFrom(ArtistId.class)) {
        __result.putSerializable("artistId", (Serializable) Serializable.class.cast(artistId));
      } else {
        throw new UnsupportedOperationException(ArtistId.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    if (arguments.containsKey("artistName")) {
      String artistName = (String) arguments.get("artistName");
      __result.putString("artistName", artistName);
    }
    return __result;
  }

  @RequiresApi(api = Build.VERSION_CODES.M)
  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    // Uses the same keys and the same Parcelable-first choice as toBundle, so fromSavedStateHandle
    // can read the result back.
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
    if (arguments.containsKey("artistName")) {
      String artistName = (String) arguments.get("artistName");
      __result.set("artistName", artistName);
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
    SearchArtistAlbumsFragmentArgs that = (SearchArtistAlbumsFragmentArgs) object;
    // Compares key presence apart from the value, so a missing key is not treated as equal to a
    // key mapped to null.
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
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Mixes the two hashes with factor 31, giving 961 + 31a + b for hashes a and b (for example
    // a=2, b=3 gives 1026), and wraps on int overflow. Objects that are equal under equals always
    // have the same two values, so they get the same hash.
    result = 31 * result + (getArtistId() != null ? getArtistId().hashCode() : 0);
    result = 31 * result + (getArtistName() != null ? getArtistName().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "SearchArtistAlbumsFragmentArgs{"
        + "artistId=" + getArtistId()
        + ", artistName=" + getArtistName()
        + "}";
  }

  /**
   * The first constructor requires both values, and Builder(original) copies an instance that
   * already holds both, so build() never produces an object missing a key.
   */
  public static final class Builder {
    @NonNull
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(@NonNull ArtistId artistId, @NonNull String artistName) {
      if (artistId == null) {
        throw new IllegalArgumentException("Argument \"artistId\" is marked as non-null but was passed a null value.");
      }
      // artistId is stored before artistName is checked, but a null artistName makes the
      // constructor throw, so a half-filled builder is never handed out.
      this.arguments.put("artistId", artistId);
      if (artistName == null) {
        throw new IllegalArgumentException("Argument \"artistName\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("artistName", artistName);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull SearchArtistAlbumsFragmentArgs original) {
      // Copies the entries into this builder's own map, so later setters don't change original.
      this.arguments.putAll(original.arguments);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public SearchArtistAlbumsFragmentArgs build() {
      SearchArtistAlbumsFragmentArgs result = new SearchArtistAlbumsFragmentArgs(arguments);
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
    public Builder setArtistName(@NonNull String artistName) {
      if (artistName == null) {
        throw new IllegalArgumentException("Argument \"artistName\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("artistName", artistName);
      return this;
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
  }
}
