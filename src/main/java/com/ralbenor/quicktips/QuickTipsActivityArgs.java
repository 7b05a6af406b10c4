/*
 * Holds one required ProductId argument in a private map under a single string key, and converts
 * it between a Bundle, a SavedStateHandle and this object. fromBundle and fromSavedStateHandle
 * read that key and reject a value that is missing or null. The Builder demands a non-null value
 * before build, so every instance made through these paths holds the key. toBundle and
 * toSavedStateHandle write the value back under the same key the readers use, preferring
 * Parcelable storage over Serializable. equals and hashCode look only at that one value.
 */
package com.ralbenor.quicktips;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.prirador.domain.entities.ids.ProductId;

import java.io.Serializable;
import java.util.HashMap;

public class QuickTipsActivityArgs implements NavArgs {
  /**
   * Backing store for the argument, keyed by the same string used in bundles and saved state. The
   * map is raw-typed, so every read casts the value back to ProductId.
   */
  private final HashMap arguments = new HashMap();

  private QuickTipsActivityArgs() {
  }

  /**
   * putAll copies the entries, so later changes to a Builder's own map do not reach an instance
   * already built from it.
   */
  private QuickTipsActivityArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  public static QuickTipsActivityArgs fromBundle(Bundle bundle) {
    QuickTipsActivityArgs __result = new QuickTipsActivityArgs();
    // Set before any read so that the ProductId stored in the bundle is unmarshalled with this
    // class's loader rather than a default one.
    bundle.setClassLoader(QuickTipsActivityArgs.class.getClassLoader());
    if (bundle.containsKey("com.ralbenor.nstream.ui.quicktips.DEVICE_ID")) {
      // The check is on the declared type, not on the stored value, so it gives the same answer on
      // every call; it only decides whether the value may be read at all.
      if (Parcelable.class.isAssignableFrom(ProductId.class) || Serializable.class.isAssignableFrom(ProductId.class)) {
        ProductId com_ralbenor_nstream_ui_quicktips_DEVICE_ID;
        // bundle.get returns whatever object was stored; a value of another type fails this cast
        // with ClassCastException.
        com_ralbenor_nstream_ui_quicktips_DEVICE_ID = (ProductId) bundle.get("com.ralbenor.nstream.ui.quicktips.DEVICE_ID");
        if (com_ralbenor_nstream_ui_quicktips_DEVICE_ID == null) {
          throw new IllegalArgumentException("Argument \"com.ralbenor.nstream.ui.quicktips.DEVICE_ID\" is marked as non-null but was passed a null value.");
        }
        __result.arguments.put("com.ralbenor.nstream.ui.quicktips.DEVICE_ID", com_ralbenor_nstream_ui_quicktips_DEVICE_ID);
      } else {
        throw new UnsupportedOperationException(ProductId.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      // A missing key is an error rather than a default, because the argument has no fallback
      // value.
      throw new IllegalArgumentException("Required argument \"com.ralbenor.nstream.ui.quicktips.DEVICE_ID\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static QuickTipsActivityArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    QuickTipsActivityArgs __result = new QuickTipsActivityArgs();
    // Unlike fromBundle, no Parcelable or Serializable check is made here; the handle returns the
    // stored object, which is cast directly.
    if (savedStateHandle.contains("com.ralbenor.nstream.ui.quicktips.DEVICE_ID")) {
      ProductId com_ralbenor_nstream_ui_quicktips_DEVICE_ID;
      com_ralbenor_nstream_ui_quicktips_DEVICE_ID = (ProductId) savedStateHandle.get("com.ralbenor.nstream.ui.quicktips.DEVICE_ID");
      if (com_ralbenor_nstream_ui_quicktips_DEVICE_ID == null) {
        throw new IllegalArgumentException("Argument \"com.ralbenor.nstream.ui.quicktips.DEVICE_ID\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("com.ralbenor.nstream.ui.quicktips.DEVICE_ID", com_ralbenor_nstream_ui_quicktips_DEVICE_ID);
    } else {
      throw new IllegalArgumentException("Required argument \"com.ralbenor.nstream.ui.quicktips.DEVICE_ID\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public ProductId getComRalbenorNstreamUiQuicktipsDEVICEID() {
    return (ProductId) arguments.get("com.ralbenor.nstream.ui.quicktips.DEVICE_ID");
  }

  @SuppressWarnings("unchecked")
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // An instance without the key yields an empty Bundle rather than an error.
    if (arguments.containsKey("com.ralbenor.nstream.ui.quicktips.DEVICE_ID")) {
      ProductId com_ralbenor_nstream_ui_quicktips_DEVICE_ID = (ProductId) arguments.get("com.ralbenor.nstream.ui.quicktips.DEVICE_ID");
      // Parcelable wins when ProductId implements it. A null value also takes this branch, because
      // Parcelable.class.cast(null) returns null and putParcelable stores it.
      if (Parcelable.class.isAssignableFrom(ProductId.class) || com_ralbenor_nstream_ui_quicktips_DEVICE_ID == null) {
        __result.putParcelable("com.ralbenor.nstream.ui.quicktips.DEVICE_ID", Parcelable.class.cast(com_ralbenor_nstream_ui_quicktips_DEVICE_ID));
      } else if (Serializable.class.isAssignableFrom(ProductId.class)) {
        __result.putSerializable("com.ralbenor.nstream.ui.quicktips.DEVICE_ID", Serializable.class.cast(com_ralbenor_nstream_ui_quicktips_DEVICE_ID));
      } else {
        throw new UnsupportedOperationException(ProductId.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    // Mirrors toBundle branch by branch, but stores into a fresh handle with set instead of typed
    // put calls.
    if (arguments.containsKey("com.ralbenor.nstream.ui.quicktips.DEVICE_ID")) {
      ProductId com_ralbenor_nstream_ui_quicktips_DEVICE_ID = (ProductId) arguments.get("com.ralbenor.nstream.ui.quicktips.DEVICE_ID");
      if (Parcelable.class.isAssignableFrom(ProductId.class) || com_ralbenor_nstream_ui_quicktips_DEVICE_ID == null) {
        __result.set("com.ralbenor.nstream.ui.quicktips.DEVICE_ID", Parcelable.class.cast(com_ralbenor_nstream_ui_quicktips_DEVICE_ID));
      } else if (Serializable.class.isAssignableFrom(ProductId.class)) {
        __result.set("com.ralbenor.nstream.ui.quicktips.DEVICE_ID", Serializable.class.cast(com_ralbenor_nstream_ui_quicktips_DEVICE_ID));
      } else {
        throw new UnsupportedOperationException(ProductId.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

  @Override
  @SuppressWarnings("unchecked")
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    QuickTipsActivityArgs that = (QuickTipsActivityArgs) object;
    // Key presence is compared first, so an instance holding the key with a null value differs
    // from one lacking the key, even though both getters would return null.
    if (arguments.containsKey("com.ralbenor.nstream.ui.quicktips.DEVICE_ID") != that.arguments.containsKey("com.ralbenor.nstream.ui.quicktips.DEVICE_ID")) {
      return false;
    }
    // Null-safe comparison that delegates to ProductId.equals.
    if (getComRalbenorNstreamUiQuicktipsDEVICEID() != null ? !getComRalbenorNstreamUiQuicktipsDEVICEID().equals(that.getComRalbenorNstreamUiQuicktipsDEVICEID()) : that.getComRalbenorNstreamUiQuicktipsDEVICEID() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // A null value contributes 0, giving 31. Objects that are equal carry equal values and so
    // always hash alike.
    result = 31 * result + (getComRalbenorNstreamUiQuicktipsDEVICEID() != null ? getComRalbenorNstreamUiQuicktipsDEVICEID().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "QuickTipsActivityArgs{"
        + "comRalbenorNstreamUiQuicktipsDEVICEID=" + getComRalbenorNstreamUiQuicktipsDEVICEID()
        + "}";
  }

  /**
   * Keeps its own map, started either from an existing instance or from a required ProductId.
   * build copies that map, so the builder can be changed and reused afterwards.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    /**
     * Copies the original's entries, so setting a value here leaves the original unchanged.
     */
    public Builder(QuickTipsActivityArgs original) {
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull ProductId com_ralbenor_nstream_ui_quicktips_DEVICE_ID) {
      // The annotation alone does not stop a caller passing null, so this check does.
      if (com_ralbenor_nstream_ui_quicktips_DEVICE_ID == null) {
        throw new IllegalArgumentException("Argument \"com.ralbenor.nstream.ui.quicktips.DEVICE_ID\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("com.ralbenor.nstream.ui.quicktips.DEVICE_ID", com_ralbenor_nstream_ui_quicktips_DEVICE_ID);
    }

    @NonNull
    public QuickTipsActivityArgs build() {
      QuickTipsActivityArgs result = new QuickTipsActivityArgs(arguments);
      return result;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setComRalbenorNstreamUiQuicktipsDEVICEID(@NonNull ProductId com_ralbenor_nstream_ui_quicktips_DEVICE_ID) {
      if (com_ralbenor_nstream_ui_quicktips_DEVICE_ID == null) {
        throw new IllegalArgumentException("Argument \"com.ralbenor.nstream.ui.quicktips.DEVICE_ID\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("com.ralbenor.nstream.ui.quicktips.DEVICE_ID", com_ralbenor_nstream_ui_quicktips_DEVICE_ID);
      // Returns this so that calls can be chained before build.
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ProductId getComRalbenorNstreamUiQuicktipsDEVICEID() {
      // The @NonNull promise holds because both constructors and the setter accept only non-null
      // values, or copy them from an instance that has one.
      return (ProductId) arguments.get("com.ralbenor.nstream.ui.quicktips.DEVICE_ID");
    }
  }
}
