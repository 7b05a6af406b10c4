package com.ralbenor.nstream.ui.settings;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.Preference;

import com.prirador.domain.entities.ids.AlarmId;
import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.NotificationCentre;
import com.ralbenor.alarms.AlarmDesignerActivity;
import com.ralbenor.firmwareupdate.FirmwareUpdateActivity;
import com.ralbenor.nstream.device.Device;
import com.ralbenor.nstream.ui.settings.alarms.FragAlarmClocks;
import com.ralbenor.nstream.viewmodel.LeoSettingsViewModel;

/**
 * Settings of a legacy (Uniti library) product: hosts UnitiSettingsBaseFragment and closes once the
 * standby asked for from its menu has happened. Its alarm list opens the alarm designer.
 */
public class ActivityUnitiSettings extends ActivitySettings implements FragAlarmClocks.AlarmsClocksDelegate
{
    ProductId productId;

    /** Raised by the standby menu item before the request goes out. */
    boolean waitingForStandby = false;

    final Preference.OnPreferenceClickListener ON_CLICK_REGISTER = preference -> {
        FragRegister.goToRegistration(this);
        return true;
    };

    final Preference.OnPreferenceClickListener ON_CLICK_CHECK_FOR_UPDATES = preference -> {
        FirmwareUpdateActivity.start(this, FIRMWARE_WIZARD, productId);
        return true;
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (isFinishing()) return;
        productId = getProductId();
        // The pages read the product's settings view model from this activity's scope.
        new ViewModelProvider(this, new LeoSettingsViewModel.Factory(productId)).get(LeoSettingsViewModel.class);
        NotificationCentre.instance().registerReceiver(this, Device.Notification.DID_ENTER_STANDBY);
    }

    @Override
    protected void onDestroy()
    {
        NotificationCentre.instance().removeReceiver(this, Device.Notification.DID_ENTER_STANDBY);
        super.onDestroy();
    }

    @Override
    public void onCreateAlarm()
    {
        AlarmDesignerActivity.start(this, productId);
    }

    @Override
    public void onSelected(AlarmId id)
    {
        AlarmDesignerActivity.start(this, productId, id);
    }

    @Override
    protected Fragment baseFragment()
    {
        return new UnitiSettingsBaseFragment();
    }

    @Override
    public void onReceive(NotificationCentre.Notification notification)
    {
        if (notification.getType() == Device.Notification.DID_ENTER_STANDBY)
        {
            if (waitingForStandby)
            {
                waitingForStandby = false;
                finish();
            }
        }
        else
        {
            super.onReceive(notification);
        }
    }
}
