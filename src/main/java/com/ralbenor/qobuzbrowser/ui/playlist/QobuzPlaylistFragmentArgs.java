/*
 * Carries the playlist screen's navigation arguments: a required PlaylistId and an optional
 * quitActivityOnBack flag that defaults to false. All values sit in one untyped map keyed by
 * argument name. fromBundle and fromSavedStateHandle check and fill that map from incoming
 * navigation state, the typed getters read it, and toBundle and toSavedStateHandle write it back
 * out. The nested Builder edits its own map and hands it to the private constructor on build,
 * which copies it. The map is only written while an instance is being created, so instances don't
 * change after that.
 */
package com.ralbenor.qobuzbrowser.ui.playlist;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.prirador.domain.entities.ids.PlaylistId;

import java.io.Serializable;
import java.util.HashMap;

public class QobuzPlaylistFragmentArgs implements NavArgs {
  /**
   * Keys are the argument names. Every instance holds a non-null "playlistId".
   * "quitActivityOnBack" may be absent when the instance came from Builder without
   * setQuitActivityOnBack.
   */
  private final HashMap arguments = new HashMap();

  /**
   * Used only by the static factories, which fill the map before returning the instance.
   */
  private QobuzPlaylistFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private QobuzPlaylistFragmentArgs(HashMap argumentsMap) {
    // Copies the builder's entries, so later builder calls do not alter this instance.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static QobuzPlaylistFragmentArgs fromBundle(@NonNull Bundle bundle) {
    QobuzPlaylistFragmentArgs __result = new QobuzPlaylistFragmentArgs();
    // The bundle may hold a parcelled PlaylistId. Setting this class's loader lets the bundle
    // resolve that class when the value is read.
    bundle.setClassLoader(QobuzPlaylistFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("playlistId")) {
      // The id type is checked at run time. A type that is neither Parcelable nor Serializable
      // cannot travel in a bundle and is rejected with UnsupportedOperationException.
      if (Parcelable.class.isAssignableFrom(PlaylistId.class) || Serializable.class.isAssignableFrom(PlaylistId.class)) {
        PlaylistId playlistId = (PlaylistId) bundle.get("playlistId");
        // A key that is present but holds null is rejected, just like a missing key below, so
        // getPlaylistId never yields null for an instance read here.
        if (playlistId == null) {
          throw new IllegalArgumentException("Argument \"playlistId\" is marked as non-null but was passed a null value.");
        }
        __result.arguments.put("playlistId", playlistId);
      } else {
        throw new UnsupportedOperationException(PlaylistId.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      throw new IllegalArgumentException("Required argument \"playlistId\" is missing and does not have an android:defaultValue");
    }
    // The flag is optional. A missing key stores false explicitly, so instances read here always
    // contain both keys.
    if (bundle.containsKey("quitActivityOnBack")) {
      boolean quitActivityOnBack = bundle.getBoolean("quitActivityOnBack");
      __result.arguments.put("quitActivityOnBack", quitActivityOnBack);
    } else {
      __result.arguments.put("quitActivityOnBack", false);
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static QobuzPlaylistFragmentArgs fromSavedStateHandle(@NonNull SavedStateHandle savedStateHandle) {
    QobuzPlaylistFragmentArgs __result = new QobuzPlaylistFragmentArgs();
    if (savedStateHandle.contains("playlistId")) {
      // The stored value is cast directly, without the Parcelable/Serializable check that
      // fromBundle does.
      PlaylistId playlistId = (PlaylistId) savedStateHandle.get("playlistId");
      if (playlistId == null) {
        throw new IllegalArgumentException("Argument \"playlistId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("playlistId", playlistId);
    } else {
      throw new IllegalArgumentException("Required argument \"playlistId\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("quitActivityOnBack")) {
      boolean quitActivityOnBack = (boolean) savedStateHandle.get("quitActivityOnBack");
      __result.arguments.put("quitActivityOnBack", quitActivityOnBack);
    } else {
      __result.arguments.put("quitActivityOnBack", false);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public PlaylistId getPlaylistId() {
    return (PlaylistId) arguments.get("playlistId");
  }

  @SuppressWarnings("unchecked")
  public boolean getQuitActivityOnBack() {
    // Boolean.TRUE.equals gives false when the key is absent, e.g. for an instance built with only
    // new Builder(id).
    return Boolean.TRUE.equals(arguments.get("quitActivityOnBack"));
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("playlistId")) {
      PlaylistId playlistId = (PlaylistId) arguments.get("playlistId");
      // Parcelable is tried first, then Serializable, matching the two kinds that fromBundle
      // accepts.
      if (Parcelable.class.isAssignableFrom(PlaylistId.class) || playlistId == null) {
        __result.putParcelable("playlistId", (Parcelable) Parcelable.class.cast(playlistId));
      } else if (Serializable.class.isAssignableFrom(PlaylistId.class)) {
        __result.putSerializable("playlistId", (Serializable) Serializable.class.cast(playlistId));
      } else {
        throw new UnsupportedOperationException(PlaylistId.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    if (arguments.containsKey("quitActivityOnBack")) {
      boolean quitActivityOnBack = (boolean) arguments.get("quitActivityOnBack");
      __result.putBoolean("quitActivityOnBack", quitActivityOnBack);
    } else {
      // A missing flag is written as false, so the receiving side always finds the key.
      __result.putBoolean("quitActivityOnBack", false);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("playlistId")) {
      PlaylistId playlistId = (PlaylistId) arguments.get("playlistId");
      // Same type dispatch as toBundle, but the value is stored in a fresh SavedStateHandle.
      if (Parcelable.class.isAssignableFrom(PlaylistId.class) || playlistId == null) {
        __result.set("playlistId", (Parcelable) Parcelable.class.cast(playlistId));
      } else if (Serializable.class.isAssignableFrom(PlaylistId.class)) {
        __result.set("playlistId", (Serializable) Serializable.class.cast(playlistId));
      } else {
        throw new UnsupportedOperationException(PlaylistId.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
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
    QobuzPlaylistFragmentArgs that = (QobuzPlaylistFragmentArgs) object;
    // Key presence and value must both match. An instance built without setting the flag therefore
    // differs from one read from a bundle with false, even though both getters return false.
    if (arguments.containsKey("playlistId") != that.arguments.containsKey("playlistId")) {
      return false;
    }
    if (getPlaylistId() != null ? !getPlaylistId().equals(that.getPlaylistId()) : that.getPlaylistId() != null) {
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
    int __result = 1;
    // Only getter values are hashed, so key presence does not change the hash. With id hash h and
    // the flag true, the result is 31 * (31 + h) + 1 = 962 + 31h.
    __result = 31 * __result + (getPlaylistId() != null ? getPlaylistId().hashCode() : 0);
    __result = 31 * __result + (getQuitActivityOnBack() ? 1 : 0);
    return __result;
  }

  @Override
  public String toString() {
    return "QobuzPlaylistFragmentArgs{"
        + "playlistId=" + getPlaylistId()
        + ", quitActivityOnBack=" + getQuitActivityOnBack()
        + "}";
  }

  /**
   * Starts from either an existing instance or a required id, lets callers change either field,
   * and builds new instances from its map.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(@NonNull QobuzPlaylistFragmentArgs original) {
      // Copies the entries, so edits made through this builder leave original unchanged.
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull PlaylistId playlistId) {
      // Checked at run time because @NonNull alone does not stop a Java caller from passing null.
      if (playlistId == null) {
        throw new IllegalArgumentException("Argument \"playlistId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("playlistId", playlistId);
    }

    @NonNull
    public QobuzPlaylistFragmentArgs build() {
      // The constructor copies the map, so each call yields an independent instance and the
      // builder can be reused.
      QobuzPlaylistFragmentArgs result = new QobuzPlaylistFragmentArgs(arguments);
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
    public Builder setQuitActivityOnBack(boolean quitActivityOnBack) {
      // Stored boxed. If this is never called, getQuitActivityOnBack reads false.
      this.arguments.put("quitActivityOnBack", quitActivityOnBack);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public PlaylistId getPlaylistId() {
      return (PlaylistId) arguments.get("playlistId");
    }

    @SuppressWarnings("unchecked")
    public boolean getQuitActivityOnBack() {
      return Boolean.TRUE.equals(arguments.get("quitActivityOnBack"));
    }
  }
}
