/*
 * Specialises the Leo setup wizard for Core products: it maps the base screen notifications to
 * Core-specific fragments and ends at a Done screen. FirstDeviceCustom picks InitialSetup for a
 * connected selected Leo and CheckSetup otherwise. Later screens arrive as DeviceCustom carrying a
 * LeoCoreSetupScreen as userInfo, and each fragment's arguments name the notification and screen
 * to post next, e.g. SelectLeo leads to NameLeo, which leads to SetStorageBreakOut. When storage
 * formatting finishes, the whole back stack is cleared and Done is posted.
 */
package com.ralbenor.nstream.setup;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ralbenor.NotificationCentre;
import com.ralbenor.ProductType;
import com.ralbenor.nstream.device.Device;
import com.ralbenor.nstream.device.Leo;

public class SetupLeoCoreActivity extends SetupLeoActivity {
    private static final String TAG = SetupLeoCoreActivity.class.getSimpleName();
    enum LeoCoreSetupScreen {
        None,
        CheckSetup,
        SelectLeo,
        InitialSetup,
        NameLeo,
        SetStorageBreakOut,
    }

    @Override
    protected Fragment getFragmentFromType(SetupLeoActivity.LeoSetupScreen type, Fragment sender, Object userInfo) {
        // None selects CheckSetupFragment in the fallback switch below, so unknown or missing
        // screens land on the check step.
        LeoCoreSetupScreen leoSetupScreenEnum = LeoCoreSetupScreen.None;
        Fragment fragment = null;
        switch (type) {
            case FirstDeviceCustom:
                Leo leo = Leo.selectedLeoDevice();
                if (leo != null && leo.getConnectionState() == Device.ConnectionState.Connected) {
                    leoSetupScreenEnum = LeoCoreSetupScreen.InitialSetup;
                }
                else {
                    leoSetupScreenEnum = LeoCoreSetupScreen.CheckSetup;
                }
                break;

            case DeviceCustom:
                // userInfo that is not a LeoCoreSetupScreen, including null, falls back to the
                // check step.
                if (userInfo instanceof LeoCoreSetupScreen) {
                    leoSetupScreenEnum = (LeoCoreSetupScreen) userInfo;
                }
                else {
                    leoSetupScreenEnum = LeoCoreSetupScreen.None;
                }
                break;

            case Done:
                // Done leaves only the title, removing the close button so the finished wizard can
                // no longer post Quit through Home.
                hideCloseButtonInActionBar();
                fragment = new DoneFragment();
                fragment.setArguments(FragmentArguments.makeBundle(5));
                break;

            default:
                // The base returns null for types it doesn't handle, so those also fall through to
                // the fallback switch and show CheckSetupFragment.
                fragment = super.getFragmentFromType(type, sender, userInfo);
                break;
        }

        if (fragment == null) {
            switch (leoSetupScreenEnum) {
                case NameLeo:
                    // The progress is set here directly, before the fragment is shown.
                    _progressBar.setProgress(3);
                    fragment = new NameLeoFragment();
                    fragment.setArguments(FragmentArguments.makeBundle(
                            0,
                            0,
                            0,
                            3,
                            0,
                            0,
                            LeoSetupScreen.DeviceCustom,
                            LeoCoreSetupScreen.SetStorageBreakOut));
                    break;
                case SelectLeo:
                    fragment = new SelectLeoFragment();
                    // Only CORE products are offered for selection.
                    fragment.setArguments(SelectLeoFragment.Arguments.makeBundle(2, LeoSetupScreen.DeviceCustom, LeoCoreSetupScreen.NameLeo, new ProductType[] { ProductType.CORE }));
                    break;
                case InitialSetup:
                    fragment = new InitialSetupFragment();
                    fragment.setArguments(FragmentArguments.makeBundle(2));
                    break;
                case SetStorageBreakOut:
                    fragment = new SetStorageBreakOutFragment();
                    fragment.setArguments(FragmentArguments.makeBundle(4));
                    break;
                default:
                    fragment = new CheckSetupFragment();
                    fragment.setArguments(FragmentArguments.makeBundle(1));
                    break;
            }
        }
        return fragment;
    }

    private void hideCloseButtonInActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE);
        }
    }

    @Override
    protected Runnable getOnFormattingCompleteHandler() {
        return ON_FORMATTING_COMPLETE;
    }

    @Override
    public int getMaximumWizardSteps() {
        return 5;
    }

    private final Runnable ON_FORMATTING_COMPLETE = new Runnable() {
        @Override
        public void run() {
            FragmentManager fragmentManager = getSupportFragmentManager();
            // Popping inclusively from the first entry's id empties the whole wizard back stack
            // before Done is pushed. The stack must hold at least one entry, or
            // getBackStackEntryAt(0) fails.
            fragmentManager.popBackStack(fragmentManager.getBackStackEntryAt(0).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
            NotificationCentre.instance().postNotification(LeoSetupScreen.Done, SetupLeoCoreActivity.this, null);
        }
    };
}
