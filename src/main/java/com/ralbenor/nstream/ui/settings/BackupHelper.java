/*
 * A fragment kept across activity re-creation that drives the backup and restore wizards. Wizard
 * pages report button presses as ordinals of the private button enum, and each ordinal maps to a
 * device call, a new Page or both. goToNewPage builds the fragment for a Page and pushes it. If no
 * activity is attached, the page is parked and shown on resume or when a child page reports in.
 * The helper also holds state shared across pages: the device to back up, the chosen store, the
 * restore target, the merge flag and whether the restore goes to a new store.
 */
package com.ralbenor.nstream.ui.settings;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.ralbenor.ErrorType;
import com.ralbenor.NotificationCentre;
import com.ralbenor.leo.LeoBackup;
import com.ralbenor.leo.LeoBackupStore;
import com.ralbenor.leo.LeoDevice;
import com.ralbenor.leo.LeoFileSystem;
import com.ralbenor.leo.LeoRootObject;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.device.DeviceManager;
import com.ralbenor.nstream.device.Leo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BackupHelper extends SettingsFragment implements FragGenericWizard.GenericWizardParent {
    private final static String TAG = "BackupHelper";

    /**
     * Wizard steps passed to goToNewPage; createFragment turns a value into the fragment that is
     * pushed.
     */
    public enum Page {
        MainMenu,
        Configure,
        ChooseDevice,

        // Backup pages
        BackupSchedule,
        BackupStatus,
        BackupScheduler1,
        BackupScheduler2,
        ChooseBackupDrive,
        ChooseBackupDriveScheduled,
        ReadyToBackup,

        // Restore pages
        RestoreMusic,
        RestoreToNewStore,
        RestoreToExistingStore,
        CheckBackupStore,
        ChooseNewStore,
        MissingStore,
        CheckOrigin,
        OwnBackup,
        StartRestoreOfBackup,
        RestoreNow,
        ReadOnly,
        ChooseMissingStore
    }

    /**
     * Wizard buttons carry one of these ordinals, set in createFragment, and genericButtonSelected
     * maps the ordinal back through values(). Both sides must use this enum so the numbers agree.
     */
    private enum ButtonId {
        BackupNow,
        ScheduleBackup,
        EveryDay,
        EveryWeek,
        EveryMonth,
        ChooseBackupDrive,
        BackupNextScheduled,
        ReadyToBackup,
        GoToStatus,
        RestoreToNewStore,
        RestoreToExistingStore,
        RestoreSettings,
        GoToOwnBackup,
        NoOwnBackup,
        YesOwnBackup,
        StartRestore,
    }

    /**
     * Returns the helper registered under TAG in the parent's FragmentManager, and creates and
     * adds one if there is none. A commit runs asynchronously, so findFragmentByTag can miss a
     * helper that was just added. The pending map hands back that same instance instead of adding
     * a second one.
     */
    public static BackupHelper getHelper(SettingsFragment parentFragment) {
        FragmentManager fragmentManager = parentFragment.getFragmentManager();
        BackupHelper helper = (BackupHelper)fragmentManager.findFragmentByTag(TAG);
        if(helper == null) {
            boolean pendingCreation;
            // The class lock makes the check-and-insert atomic, so two callers cannot both create
            // a helper for the same manager.
            synchronized (BackupHelper.class) {
                pendingCreation = g_pendingCreations.containsKey(fragmentManager);
                if(pendingCreation) {
                    helper = g_pendingCreations.get(fragmentManager);
                } else {
                    helper = new BackupHelper();
                    g_pendingCreations.put(fragmentManager, helper);
                }
            }
            // Only the caller that created the helper commits the add transaction.
            if(!pendingCreation) {
                fragmentManager.beginTransaction().add(helper, TAG).commit();
            }
        } else {
            // Once the committed fragment is found, any leftover pending entry for this manager is
            // dropped.
            if(g_pendingCreations.containsKey(fragmentManager)) {
                g_pendingCreations.remove(fragmentManager);
            }
        }
        return helper;
    }
    /**
     * Keyed by FragmentManager. An entry stays until the helper is created or a later getHelper
     * call finds the committed fragment.
     */
    private static Map<FragmentManager,BackupHelper> g_pendingCreations = new HashMap<FragmentManager, BackupHelper>();

    /**
     * Tag that popAllPagesToTag unwinds to when the user chooses to wait for the next scheduled
     * backup.
     */
    private String _successPopTag;
    private LeoBackupStore _backupStore;
    /**
     * Set when the restore drive page is built: true for a new store and false for an existing
     * one.
     */
    private boolean _newStore;
    /**
     * Target filesystem for startStoreRestore; set by a restore page before the restore starts.
     */
    private LeoFileSystem _restoringTo = null;
    private LeoDevice _deviceForBackup;
    /**
     * Page requested while no activity was attached. A newer request overwrites an older one, so
     * only the last is shown.
     */
    private Page _pendingPage = null;
    /**
     * Passed to restoreToFilesystem as the merge flag; it is true unless a page calls setMerge.
     */
    private boolean _merge = true;

    void setSuccessPopTag(String successPopTag) {
        _successPopTag = successPopTag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps the wizard state in these fields when the activity is
        // re-created.
        setRetainInstance(true);
        // The fragment is now in its manager, so its pending entry is no longer needed.
        synchronized (BackupHelper.class) {
            g_pendingCreations.values().remove(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        _resumePendingPage();
    }

    /**
     * Gives the current page to setParentViewIdIfAvailable, then shows any page that was deferred
     * while detached.
     */
    public void setCurrentFragment(SettingsFragment fragment) {
        if(fragment != null) {
            setParentViewIdIfAvailable(fragment);
            _resumePendingPage();
        }
    }

    /**
     * The pending page is read and cleared under this object's lock. If onResume and
     * setCurrentFragment both run, only the first pushes it and the second sees null.
     */
    private void _resumePendingPage() {
        Page pendingPage;
        synchronized (this) {
            pendingPage = _pendingPage;
            _pendingPage = null;
        }
        if(pendingPage != null) {
            goToNewPage(pendingPage);
        }
    }

    /**
     * Indices outside the enum's range are ignored.
     */
    @Override
    public void genericButtonSelected(SettingsFragment fieldsFragment, int buttonIndex) {
        ButtonId[] values = ButtonId.values();
        if(buttonIndex >= 0 && buttonIndex < values.length) {
            ButtonId whichButton = values[buttonIndex];
            switch (whichButton) {
                case BackupNow:
                    // ReadyToBackup has a single yes button whose press calls startBackup.
                    goToNewPage(Page.ReadyToBackup);
                    break;

                case ScheduleBackup:
                    goToNewPage(Page.BackupScheduler1);
                    break;

                case EveryDay:
                    // The schedule request is sent and the next page is pushed without waiting for
                    // the request's result.
                    setBackupFrequency(LeoBackup.BackupFrequency.Daily);
                    goToNewPage(Page.BackupScheduler2);
                    break;

                case EveryWeek:
                    setBackupFrequency(LeoBackup.BackupFrequency.Weekly);
                    goToNewPage(Page.BackupScheduler2);
                    break;

                case EveryMonth:
                    setBackupFrequency(LeoBackup.BackupFrequency.Monthly);
                    goToNewPage(Page.BackupScheduler2);
                    break;

                case ChooseBackupDrive:
                    goToNewPage(Page.ChooseBackupDrive);
                    break;

                // Ends the scheduling flow by popping back to the tag given to setSuccessPopTag.
                case BackupNextScheduled:
                    popAllPagesToTag(_successPopTag);
                    break;

                case ReadyToBackup:
                    startBackup();
                    break;

                case GoToStatus:
                    // Pops every wizard page first, then pushes the status page.
                    popAllPages();
                    goToNewPage(Page.BackupStatus);
                    break;

                case RestoreToNewStore:
                    goToNewPage(Page.RestoreToNewStore);
                    break;

                case RestoreToExistingStore:
                    goToNewPage(Page.RestoreToExistingStore);
                    break;

                case GoToOwnBackup:
                    goToNewPage(Page.OwnBackup);
                    break;

                case NoOwnBackup:
                    goToNewPage(Page.CheckBackupStore);
                    break;

                // If no filesystem can be found, the button does nothing.
                case YesOwnBackup: {
                    LeoFileSystem fileSystem = getFilesystemForDevice();
                    if(fileSystem == null) {
                        break;
                    }
                    fileSystem.own(new LeoRootObject.OnResult<JSONObject>() {
                        @Override
                        public void result(JSONObject result, Throwable error) {
                            // The callback ignores both result and error, so the check page
                            // follows the own call whatever its outcome.
                            goToNewPage(Page.CheckBackupStore);
                        }
                    });
                    break;
                }

                case StartRestore:
                    goToNewPage(Page.StartRestoreOfBackup);
                    break;
            }
        }
    }

    public void setDeviceForBackup(LeoDevice deviceForBackup) {
        _deviceForBackup = deviceForBackup;
    }

    public LeoBackupStore getBackupStore() {
        return _backupStore;
    }

    public void setBackupStore(LeoBackupStore backupStore) {
        _backupStore = backupStore;
    }

    public boolean isNewStore() {
        return _newStore;
    }

    public LeoFileSystem getRestoringTo() { return _restoringTo; }
    public void setRestoringTo(LeoFileSystem fileSystem) { _restoringTo = fileSystem; }

    public void setMerge(boolean merge) { _merge = merge; }
    public boolean getMerge() { return _merge; }

    /**
     * Builds a new fragment for a page on each call. Most pages are FragGenericWizard instances
     * with a header, a message and up to three buttons whose ids are ButtonId ordinals. The other
     * pages use their own fragment classes. Pages with no case here, such as MainMenu, return
     * null.
     */
    private SettingsFragment createFragment(Page page) {
        SettingsFragment result = null;
        FragGenericWizard genericWizard = new FragGenericWizard();
        genericWizard.setParentTag(TAG);
        switch(page) {
            case Configure: {
                result = new FragBackupConfigure();
                break;
            }

            case BackupSchedule:
                genericWizard.setHeaderText(R.string.ui_str_nstream_backup_schedule);
                genericWizard.setMessageText(R.string.ui_str_nstream_backup_start);
                genericWizard.setButton(0, R.string.ui_str_nstream_backup_now, ButtonId.BackupNow.ordinal());
                genericWizard.setButton(1, R.string.ui_str_nstream_schedule_backup, ButtonId.ScheduleBackup.ordinal());
                result = genericWizard;
                break;

            case BackupScheduler1:
                genericWizard.setHeaderText(R.string.ui_str_nstream_backup_scheduler);
                genericWizard.setMessageText(R.string.ui_str_nstream_backup_frequency);
                genericWizard.setButton(0, R.string.ui_str_nstream_backup_daily, ButtonId.EveryDay.ordinal());
                genericWizard.setButton(1, R.string.ui_str_nstream_backup_weekly, ButtonId.EveryWeek.ordinal());
                genericWizard.setButton(2, R.string.ui_str_nstream_backup_monthly, ButtonId.EveryMonth.ordinal());
                result = genericWizard;
                break;

            case BackupScheduler2:
                genericWizard.setHeaderText(R.string.ui_str_nstream_backup_scheduler);
                genericWizard.setMessageText(R.string.ui_str_nstream_backup_start_wait);
                // The "backup now" choice here leads to drive selection before ReadyToBackup,
                // unlike the one on the BackupSchedule page.
                genericWizard.setButton(0, R.string.ui_str_nstream_backup_now, ButtonId.ChooseBackupDrive.ordinal());
                genericWizard.setButton(1, R.string.ui_str_nstream_backup_wait, ButtonId.BackupNextScheduled.ordinal());
                result = genericWizard;
                break;

            case BackupStatus:
                result = new FragBackupStatus();
                break;

            // The drive chooser is reused with a different next page: ReadyToBackup here and
            // BackupScheduler1 for the scheduled branch.
            case ChooseBackupDrive: {
                FragBackupChooseDrive chooseDrive = new FragBackupChooseDrive();
                chooseDrive.setNextPage(Page.ReadyToBackup);
                result = chooseDrive;
                break;
            }

            case ChooseBackupDriveScheduled: {
                FragBackupChooseDrive chooseDrive = new FragBackupChooseDrive();
                chooseDrive.setNextPage(Page.BackupScheduler1);
                result = chooseDrive;
                break;
            }

            case ReadyToBackup:
                genericWizard.setHeaderText(R.string.ui_str_nstream_backup_ready);
                genericWizard.setMessageText(R.string.ui_str_nstream_backup_summary);
                genericWizard.setButton(0, R.string.ui_str_nstream_general_yes, ButtonId.ReadyToBackup.ordinal());
                result = genericWizard;
                break;

            case RestoreMusic:
                genericWizard.setHeaderText(R.string.ui_str_nstream_restore_music);
                genericWizard.setMessageText(R.string.ui_str_nstream_restore_music_settings);
                genericWizard.setButton(0, R.string.ui_str_nstream_backup_status, ButtonId.GoToStatus.ordinal());
                genericWizard.setButton(1, R.string.ui_str_nstream_restore_new, ButtonId.RestoreToNewStore.ordinal());
                genericWizard.setButton(2, R.string.ui_str_nstream_restore_existing, ButtonId.RestoreToExistingStore.ordinal());
                result = genericWizard;
                break;

            case RestoreToNewStore:{
                FragBackupChooseDrive drive = new FragBackupChooseDrive();
                drive.setNextPage(Page.ChooseNewStore);
                // _newStore is recorded when this page is built, so isNewStore reflects the last
                // restore branch whose page was created.
                _newStore = true;
                result=drive;
                break;
            }

            case RestoreToExistingStore:{
                FragBackupChooseDrive drive = new FragBackupChooseDrive();
                drive.setNextPage(Page.CheckBackupStore);
                _newStore = false;
                result=drive;
                break;
            }

            case CheckBackupStore:{
                FragBackupPrepare prepare = new FragBackupPrepare();
                prepare.setParentTag(TAG);
                result=prepare;
                break;
            }

            case ChooseNewStore:
                FragBackupChooseNewStore chooseMissingStore = new FragBackupChooseNewStore();
                result=chooseMissingStore;
                break;

            case MissingStore:{
                FragBackupMissingStore fragBackupMissingStore = new FragBackupMissingStore();
                // Completion carries the StartRestore ordinal, which genericButtonSelected maps to
                // StartRestoreOfBackup.
                fragBackupMissingStore.setCompletion(ButtonId.StartRestore.ordinal());
                result=fragBackupMissingStore;
                break;
            }

            case CheckOrigin:
                genericWizard.setHeaderText(R.string.ui_str_nstream_backup_origin);
                genericWizard.setMessageText(R.string.ui_str_nstream_backup_not_made);
                genericWizard.setButton(0, R.string.ui_str_nstream_general_yes, ButtonId.GoToOwnBackup.ordinal());
                result = genericWizard;
                break;

            case OwnBackup:
                genericWizard.setHeaderText(R.string.ui_str_nstream_backup_own);
                genericWizard.setMessageText(R.string.ui_str_nstream_backup_link);
                genericWizard.setButton(0, R.string.ui_str_nstream_general_no, ButtonId.NoOwnBackup.ordinal());
                genericWizard.setButton(1, R.string.ui_str_nstream_general_yes, ButtonId.YesOwnBackup.ordinal());
                result = genericWizard;
                break;

            case StartRestoreOfBackup:
                result = new FragBackupStartRestore();
                break;

            case RestoreNow:

                result = genericWizard;
                break;
            // Read-only notice with a header and a message and no buttons.
            case ReadOnly:
                genericWizard.setHeaderText(R.string.ui_str_nstream_music_read_only_subtitle);
                genericWizard.setMessageText(R.string.ui_str_nstream_music_read_only_message);
                result = genericWizard;
                break;

            case ChooseMissingStore:
            {
                FragBackupChooseMissingStore chooseMissingRestore = new FragBackupChooseMissingStore();
                result=chooseMissingRestore;
            }
            break;
        }

        return result;
    }

    /**
     * A device that is itself a filesystem is used directly. Otherwise its first child is used, or
     * null when there is none. setDeviceForBackup must have been called first, since a null device
     * reaches getChildrenItem.
     */
    public LeoFileSystem getFilesystemForDevice() {
        LeoFileSystem result;
        if(_deviceForBackup instanceof LeoFileSystem) {
            result = (LeoFileSystem)_deviceForBackup;
        } else if(_deviceForBackup.getChildrenItem(0) != null) {
            result = _deviceForBackup.getChildrenItem(0);
        } else {
            result = null;
        }
        return result;
    }

    /**
     * Looks up the Leo device for this product and returns quietly if none is found.
     */
    private void startBackup() {

        Leo leo = (Leo)DeviceManager.deviceManager().getDevice(getProductId());
        if (leo == null) return;

        // The backup starts only from the ensureComplete callback. The filesystem argument is
        // resolved there, after completion, not when the button was pressed.
        _deviceForBackup.ensureComplete(new LeoRootObject.OnResult<Boolean>() {
            @Override
            public void result(Boolean result, Throwable error) {
                leo.getLeoProduct().BACKUP.backupNow(new LeoRootObject.OnResult<Boolean>() {

                    @Override
                    public void result(Boolean result, Throwable error) {
                        // Runs whether or not backupNow reported an error: the wizard pages are
                        // cleared and status is shown.
                        popAllPages();
                        goToNewPage(Page.BackupStatus);
                    }
                }, getFilesystemForDevice());
            }
        }, true);
    }

    /**
     * Sends the chosen frequency to the product's backup service. Failures are posted as an
     * internal-error notification, and success gives no feedback.
     */
    private void setBackupFrequency(LeoBackup.BackupFrequency frequency) {

        Leo leo = (Leo)DeviceManager.deviceManager().getDevice(getProductId());
        if (leo == null) return;

        leo.getLeoProduct().BACKUP.scheduleBackup(new LeoRootObject.OnResult<JSONObject>() {
            @Override
            public void result(JSONObject result, Throwable error) {
                if(error != null) {
                    NotificationCentre.instance().postNotification(ErrorType.INTERNAL_ERROR, BackupHelper.this, "setBackupFrequency failed: " + error.getMessage());
                }
            }
        }, frequency);
    }

    /**
     * With no activity, the page is stored for _resumePendingPage. Otherwise its fragment is built
     * and pushed at once.
     */
    public void goToNewPage(Page page) {
        if(getActivity() == null) {
            _pendingPage = page;
        } else {
            pushPage(createFragment(page));
        }
    }

    /**
     * Needs the backup store and restore target from earlier pages, and uses the current merge
     * flag.
     */
    public void startStoreRestore() {
        getBackupStore().restoreToFilesystem(getRestoringTo(), _merge,new LeoRootObject.OnResult<JSONObject>() {
            @Override
            public void result(JSONObject result, Throwable error) {
                // On error the wizard stays where it is and a notification is posted. On success
                // every page is popped and status is shown.
                if (error != null) {
                    NotificationCentre.instance().postNotification(ErrorType.INTERNAL_ERROR, BackupHelper.this, "startStoreRestore failed: " + error.getMessage());
                } else {
                    popAllPages();
                    goToNewPage(Page.BackupStatus);
                }
            }
        });

    }

    /**
     * Child pages report themselves here, and the call is handled the same way as
     * setCurrentFragment.
     */
    @Override
    public void setCurrentChildFragment(SettingsFragment fragment) {
        setCurrentFragment(fragment);
    }
}
