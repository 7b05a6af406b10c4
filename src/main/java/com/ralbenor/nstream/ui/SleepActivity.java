/*
 * Runs the sleep screen for one device. start stores the device id, and onCreate builds a
 * SleepViewModel from it and observes whether the device is awake. When that turns false, the
 * activity finishes and posts DID_ENTER_STANDBY 500 ms later. Choosing start in the fragment
 * broadcasts CLOSE_SETTINGS and finishes, and the up button simply finishes.
 */
package com.ralbenor.nstream.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.NotificationCentre;
import com.ralbenor.nstream.NStreamApplication;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.device.Device;
import com.ralbenor.nstream.ui.settings.ActivitySettings;
import com.ralbenor.nstream.ui.settings.alarms.SleepFragment;
import com.ralbenor.nstream.viewmodel.SleepViewModel;

public class SleepActivity extends NStreamActivity implements SleepFragment.OnInteraction {
    private static final String DEVICE_ID = "com.ralbenor.nstream.ui.SleepActivity.DEVICE_ID";
    public static void start(ProductId deviceId, Context context) {
        Intent intent = new Intent(context, SleepActivity.class);
        intent.putExtra(DEVICE_ID, deviceId);
        context.startActivity(intent);
    }

    @Override
    public void onStartSelected() {
        // Besides finishing itself, the start choice is broadcast as CLOSE_SETTINGS through
        // NotificationCentre.
        NotificationCentre.instance().postNotification(ActivitySettings.SettingsScreen.CLOSE_SETTINGS, this, null);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sleep);
        if (NStreamApplication.isPhoneLayout())
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Bundle bundle = getIntent().getExtras();
        ProductId devicedId = bundle.getParcelable(DEVICE_ID);
        SleepViewModel.Factory factory = new SleepViewModel.Factory(devicedId);
        SleepViewModel viewModel = new ViewModelProvider(this, factory).get(SleepViewModel.class);
        viewModel.isDeviceAwake().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // A null value, meaning nothing is known yet, is ignored and true keeps the screen
                // open. Only an explicit false acts.
                if (aBoolean != null && !aBoolean) {
                    // The delayed post outlives finish, so DID_ENTER_STANDBY is still posted 500
                    // ms after the activity closes.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            NotificationCentre.instance().postNotification(Device.Notification.DID_ENTER_STANDBY, this, null);
                        }
                    }, 500);
                    finish();
                }
            }
        });

        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeAsUpIndicator(R.drawable.ui__button_toolbar_close_std);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up finishes directly rather than going through onBackPressed.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
