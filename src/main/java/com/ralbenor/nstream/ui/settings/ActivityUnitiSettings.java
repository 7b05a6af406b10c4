package com.ralbenor.nstream.ui.settings;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.preference.Preference;

import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.NotificationCentre;
import com.ralbenor.firmwareupdate.FirmwareUpdateActivity;
import com.ralbenor.nstream.device.Device;

/**
 * Settings of a legacy (Uniti library) product: hosts UnitiSettingsBaseFragment and closes once the
 * standby asked for from its menu has happened.
 */
public class ActivityUnitiSettings extends ActivitySettings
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
        NotificationCentre.instance().registerReceiver(this, Device.Notification.DID_ENTER_STANDBY);
    }

    @Override
    protected void onDestroy()
    {
        NotificationCentre.instance().removeReceiver(this, Device.Notification.DID_ENTER_STANDBY);
        super.onDestroy();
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
