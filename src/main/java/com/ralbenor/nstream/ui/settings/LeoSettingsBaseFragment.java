/*
 * Builds the top-level settings menu for a product from preference_headers_leo, then shows, hides
 * and wires each header from flags on the activity-scoped LeoSettingsViewModel. A click either
 * goes to the host activity through OnLeoSettingsBaseInteractionListener, starts another activity,
 * or pushes a settings page. When the product has an alarm clock, a fragment-scoped SleepViewModel
 * feeds the sleep header's summary. sleepTimer is cleared and restarted on each new sleep setting
 * and on resume, and cleared on pause. The firmware-update header is enabled or disabled from the
 * inherited access-protection LiveData once the view exists.
 */
package com.ralbenor.nstream.ui.settings;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.Preference;

import com.prirador.domain.entities.ProductType;
import com.prirador.domain.entities.access.AccessProtected;
import com.prirador.domain.entities.ids.ProductId;
import com.prirador.domain.entities.settings.SleepSettings;
import com.ralbenor.alarms.viewmodel.AlarmUtilities;
import com.ralbenor.alarms.viewmodel.SleepViewModel;
import com.ralbenor.firmwareupdate.FirmwareUpdateActivity;
import com.ralbenor.homescreensettings.ui.HomeScreenSourcesLayoutFragment;
import com.ralbenor.inappmarketing.InAppMarketingActivity;
import com.ralbenor.inappmarketing.InAppMarketingViewModel;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.firmware.FirmwareHelper;
import com.ralbenor.nstream.viewmodel.LeoSettingsViewModel;
import com.ralbenor.quicktips.QuickTipsActivity;

public class LeoSettingsBaseFragment extends FragSettingsBase {
    private static String TAG = LeoSettingsBaseFragment.class.getSimpleName();

    private LeoSettingsViewModel settingsViewModel;
    /**
     * Host activity callbacks for standby, sleep and help; assigned in onAttach.
     */
    OnLeoSettingsBaseInteractionListener interactionListener;

    /**
     * Main-looper handler that updateSleepSummary passes to AlarmUtilities.snoozeTimer. Every path
     * that restarts the summary, and onPause, first empties it with
     * removeCallbacksAndMessages(null), which drops all of its pending callbacks.
     */
    Handler sleepTimer = new Handler(Looper.getMainLooper());
    /**
     * Only created when the product has an alarm clock, so it stays null otherwise; onResume
     * checks for that.
     */
    SleepViewModel sleepViewModel;

    public interface OnLeoSettingsBaseInteractionListener {
        void onStandby();
        void showSleep();
        void onOpenHelp(ProductId productId);
    }

    public LeoSettingsBaseFragment() {
    }

    public static LeoSettingsBaseFragment newInstance() {
        return new LeoSettingsBaseFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement OnLeoSettingsBaseInteractionListener; otherwise this
        // cast throws ClassCastException when the fragment attaches.
        interactionListener = (OnLeoSettingsBaseInteractionListener) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The headers are loaded here so that the findPreference lookups in onCreateView can find
        // them by key.
        this.loadResources(R.xml.preference_headers_leo);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Scoped to the activity, so every fragment that asks the activity's provider for
        // LeoSettingsViewModel gets this same instance.
        settingsViewModel = new ViewModelProvider(requireActivity()).get(LeoSettingsViewModel.class);

        // findPreference returns null for a key that is not in the loaded XML. lighting and
        // homeScreenSourcesLayout are checked for that; the other headers are used directly, so
        // their keys must be present.
        final Preference standby = findPreference("pref_headers__standby");
        final Preference sleep = findPreference("pref_headers__sleep");
        final Preference alarm = findPreference("pref_headers__alarm");
        final Preference lighting = findPreference("pref_headers__lighting");
        final Preference homeScreenSourcesLayout = findPreference("pref_headers__home_screen_sources_layout");
        final Preference input = findPreference("pref_headers__input");
        final Preference systemAutomation = findPreference("pref_headers__system_automation");
        final Preference volumeMode = findPreference("pref_headers__volume_mode");
        final Preference output = findPreference("pref_headers__output");
        final Preference audio = findPreference("pref_headers__audio");
        final Preference manageMusic = findPreference("pref_headers__manage_music");
        final Preference register = findPreference("pref_headers__register");
        final Preference quickTips = findPreference("pref_headers__quicktips");
        final Preference news = findPreference("pref_headers__news");
        final Preference checkForUpdates = findPreference("pref_headers__check_for_updates");
        final Preference help = findPreference("pref_headers__help");

        help.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Help opens for the product the view model holds, and the click is consumed even
                // when no listener is set.
                if (interactionListener != null) interactionListener.onOpenHelp(settingsViewModel.getProductId());
                return true;
            }
        });

        // Products without standby get no click handler, and the header is hidden.
        if (settingsViewModel.getHasStandby()) {
            standby.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    interactionListener.onStandby();
                    return true;
                }
            });
        } else {
            standby.setVisible(false);
        }

        final boolean hasAlarmClock = settingsViewModel.getHasAlarmClock();
        if (hasAlarmClock) {
            // The factory carries the product id, so the SleepViewModel scoped to this fragment is
            // built for that product.
            SleepViewModel.Factory factory = new SleepViewModel.Factory(settingsViewModel.getProductId());
            sleepViewModel = new ViewModelProvider(this, factory).get(SleepViewModel.class);
            Observer<SleepSettings> sleepSettingsObserver = new Observer<SleepSettings>() {
                @Override
                public void onChanged(SleepSettings sleepSettings) {
                    if (sleepSettings != null) {
                        // Anything still queued on sleepTimer is dropped before updateSleepSummary
                        // hands the handler to snoozeTimer again.
                        sleepTimer.removeCallbacksAndMessages( null );

                        updateSleepSummary(sleepSettings, sleep);
                    }
                }
            };
            // Observed with the view lifecycle owner, so the observer is removed when the view is
            // destroyed and added again by the next onCreateView.
            sleepViewModel.getSleepSettings().observe(getViewLifecycleOwner(), sleepSettingsObserver);
            sleep.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    interactionListener.showSleep();
                    return true;
                }
            });
        }

        if (lighting != null) {
            ProductType productType = settingsViewModel.getModel();
            // Lighting is hidden for MUSO2 and MUSO_QB2 even when the product reports lighting
            // settings. Any other model shows it only when getHasLightingSettings() is true.
            boolean visible = (productType != ProductType.MUSO2 && productType != ProductType.MUSO_QB2) && settingsViewModel.getHasLightingSettings();
            lighting.setVisible(visible);
        }

        if (homeScreenSourcesLayout != null) {
            homeScreenSourcesLayout.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // A new page is built on every click and carries the product id to the
                    // home-screen layout page.
                    Fragment homeScreenSourcesLayoutFragment = new HomeScreenSourcesLayoutFragment(settingsViewModel.getProductId());
                    pushPage(homeScreenSourcesLayoutFragment);
                    return true;
                }
            });
        }


        // Sleep's click handler is only set when hasAlarmClock is true, and in the other case the
        // header is hidden here.
        sleep.setVisible(hasAlarmClock);
        alarm.setVisible(hasAlarmClock);
        input.setVisible(settingsViewModel.getHasInputSettings());
        systemAutomation.setVisible(settingsViewModel.isStreamer());
        systemAutomation.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Fragment next = null;
                // NSS333 opens ComposeHolderFragment; every other model opens
                // FragSettingsLeoAutomation.
                if (ProductType.NSS333.equals(settingsViewModel.getModel())) {
                    next = new ComposeHolderFragment();
                } else {
                    next = new FragSettingsLeoAutomation();
                }

                pushPage(next);
                return true;
            }
        });
        // Volume mode is offered only for streamers whose automation is off.
        volumeMode.setVisible(settingsViewModel.isStreamer() && (settingsViewModel.isAutomationEnabled() == false));

        output.setVisible(settingsViewModel.getHasAudioOutputSettings());
        output.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Fragment next = null;
                // Only NDX2, ND555, ND5XS2, NSC222 and NSS333 have an output page. For any other
                // model the click is still consumed, but nothing opens.
                switch (settingsViewModel.getModel()) {
                    case NDX2:
                    case ND555:
                    case ND5XS2:
                        next = new FragSettingsLeoOutput();
                        pushPage(next);
                        break;
                    case NSC222:
                        next = new FragSettingsLeoNSC222Output();
                        pushPage(next);
                        break;
                    case NSS333:
                        next = new FragSettingsLeoNSS333Output();
                        pushPage(next);
                        break;
                    default:
                        break;
                }
                return true;
            }
        });

        // A streamer shows audio unless it has a fixed volume mode; a non-streamer shows it only
        // when it has volume control. Example: a streamer with a fixed volume mode gives true
        // here, which the streamer step flips to false. The second term of setVisible is also
        // false, so audio is hidden.
        boolean isVisible = false;
        if (settingsViewModel.getHasVolumeMode() == true) {
            if ( (settingsViewModel.isVolumeModeFixed() == true) ) {
                isVisible = true;
            }
        }
        if (settingsViewModel.isStreamer() == true) {
            // Inverts the fixed-volume result for streamers, so false (no volume mode, or not
            // fixed) becomes true.
            isVisible = isVisible == false;
        } else {
            isVisible = false;
        }
        audio.setVisible(isVisible || (settingsViewModel.isStreamer() == false && settingsViewModel.getHasVolumeControl()));

        manageMusic.setVisible(settingsViewModel.getHasMusicStore());

        register.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Registration is handed to FragRegister with the current context rather than
                // pushed as a page.
                FragRegister.goToRegistration(getContext());
                return true;
            }
        });

        quickTips.setVisible(settingsViewModel.getHasQuickTips());
        // The click handler is only set when quick tips exist, matching the visibility set just
        // above.
        if (settingsViewModel.getHasQuickTips() == true) {
            quickTips.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    QuickTipsActivity.start(requireActivity(), settingsViewModel.getProductId());
                    return true;
                }
            });
        }

        // The view model is scoped to the activity and created with the "screen_settings"
        // argument. The news header appears only when it returns a marketing link.
        InAppMarketingViewModel.Factory factory = new InAppMarketingViewModel.Factory("screen_settings");
        InAppMarketingViewModel inAppMarketingViewModel = new ViewModelProvider(getActivity(), factory).get(InAppMarketingViewModel.class);
        boolean showForInAppMarketing = inAppMarketingViewModel.marketingLink() != null;

        news.setVisible(showForInAppMarketing);
        if (true == showForInAppMarketing) {
            news.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    InAppMarketingActivity.start(getActivity());
                    return true;
                }
            });
        }

        checkForUpdates.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Models with alternative update sources get the FragCheckForUpdates page. Other
                // models start FirmwareUpdateActivity straight away for this product.
                if (FirmwareHelper.hasAlternativeUpdateSources(settingsViewModel.getModel())) {
                    FragCheckForUpdates next = new FragCheckForUpdates();
                    pushPage(next);
                } else {
                    FirmwareUpdateActivity.start(getActivity(), 3, settingsViewModel.getProductId());
                }
                return true;
            }
        });

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The header is disabled while the access protection marks firmware update as protected,
        // and enabled again when it does not.
        final Preference checkForUpdates = findPreference("pref_headers__check_for_updates");
        if (checkForUpdates != null) {
            fragSettingsViewModel.getAccessProtected().observe(getViewLifecycleOwner(), new Observer<AccessProtected>() {
                @Override
                public void onChanged(AccessProtected accessProtected) {
                    checkForUpdates.setEnabled(!accessProtected.getFirmwareUpdate());
                }
            });
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears every pending sleepTimer callback while the fragment is paused; onResume starts
        // again from the latest setting.
        sleepTimer.removeCallbacksAndMessages( null );
    }

    private void updateSleepSummary(SleepSettings sleepSettings, Preference sleep) {
        // When sleep is active, snoozeTimer gets sleepTimer and the sleep time, and each string it
        // posts becomes the summary. When sleep is inactive, the summary is the fixed off label.
        if (sleepSettings.isActive() == true) {
            AlarmUtilities.INSTANCE.snoozeTimer(sleepTimer, sleepSettings.getSleepTime(), new AlarmUtilities.OnClockUpdated() {
                @Override
                public void postTime(String timeStr) {
                    sleep.setSummary(timeStr);
                }
            });
        } else {
            sleep.setSummary(getString(R.string.ui_str_nstream_setup_label_input_off));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // sleepViewModel is null when the product has no alarm clock, so nothing is restarted
        // then.
        if (sleepViewModel != null && sleepViewModel.getSleepSettings() != null) {
            SleepSettings sleepSettings = sleepViewModel.getSleepSettings().getValue();
            // With no value yet, the observer fills the summary once settings arrive.
            if (sleepSettings != null) {
                // Recover this each time
                final Preference sleep = findPreference("pref_headers__sleep");
                sleepTimer.removeCallbacksAndMessages( null );
                updateSleepSummary(sleepSettings, sleep);
            }
        }
    }
}
