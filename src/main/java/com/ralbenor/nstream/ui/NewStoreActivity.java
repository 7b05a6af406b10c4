package com.ralbenor.nstream.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.nstream.databinding.UiNewStoreActivityBinding;
import com.ralbenor.nstream.ui.settings.FragManageMusicStores;

/**
 * Configures a music store on a product: the store settings of the product given in the intent.
 * Opened for setup it returns RESULT_OK with the product id when the user leaves it, so the caller
 * goes on with the setup.
 */
public class NewStoreActivity extends NStreamActivity {
    private static final String PRODUCT_ID = "7e39eb74-1dca-42e2-9a33-26e7d87dbe14";
    private static final String FOR_SETUP = "NewStoreActivity.FOR_SETUP";

    public static void start(Activity activity, ProductId productId, int requestCode) {
        activity.startActivityForResult(new Intent(activity, NewStoreActivity.class).putExtra(PRODUCT_ID, productId), requestCode);
    }

    public static void startForSetup(Activity activity, ProductId productId, int requestCode) {
        activity.startActivityForResult(new Intent(activity, NewStoreActivity.class).putExtra(PRODUCT_ID, productId)
                .putExtra(FOR_SETUP, true), requestCode);
    }

    public ProductId getProductId() {
        return getIntent().getParcelableExtra(PRODUCT_ID);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UiNewStoreActivityBinding binding = UiNewStoreActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        if (getIntent().getBooleanExtra(FOR_SETUP, false)) {
            setResult(RESULT_OK, new Intent().putExtra(PRODUCT_ID, getProductId()));
        }
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(binding.layoutFragment.getId(), new FragManageMusicStores()).commit();
        }
    }
}
