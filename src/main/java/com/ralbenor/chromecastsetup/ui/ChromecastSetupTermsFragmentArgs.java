package com.ralbenor.chromecastsetup.ui;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import com.prirador.domain.entities.ids.ProductId;

import java.util.HashMap;

public class ChromecastSetupTermsFragmentArgs implements NavArgs {
  private final HashMap arguments = new HashMap();

  private ChromecastSetupTermsFragmentArgs() {
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static ChromecastSetupTermsFragmentArgs fromBundle(@NonNull Bundle bundle) {
    ChromecastSetupTermsFragmentArgs __result = new ChromecastSetupTermsFragmentArgs();
    bundle.setClassLoader(ChromecastSetupTermsFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("productId")) {
      ProductId productId = (ProductId) bundle.get("productId");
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
  public ProductId getProductId() {
    return (ProductId) arguments.get("productId");
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("productId")) {
      __result.putParcelable("productId", Parcelable.class.cast(arguments.get("productId")));
    }
    return __result;
  }
}
