/*
 * Drives a disk-format wizard from a retained fragment that has no view of its own. It pushes a
 * sequence of pages: confirm, choose disc format, then either name the store or choose the music
 * format, then confirm erase, then progress, and an error page on failure. It records each choice
 * in fields. Once the progress page reports ready, a self-rescheduling one-second poll steps a
 * state machine through partitioning, formatting and store checks, and ends by calling the
 * completion handler or showing the error page. Pages requested while no activity is attached are
 * held in _pendingPage and replayed on resume or when a new parent fragment arrives.
 */
package com.ralbenor.nstream.ui.settings;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import com.prirador.domain.entities.ProductType;
import com.ralbenor.leo.LeoDevice;
import com.ralbenor.leo.LeoDisk;
import com.ralbenor.leo.LeoFileSystem;
import com.ralbenor.leo.LeoHttpException;
import com.ralbenor.leo.LeoRootObject;
import com.ralbenor.leo.LeoStore;
import com.ralbenor.nstream.NStreamApplication;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.device.DeviceManager;
import com.ralbenor.nstream.device.Leo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class FormatWizardHelper extends SettingsFragment
											implements FragGenericWizard.GenericWizardParent {

	private static final String TAG = "FormatWizardHelper";

	/**
	 * Holds helpers created by getHelper whose add transaction has been committed but cannot yet
	 * be found by tag, keyed by FragmentManager. Without it, a second getHelper call made before
	 * the transaction runs would create and add a second helper.
	 */
	private static Map<FragmentManager, FormatWizardHelper> g_pendingCreations = new HashMap<FragmentManager, FormatWizardHelper>();

	/**
	 * The ordinals of these constants are the int button ids given to wizard pages, and
	 * genericButtonSelected maps them back by index. Reordering the constants therefore changes
	 * which action each button triggers.
	 */
	private enum ButtonId {
		SetFormatWav,
		SetFormatFlac,
		SetDiscFormatNTFS,
		SetDiscFormatHFSPlus,
		SetDiscFormatEXT4,
		StartFormatting,
		ReportFormattingError,
		ChooseMusicFormat
	}

	public enum Page {
		FormatConfirm,
		ChooseDiscFormat,
		ChooseMusicFormat,
		NameStore,
		EraseAllData,
		Formatting,
		FormattingError
	}

	private String _storeName = null;
	private LeoDisk _diskForFormat;
	private Handler _updateHandler = new Handler();
	/**
	 * Short code for the disc format, set by setDiscFormat or setFormatAsInternalHardDisc, and
	 * sent unchanged to the format and initialise calls.
	 */
	private short _discFormat;
	/**
	 * Passed through to the device unchanged. A value of 2 skips the naming and music pages in
	 * setDiscFormat, and bit 0 decides whether doesStoreExist queries the stores.
	 */
	private short _usage;
	private LeoRootObject.OnResult<Boolean> _completionHandler;
	/**
	 * Only the most recent page requested while detached is kept; earlier requests are
	 * overwritten.
	 */
	private Page _pendingPage = null;
	/**
	 * Updated only on the Initialising path, from the device's reported progress.
	 */
	private int progressPct;
	private String _parentDeviceUSS = null;

	private static final String MODEL_STAR = "star";
	private static final String MODEL_CORE = "core";
	private Leo _leoSettingUp;

	/**
	 * Number of further 404 responses that isFormattingError treats as "not complete yet". It is
	 * set to 5 when partitioning finishes.
	 */
	private int _num404sAllowed;

	/**
	 * Ussi of the disk's first file system before any change. isPartitioningComplete waits for the
	 * child ussi to differ from this value.
	 */
	private String _initialFilesystemUssi;

	private enum ProgressState {
		WaitingForProgressPage,
		Partitioning,
		Formatting,
		Initialising,
		StoreExists,
		Success,
		Error
	}

	/**
	 * Becomes WaitingForProgressPage when the Formatting page is built, Partitioning in
	 * progressPageReady, or Initialising in startInitialisation. updateProgress advances it from
	 * there.
	 */
	private ProgressState _progressState;

	/**
	 * Set before the format request is sent, so later polls that still see partitioning as
	 * complete do not send it again. It is cleared on failure so the next poll retries.
	 */
	private boolean _formatCommandSent = false;

	/**
	 * Initialise this instance.
	 * @param usage identifies the usage of the file system being formatted.
	 * @param completionHandler OnResult<Bool> which can't be null as it's used by
	 *                          executeCompletionHandler() to report the outcome.
	 */
	private void _init(Leo leoSettingUp, LeoDisk diskForFormat, SettingsFragment setupFragment, short usage, LeoRootObject.OnResult<Boolean> completionHandler) {
		_leoSettingUp = leoSettingUp;
		_diskForFormat = diskForFormat;
		_usage = usage;
		_completionHandler = completionHandler;  // can't be null, else how will the calling code know the format was successful?
		// The first child's ussi is recorded here so that partition completion can later be
		// detected as a change of that child.
		if (diskForFormat != null) {
			LeoFileSystem leoFileSystem = diskForFormat.getChildrenItem(0);
			if (leoFileSystem != null) {
				_initialFilesystemUssi = leoFileSystem.getUssi();
			}
		}
		// The first page is pushed at once if an activity is attached, otherwise it is deferred
		// until resume.
		setParentViewIdIfAvailable(setupFragment);
		goToNewPage(Page.FormatConfirm);
	}

	/**
	 * Returns the registered helper if one exists. Otherwise it returns the pending helper for
	 * this manager, or creates a new one. The handled flag makes sure only the call that created
	 * the helper commits the add transaction.
	 */
	public static FormatWizardHelper getHelper(SettingsFragment parentFragment)
	{
		FormatWizardHelper helper = null;
		FragmentManager fm = parentFragment.getFragmentManager();
		helper = (FormatWizardHelper) fm.findFragmentByTag(TAG);
		if (helper == null)
		{
			boolean handled = false;
			synchronized (FormatWizardHelper.class)
			{
				if (g_pendingCreations.containsKey(fm))
				{
					helper = g_pendingCreations.get(fm);
					handled = true;
				}
				else
				{
					helper = new FormatWizardHelper();
					g_pendingCreations.put(fm, helper);
				}
			}
			if (!handled)
			{
				fm.beginTransaction().add(helper, TAG).commit();
			}
		}
		else
		{
			// the fragment is now registered, so the pending entry is no longer needed
			if (g_pendingCreations.containsKey(fm))
			{
				g_pendingCreations.remove(fm);
			}
		}
		return helper;
	}

	public void setParentUSSI(String parentUssi) {
		_parentDeviceUSS = parentUssi;
	}


	public static FormatWizardHelper formatFilesystem(Leo leoSettingUp, LeoDisk diskForFormat, SettingsFragment setupFragment, short usage, LeoRootObject.OnResult<Boolean> completionHandler)
	{

		return formatFilesystem(
				null,
				leoSettingUp,
				diskForFormat,
				setupFragment,
				usage,
				completionHandler);
	}
	/**
	 * Returns null and does nothing when there is no fragment to attach to. Note that _init pushes
	 * the first page before the parent ussi is applied. That ussi is only read later, by
	 * initialise and device lookup.
	 */
	public static FormatWizardHelper formatFilesystem(String parentDeviceUssi, Leo leoSettingUp, LeoDisk diskForFormat, SettingsFragment settingsFragment, short usage, LeoRootObject.OnResult<Boolean> completionHandler)
	{
		if (settingsFragment == null)
		{
			return null;
		}

		FormatWizardHelper helper = null;
		helper = getHelper(settingsFragment);

		helper._init(leoSettingUp, diskForFormat, settingsFragment, usage, completionHandler);
		if (parentDeviceUssi != null) {
			helper.setParentUSSI(parentDeviceUssi);
		}

		return helper;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Retaining the instance keeps the chosen settings and the polling state across activity
		// recreation.
		setRetainInstance(true);
		synchronized (FormatWizardHelper.class) {
			// Removed by value, since only this instance is known here and not the manager it was
			// keyed under.
			g_pendingCreations.values().remove(this);
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// UPDATE_PROGRESS is one shared Runnable, so this cancels every scheduled poll.
		_updateHandler.removeCallbacks(UPDATE_PROGRESS);
	}

	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Replays any page that goToNewPage deferred while no activity was attached.
		_resumePendingPage();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * called by the parent, so we can push our new page onto their nav stack.
	 *
	 * @param newFragment the parent fragment
	 */
	public void setCurrentFragment(SettingsFragment newFragment) {
		setParentViewIdIfAvailable(newFragment);
		_resumePendingPage();
	}

	/**
	 * The pending page is taken and cleared under the lock, so it is shown at most once even if
	 * both onResume and setCurrentFragment replay it.
	 */
	private void _resumePendingPage() {
		Page pendingPage = null;
		synchronized (this) {
			pendingPage = _pendingPage;
			_pendingPage = null;
		}
		if (pendingPage != null) {
			goToNewPage(pendingPage);
		}
	}


	@Override
	public void genericButtonSelected(SettingsFragment clickingFragment, int buttonId) {
		ButtonId[] buttonIds = ButtonId.values();
		// Ids outside the ordinal range are ignored. For example, 8 is past the last of the eight
		// constants.
		if ((buttonId < 0) || (buttonId >= buttonIds.length)) {
			return;
		}

		ButtonId id = buttonIds[buttonId];

		switch (id) {
			case SetFormatWav:
				setAudioFormat("WAV");
				break;
			case SetFormatFlac:
				setAudioFormat("FLAC");
				break;
			case SetDiscFormatNTFS:
				// Each disc-format button passes a fixed short code. 32 is the same code that
				// setFormatAsInternalHardDisc stores.
				setDiscFormat((short)32);
				break;
			case SetDiscFormatHFSPlus:
				setDiscFormat((short)5);
				break;
			case SetDiscFormatEXT4:
				setDiscFormat((short)4);
				break;
			case StartFormatting:
				goToNewPage(Page.Formatting);
				break;
			case ReportFormattingError:
				executeCompletionHandler(false);
				break;
			case ChooseMusicFormat:
				// Only the NameStore page is given this result id in createFragment, so the
				// clicking fragment is cast to FragNameStore to read the typed name before moving
				// on.
				_storeName = ((FragNameStore) clickingFragment).getResult();
				goToNewPage(FormatWizardHelper.Page.ChooseMusicFormat);
			default:
				break;
		}

	}


	public LeoDisk getDiskForFormat() {
		return _diskForFormat;
	}

    /**
     * Set up the fragments so they know the correct result ID to use.
     */
    private SettingsFragment createFragment(Page page) {
		SettingsFragment ret = null;

		// Wizard pages get TAG as their parent tag and ButtonId ordinals as button ids, which
		// genericButtonSelected maps back to actions.
		switch (page) {
			case FormatConfirm:
				ret = new FragFormatConfirm();
				break;
			case ChooseMusicFormat: {
				FragGenericWizard fragment = new FragGenericWizard();
				fragment.setParentTag(TAG);
				fragment.setHeaderText(R.string.ui_str_nstream_audio_file_format_title);
				fragment.setMessageText(R.string.ui_str_nstream_audio_file_format_text);
				fragment.setButton(0, "WAV", ButtonId.SetFormatWav.ordinal());
				fragment.setButton(1, "FLAC", ButtonId.SetFormatFlac.ordinal());
				ret = fragment;
			}	break;
			case ChooseDiscFormat: {
				FragGenericWizard fragment = new FragGenericWizard();
				fragment.setParentTag(TAG);
				fragment.setHeaderText(R.string.ui_str_nstream_choose_format);
				fragment.setButton(0, R.string.ui_str_nstream_format_ntfs, "NTFS", ButtonId.SetDiscFormatNTFS.ordinal());
				fragment.setButton(1, R.string.ui_str_nstream_format_hfs, "HFS+", ButtonId.SetDiscFormatHFSPlus.ordinal());

				// EXT4 is offered only when the current product is neither CORE nor STAR.
				if (DeviceManager.deviceManager().getDevice(getProductId()).getProductType() != ProductType.CORE &&
						DeviceManager.deviceManager().getDevice(getProductId()).getProductType() != ProductType.STAR) {
					fragment.setButton(2, R.string.ui_str_nstream_format_ext4, "EXT4", ButtonId.SetDiscFormatEXT4.ordinal());
				}

				ret = fragment;
			}
			break;
			case NameStore:
				FragNameStore nameStore = new FragNameStore();
				nameStore.setParentTag(TAG);
				nameStore.setResultId(ButtonId.ChooseMusicFormat.ordinal());
                ret = nameStore;
                break;
			case EraseAllData: {
				FragGenericWizard fragment = new FragGenericWizard();
				fragment.setParentTag(TAG);
				fragment.setHeaderText(R.string.ui_str_nstream_format_erase);
				fragment.setMessageText(R.string.ui_str_nstream_format_confirm);
				fragment.setButton(0, R.string.ui_str_nstream_general_yes_caps, ButtonId.StartFormatting.ordinal());
				ret = fragment;
			}
				break;
			case Formatting: {
                // Building the progress page only resets the state. Polling starts when
                // progressPageReady is called.
                _progressState = ProgressState.WaitingForProgressPage;
                FragFormatting fragment = new FragFormatting();
                ret = fragment;
            }
				break;
			case FormattingError: {
				FragGenericWizard fragment = new FragGenericWizard();
				fragment.setParentTag(TAG);
				fragment.setHeaderText(R.string.ui_str_nstream_general_error_title);
				fragment.setMessageText(R.string.ui_str_nstream_choose_another_disk);
				fragment.setButton(0, R.string.ui_str_nstream_general_ok, ButtonId.ReportFormattingError.ordinal());
				ret = fragment;
			}
				break;
			default:
				break;
		}

		return ret;
	}


	/**
	 * Presets the disc format and store name directly, without the choose and name pages.
	 */
	public void setFormatAsInternalHardDisc() {
		_discFormat = 32;  // NTFS format
		_storeName = NStreamApplication.getResourceContext().getString(R.string.ui_str_nstream_internal_hard_drive);
	}


	/**
	 * When no disk is known yet, a PUT to /rip with the format code is sent. For CORE and STAR
	 * products, the reply becomes the disk to format, and the flow continues to the music format
	 * page; for other products it continues to the name page.
	 */
	private void setDiscFormat(final short format) {

		if (_diskForFormat == null) {
			// no disk known yet: ask the device for one, then continue from the response
			final Leo device = (Leo) DeviceManager.deviceManager().getDevice(getProductId());
			device.getLeoProduct().putPath("/rip?format="+format, new LeoRootObject.OnResult<JSONObject>() {
				@Override
				public void result(JSONObject result, Throwable error) {
					if (error == null && result != null) {
						if (isForDeviceWithNonNamedMusicStores()) {
							try {
								_diskForFormat = new LeoDisk(result);
								_diskForFormat.setProductItem(device.getLeoProduct());
								_storeName = _diskForFormat.getName();
								goToNewPage(Page.ChooseMusicFormat);
							} catch (JSONException e) {
								// ignore
							}
						} else {
							goToNewPage(FormatWizardHelper.Page.NameStore);
						}
					}
				}
			});
		}

		// Stored whether or not the request above was sent, so the chosen code is available to the
		// format step.
		_discFormat = format;

		if (_diskForFormat == null) {
			// the response handler above moves on to the next page
			return;
		}

		// Usage 2 takes the store name from the disk and goes straight to the erase confirmation.
		// CORE and STAR also take the disk name but still ask for the music format. Other products
		// ask the user for a name.
		if (_usage == 2) {
			_storeName = _diskForFormat.getName();
			goToNewPage(FormatWizardHelper.Page.EraseAllData);
		} else if(isForDeviceWithNonNamedMusicStores()) {
			_storeName = _diskForFormat.getName();
			goToNewPage(FormatWizardHelper.Page.ChooseMusicFormat);
		} else {
			goToNewPage(FormatWizardHelper.Page.NameStore);
		}
	}

	/**
	 * Fetches the current device lazily when none was supplied to _init.
	 */
	private boolean isForDeviceWithNonNamedMusicStores() {
		if (_leoSettingUp == null) {
			_leoSettingUp = (Leo) DeviceManager.deviceManager().getDevice(getProductId());
		}
		return _leoSettingUp.getProductType() == ProductType.CORE || _leoSettingUp.getProductType() == ProductType.STAR;
	}

	private void setAudioFormat(final String format) {
		// WAV maps to "64" and any other format to "80". The erase page follows whatever the
		// option call returns, and the result is ignored.
		_diskForFormat.getProductItem().OPTIONS.setOption("ripper.encodingFormat", "WAV".equals(format) ? "64" : "80", new LeoRootObject.OnResult<Boolean>() {
			@Override
			public void result(Boolean result, Throwable error) {
				goToNewPage(FormatWizardHelper.Page.EraseAllData);
			}
		});
	}

	/**
	 * Pages are pushed only while an activity is attached; otherwise the request waits for
	 * _resumePendingPage.
	 */
	public void goToNewPage(Page newPage) {
		if (getActivity() == null) {
			_pendingPage = newPage;
		} else {
			SettingsFragment nextPage = createFragment(newPage);
			pushPage(nextPage);
		}
	}

	/**
	 * Alternative to partition-plus-format: one initialise call, then polling in the Initialising
	 * state. A failed call sets Error, which the next poll turns into the error page.
	 */
	public void startInitialisation() {
		_progressState = ProgressState.Initialising;
		_diskForFormat.callInitialise(_parentDeviceUSS, _discFormat, _usage, new LeoRootObject.OnResult<Boolean>() {
			@Override
			public void result(Boolean result, Throwable error) {
				if (error == null && result) {
					// succeeded; progress is polled by UPDATE_PROGRESS
				}
				else  {
					_progressState = ProgressState.Error;
				}
			}
		});
		// With an empty disk ussi, the disk is first looked up by parent ussi, and polling starts
		// from that lookup.
		if (_diskForFormat.getUssi().equalsIgnoreCase("")) {
			ensureCompleteDeviceToFormat();
		} else {
			_updateHandler.postDelayed(UPDATE_PROGRESS, 1000);
		}
	}


	/**
	 * Requires a non-null handler from _init. It is reached on Success and from the error page's
	 * button.
	 */
	public void executeCompletionHandler(boolean result) {
		_completionHandler.result(result, null);
	}

	private static final int FORMAT_CHECK_INTERVAL = 1 * 1000;

	// update progress and, if complete, run the completion handler
	private final Runnable UPDATE_PROGRESS = this::updateProgress;

	/**
	 * Each tick sends one device query and reschedules itself one second later.
	 * WaitingForProgressPage, Success and Error do not reschedule, so the loop ends there: Success
	 * calls the completion handler once, and Error pushes the error page.
	 */
	private void updateProgress() {

		switch (_progressState)
		{
			case Initialising: {
				_diskForFormat.isInitialiseCallComplete(new LeoRootObject.OnResult<LeoDevice.InitCallResult>() {
					@Override
					public void result(LeoDevice.InitCallResult initCallResult, Throwable error) {
						// A failed query moves to Error but still schedules one more tick, so that
						// tick shows the error page.
						if (error != null || initCallResult == null) {
							_progressState = ProgressState.Error;
							_updateHandler.postDelayed(UPDATE_PROGRESS, FORMAT_CHECK_INTERVAL);
							return;
						}
						LeoDevice.InitCallResultType result = initCallResult.getResultType();
						if (result.equals(LeoDevice.InitCallResultType.inProgress)) {
							progressPct = initCallResult.getProgress();
							} else if (result.equals(LeoDevice.InitCallResultType.noData)) {
							// not enough information yet
					} else if (result.equals(LeoDevice.InitCallResultType.successful)) {
							_progressState = ProgressState.Success;
							// Setting STAR devices to server mode happens as soon as
							// initialisation succeeds, before the Success tick runs the completion
							// handler.
							setSelectedDeviceToServerModeForStarOnly();
						} else {
							_progressState = ProgressState.Error;
						}
						_updateHandler.postDelayed(UPDATE_PROGRESS, FORMAT_CHECK_INTERVAL);
					}
				});
			}
			break;

			case WaitingForProgressPage:
				break;

			case Partitioning:
				// The next tick is scheduled without waiting for this reply. A reply can therefore
				// arrive after a later query was sent, and _formatCommandSent keeps such replies
				// from sending the format twice.
				this.isPartitioningComplete(new LeoRootObject.OnResult<Boolean>() {
					@Override
					public void result(Boolean isComplete, Throwable error) {
						if (error != null) {
							_progressState = ProgressState.Error;
						}
						else if (isComplete && !_formatCommandSent)
						{
							_formatCommandSent = true;
							// partitioning done, start formatting
							FormatWizardHelper.this.sendFormatCommand(new LeoRootObject.OnResult<Boolean>() {
								@Override
								public void result(Boolean success, Throwable error) {
									if (error != null) {
										_logError(error);
										_formatCommandSent = false;
									} else {
										if (success) {
										        _progressState = ProgressState.Formatting;
										} else {
											_formatCommandSent = false;
										}
									}
								}
							});
						}
					}
				});
				_updateHandler.postDelayed(UPDATE_PROGRESS, FORMAT_CHECK_INTERVAL);
				break;

			case Formatting:
				FormatWizardHelper.this.isFormattingComplete(new LeoRootObject.OnResult<Boolean>() {
					@Override
					public void result(Boolean success, Throwable error) {
						if (error != null) {
							_logError(error);
						}
						else {
							if (success) {
								// A false result keeps polling in Formatting. An error moves to
								// Error through _logError.
								_progressState = ProgressState.StoreExists;
							}
						}
					}
				});
				_updateHandler.postDelayed(UPDATE_PROGRESS, FORMAT_CHECK_INTERVAL);
				break;

			case StoreExists:
				FormatWizardHelper.this.doesStoreExist(new LeoRootObject.OnResult<Boolean>() {
					@Override
					public void result(Boolean exists, Throwable error) {
						if (error != null) {
							_logError(error);
						}
						else {
							if (exists) {
								_progressState = ProgressState.Success;
								}
						}
					}
				});
				_updateHandler.postDelayed(UPDATE_PROGRESS, FORMAT_CHECK_INTERVAL);
				break;

			case Success:
				FormatWizardHelper.this.executeCompletionHandler(true);
				break;

			case Error:
				FormatWizardHelper.this.goToNewPage(Page.FormattingError);
				break;
		}
	}

	/**
	 * Lists all devices and adopts the LeoDisk whose ussi matches _parentDeviceUSS, ignoring case,
	 * then starts polling. If nothing matches, polling is never started.
	 */
	private void ensureCompleteDeviceToFormat() {
		Leo leo = (Leo) DeviceManager.deviceManager().getDevice(getProductId());
		leo.getLeoProduct().DEVICES.getAllDevices(new LeoRootObject.OnListResult<LeoDevice>() {
			@Override
			public void result(List<LeoDevice> leoDevices, int start, int count, Throwable error) {
				if (error == null && leoDevices != null) {
					for (LeoDevice leoDevice : leoDevices) {
						if (leoDevice instanceof LeoDisk && leoDevice.getUssi().equalsIgnoreCase(_parentDeviceUSS)) {
							_diskForFormat = (LeoDisk) leoDevice;
							_updateHandler.postDelayed(UPDATE_PROGRESS, FORMAT_CHECK_INTERVAL);
						}
					}
				}
			}
		});
	}

	@Override
	public void setCurrentChildFragment(SettingsFragment newChild) {
		setCurrentFragment(newChild);
	}

	private void setSelectedDeviceToServerModeForStarOnly() {
		if (_leoSettingUp == null) {
			_leoSettingUp = (Leo) DeviceManager.deviceManager().getDevice(getProductId());
		}

		if (_leoSettingUp.getProductType() == ProductType.STAR) {
			// The server-mode call is given no callback, so its outcome is not checked.
			_leoSettingUp.getLeoProduct().POWER.setServerMode(true, null);
		}
	}

	public int getProgressPct() {
		return progressPct;
	}

	/**
	 * Acts only in WaitingForProgressPage, so repeated calls do not resend the partition command.
	 * A failed partition request jumps straight to the error page while polling continues in
	 * parallel.
	 */
	public void progressPageReady() {
		if (_progressState == ProgressState.WaitingForProgressPage) {
			_progressState = ProgressState.Partitioning;
			_formatCommandSent = false;
			// kick off phase 1: partitioning
			sendPartitionCommand(new LeoRootObject.OnResult<Boolean>() {
				@Override
				public void result(Boolean success, Throwable error) {
					if (error != null || !success) {
						goToNewPage(Page.FormattingError);
					}
				}
			});
			if (_diskForFormat == null || _diskForFormat.getUssi().equalsIgnoreCase("")) {
				ensureCompleteDeviceToFormat();
			} else {
				_updateHandler.postDelayed(UPDATE_PROGRESS, FORMAT_CHECK_INTERVAL);
			}
		}
	}

	public void sendPartitionCommand(LeoRootObject.OnResult<Boolean> resultHandler) {
		_diskForFormat.partition(resultHandler);
	}

	public void sendFormatCommand(LeoRootObject.OnResult<Boolean> resultHandler) {
		LeoFileSystem fileSystem = _diskForFormat.getChildrenItem(0);
		// The label is a fixed prefix plus six random hex digits, for example the prefix followed
		// by "3fa09c". The name comes from the wizard's _storeName.
		String label = "NAIM-";
		label += generateRandomLabel();
		String name = _storeName;
		fileSystem.format(_discFormat, label, name, _usage, resultHandler);
	}

	/**
	 * Reports true only when, after refreshing the disk, the first child exists, its ussi differs
	 * from _initialFilesystemUssi (or none was recorded), and after refreshing the child its
	 * format is 0. Example: child fsA before and fsB after with format 0 gives true; fsA unchanged
	 * gives false.
	 */
	public void isPartitioningComplete(final LeoRootObject.OnResult<Boolean> resultHandler) {
		_diskForFormat.ensureComplete(new LeoRootObject.OnResult<Boolean>() {
			@Override
			public void result(Boolean aBoolean, Throwable error) {
				if (error != null) {
					resultHandler.result(null, error);
					return;
				}
				final LeoFileSystem childFS = _diskForFormat.getChildrenItem(0);
				if (childFS != null) {
					if (_initialFilesystemUssi == null || !_initialFilesystemUssi.equals(childFS.getUssi())){
						childFS.ensureComplete(new LeoRootObject.OnResult<Boolean>() {
							@Override
							public void result(Boolean aBoolean, Throwable error) {
								if (error != null) {
									resultHandler.result(null, error);
									return;
								}
								if (childFS.getFormat() == 0) {
									_num404sAllowed = 5;
									resultHandler.result(true, null);
								}
								else {
									resultHandler.result(false, null);
								}
							}
						}, true);
						return;
					}
				}
				resultHandler.result(false, null);
			}
		}, true);
	}

	/**
	 * Six draws from 16 symbols give 16^6 = 16,777,216 possible labels.
	 */
	private String generateRandomLabel() {
		Random rand = new Random();
		String label = "";
		String[] chars = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f"};
		for (int i = 0; i < 6; i++) {
			label += chars[rand.nextInt(16)];
		}
		return label;
	}

	/**
	 * Complete when the refreshed first child carries _storeName as its name or alias and its
	 * usage equals _usage. If there is no disk, the handler is not called, and the poll simply
	 * asks again on the next tick.
	 */
	public void isFormattingComplete(final LeoRootObject.OnResult<Boolean> resultHandler) {
		if (_diskForFormat != null) {
			_diskForFormat.ensureComplete(new LeoRootObject.OnResult<Boolean>() {
				@Override
				public void result(Boolean aBoolean, Throwable error) {
					if (isFormattingError(error, resultHandler)) return;
					final LeoFileSystem childFS = _diskForFormat.getChildrenItem(0);
					if (childFS == null) {
						resultHandler.result(false, null);
					} else {
						childFS.ensureComplete(new LeoRootObject.OnResult<Boolean>() {
                            @Override
                            public void result(Boolean aBoolean, Throwable error) {
                                if (isFormattingError(error, resultHandler))
                                    return;
                                // complete once the file system carries the requested name and usage
                                boolean res = false;
                                if (childFS.getName().equals(_storeName) || childFS.getAlias().equals(_storeName)) {
                                    if (childFS.getUsage() == _usage) {
                                        res = true;
                                    }
                                }
                                resultHandler.result(res, null);
                            }
                        },true);
					}
				}
			}, true);
		}
	}

	/**
	 * Returns true when it has already answered the handler. The first _num404sAllowed 404s answer
	 * false, so polling continues. Example: after partitioning sets 5, five 404s answer false and
	 * the sixth is passed on as an error, which ends the run in Error.
	 */
	private boolean isFormattingError(Throwable error, LeoRootObject.OnResult<Boolean> resultHandler) {
		if (error != null) {
			// a limited number of 404s are treated as "not yet complete" rather than an error
			if (_num404sAllowed > 0 && (error instanceof LeoHttpException && ((LeoHttpException)error).getStatusCode() == 404)) {
				resultHandler.result(false, null);
				_num404sAllowed--;
			} else {
				resultHandler.result(null, error);
			}
			return true;
		}
		return false;
	}

	public void doesStoreExist(final LeoRootObject.OnResult<Boolean> resultHandler) {
		if (_leoSettingUp == null) {
			resultHandler.result(false, null);
			return;
		}
		// Only bit 0 of _usage is tested. Usage 2 gives 2 & 1 = 0 and reports the store as
		// existing without a query, while 1 or 3 check the store list.
		long usage = _usage & 1L;
		if (usage <= 0) {
			resultHandler.result(true, null);
			return;
		}

		_leoSettingUp.getLeoProduct().STORES.ensureComplete(new LeoRootObject.OnResult<Boolean>() {
			@Override
			public void result(Boolean success, Throwable error) {
				if (error != null) {
					resultHandler.result(null, error);
				} else {
					LeoFileSystem childFS = _diskForFormat.getChildrenItem(0);
					if (childFS == null) {
						return;
					}
					for (LeoStore obj : _leoSettingUp.getLeoProduct().STORES.getStoresList()) {
						// A store matches when its ussi contains the last path component of the
						// disk's first file system.
						if (obj.getUssi().contains(childFS.lastPathComponent())) {
							resultHandler.result(true, null);
							return;
						}
					}
					resultHandler.result(false, null);
				}
			}
		}, true);
	}

	/**
	 * Any error passed here ends the run. The Error state makes the next tick push the error page,
	 * and the error itself is not kept.
	 */
	private void _logError(Throwable error) {
		_progressState = ProgressState.Error;
	}

	/**
	 * Returning null keeps this fragment headless; the wizard pages are pushed as separate
	 * fragments.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return null;
	}
}
