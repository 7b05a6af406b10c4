/*
 * Carries the two required arguments of the artist albums browser, an ArtistId and an artist name.
 * They pass between a navigation Bundle or a SavedStateHandle and typed getters. fromBundle and
 * fromSavedStateHandle read both keys and throw IllegalArgumentException when one is missing or
 * null. toBundle and toSavedStateHandle write the values back under the same key names. Builder
 * applies the same non-null rule on every set and copies its map into a new instance on build; the
 * args class has no setters of its own.
 */
package com.ralbenor.qobuzbrowser.ui.albumbrowser;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.prirador.domain.entities.ids.ArtistId;

import java.io.Serializable;
import java.util.HashMap;

public class ArtistAlbumsBrowserFragmentArgs implements NavArgs {
  /**
   * Maps argument names to values. Every public way of getting an instance leaves both keys filled
   * with non-null values.
   */
  private final HashMap arguments = new HashMap();

  private ArtistAlbumsBrowserFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private ArtistAlbumsBrowserFragmentArgs(HashMap argumentsMap) {
    // putAll copies the entries, so later Builder changes do not alter an instance already built.
    // The ArtistId and String objects themselves are shared.
    this.arguments.putAll(argumentsMap);
  }

  public static ArtistAlbumsBrowserFragmentArgs fromBundle(@NonNull Bundle bundle) {
    ArtistAlbumsBrowserFragmentArgs __result = new ArtistAlbumsBrowserFragmentArgs();
    // The class loader is set before reading so that an ArtistId stored as Parcelable or
    // Serializable resolves to the app's class when the bundle is unpacked.
    bundle.setClassLoader(ArtistAlbumsBrowserFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("artistId")) {
      ArtistId artistId;
      // The check is on the class, not the stored value. If ArtistId were neither Parcelable nor
      // Serializable, any bundle holding the key would fail with UnsupportedOperationException.
      if (Parcelable.class.isAssignableFrom(ArtistId.class) || Serializable.class.isAssignableFrom(ArtistId.class)) {
        artistId = (ArtistId) bundle.get("artistId");
      } else {
        throw new UnsupportedOperationException(ArtistId.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      if (artistId == null) {
        throw new IllegalArgumentException("Argument \"artistId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("artistId", artistId);
    } else {
      throw new IllegalArgumentException("Required argument \"artistId\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("artistName")) {
      String artistName;
      // getString gives null both for a null entry and for a non-String entry, and either case
      // ends in the IllegalArgumentException below.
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

  @SuppressWarnings("unchecked")
  @NonNull
  public static ArtistAlbumsBrowserFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    // Follows the same presence and null rules as fromBundle, but with no class loader or type
    // check. A value of another type surfaces as a ClassCastException at the assignment.
    ArtistAlbumsBrowserFragmentArgs __result = new ArtistAlbumsBrowserFragmentArgs();
    if (savedStateHandle.contains("artistId")) {
      ArtistId artistId;
      artistId = savedStateHandle.get("artistId");
      if (artistId == null) {
        throw new IllegalArgumentException("Argument \"artistId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("artistId", artistId);
    } else {
      throw new IllegalArgumentException("Required argument \"artistId\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("artistName")) {
      String artistName;
      artistName = savedStateHandle.get("artistName");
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
    // Writes each present key. ArtistId goes in as parcelable when its class is Parcelable and as
    // serializable otherwise, which fromBundle reads back with a plain get.
    Bundle __result = new Bundle();
    if (arguments.containsKey("artistId")) {
      ArtistId artistId = (ArtistId) arguments.get("artistId");
      if (Parcelable.class.isAssignableFrom(ArtistId.class) || artistId == null) {
        __result.putParcelable("artistId", Parcelable.class.cast(artistId));
      } else if (Serializable.class.isAssignableFrom(ArtistId.class)) {
        __result.putSerializable("artistId", Serializable.class.cast(artistId));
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

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    // Mirrors toBundle into a new SavedStateHandle, using the key names that fromSavedStateHandle
    // reads.
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("artistId")) {
      ArtistId artistId = (ArtistId) arguments.get("artistId");
      if (Parcelable.class.isAssignableFrom(ArtistId.class) || artistId == null) {
        __result.set("artistId", Parcelable.class.cast(artistId));
      } else if (Serializable.class.isAssignableFrom(ArtistId.class)) {
        __result.set("artistId", Serializable.class.cast(artistId));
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

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    ArtistAlbumsBrowserFragmentArgs that = (ArtistAlbumsBrowserFragmentArgs) object;
    // Because both keys are always filled, these presence checks pass, and equality comes down to
    // ArtistId.equals and string equality of the names.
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
    // With artist hash a and name hash n, the result is 31*(31+a)+n, that is 961 + 31a + n with
    // int wraparound. It uses the same two fields that equals compares.
    int result = 1;
    result = 31 * result + (getArtistId() != null ? getArtistId().hashCode() : 0);
    result = 31 * result + (getArtistName() != null ? getArtistName().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "ArtistAlbumsBrowserFragmentArgs{"
        + "artistId=" + getArtistId()
        + ", artistName=" + getArtistName()
        + "}";
  }

  /**
   * Starts either from both required values or from an existing instance. Since the args class has
   * no setters, this is the way to derive a changed copy.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(@NonNull ArtistId artistId, @NonNull String artistName) {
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
    public Builder(ArtistAlbumsBrowserFragmentArgs original) {
      // Copies the original's entries, so edits here never touch the original. A null original
      // fails with NullPointerException when its map is read.
      this.arguments.putAll(original.arguments);
    }

    @NonNull
    public ArtistAlbumsBrowserFragmentArgs build() {
      // Each build makes a separate instance from the current map, so one Builder can yield
      // several instances that differ by the setters called in between.
      ArtistAlbumsBrowserFragmentArgs result = new ArtistAlbumsBrowserFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setArtistId(@NonNull ArtistId artistId) {
      if (artistId == null) {
        throw new IllegalArgumentException("Argument \"artistId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("artistId", artistId);
      return this;
    }

    @NonNull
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
