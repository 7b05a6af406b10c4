package com.ralbenor.nstream.ui.settings;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.ralbenor.sleeptimer.SleepTimerActivity;
import com.prirador.domain.entities.ids.AlarmId;
import com.ralbenor.alarms.AlarmDesignerActivity;
import com.ralbenor.nstream.ui.settings.alarms.FragAlarmClocks;
import com.ralbenor.nstream.viewmodel.LeoSettingsViewModel;

/**
 * Settings of a Leo product: hosts LeoSettingsBaseFragment and makes the activity-scoped
 * LeoSettingsViewModel that its pages share; the alarm page's create and select open the alarm designer.
 */
public class ActivityLeoSettings extends ActivitySettings implements LeoSettingsBaseFragment.OnLeoSettingsBaseInteractionListener,
        FragAlarmClocks.AlarmsClocksDelegate
{
    private LeoSettingsViewModel _settingsViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (isFinishing()) return;
        _settingsViewModel = new ViewModelProvider(this, new LeoSettingsViewModel.Factory(getProductId())).get(LeoSettingsViewModel.class);
    }

    @Override
    protected Fragment baseFragment()
    {
        return new LeoSettingsBaseFragment();
    }

    @Override
    public void onStandby()
    {
        _settingsViewModel.putProductIntoLona();
        finish();
    }

    @Override
    public void showSleep()
    {
        SleepTimerActivity.start(getProductId(), this);
    }

    @Override
    public void onCreateAlarm()
    {
        AlarmDesignerActivity.start(this, getProductId());
    }

    @Override
    public void onSelected(AlarmId id)
    {
        AlarmDesignerActivity.start(this, getProductId(), id);
    }
}
