/*
 * Shows one storage location of a Leo device, with its file system details and the actions that
 * apply to it. onCreateView starts from whichever side was set: with a file system it waits for
 * the store list and picks the store with the same last path component; otherwise it takes store 0
 * and searches the device's file systems for one matching it. Both paths end in _getCanBackup,
 * which may scan network-host file systems before calling _updateStoreDetails. That method writes
 * the title and rows and, through _reload, chooses which buttons to show. The rename dialog is
 * kept in a field so onPause can dismiss it.
 */
package com.ralbenor.nstream.ui.settings;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ralbenor.ErrorType;
import com.ralbenor.NotificationCentre;
import com.ralbenor.leo.LeoDevice;
import com.ralbenor.leo.LeoDevices;
import com.ralbenor.leo.LeoDisk;
import com.ralbenor.leo.LeoFileSystem;
import com.ralbenor.leo.LeoNetworkHost;
import com.ralbenor.leo.LeoRootObject;
import com.ralbenor.leo.LeoStore;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.device.DeviceManager;
import com.ralbenor.nstream.device.Leo;
import com.ralbenor.ui.AlertView;
import com.ralbenor.util.StringUtils;

import java.util.List;

import org.json.JSONObject;

public class FragViewDeviceDetails extends SettingsFragment {

	private final static String			TAG = "FragViewDeviceDetails";

	private TextView					_tvTitle;
	private TextView					_tvSubtitle;
	private LinearLayout				_llData;
	private Button						_btnAdvancedInfo;
	private Button						_btnRename;
	private Button						_btnUnmakeStore;
	private Button						_btnImport;
	private Button						_btnScheduleBackup;
	private Button						_btnBackupNow;
	private ProgressBar					_pbLoading;
	private TextView					_tvNetworkSharesMessage;
	/**
	 * Store matched to the file system; may stay null when no store shares its last path
	 * component.
	 */
	private LeoStore 					_storeEntry;
	/**
	 * True only after _getCanBackup finds usage bit 2 set and no network-host file system named
	 * like an existing store.
	 */
	private boolean						_canBackup;
	/**
	 * File system being shown; when null, details fall back to the store name and most actions
	 * stay hidden.
	 */
	private LeoFileSystem 				_leoFileSystem;
    /**
     * Open rename dialog, held so onPause can close it.
     */
    private AlertDialog					_renameDlg;
	
	// External interface
	/**
	 * Set the LeoStore entry for this device
	 *
	 * @param store - LeoStore instance
	 */
	public void setStoreEntry(LeoStore store) {
		// If no file system is set before onCreateView, this value is replaced by store 0 of the
		// device.
		this._storeEntry = store;
	}
	
	/**
	 * Set the LeoFileSystem instance for this device
	 *
	 * @param filesys - LeoFileSystem instance
	 */
	public void setLeoFileSystem(LeoFileSystem filesys) {
		// Must be called before the view is created, or onCreateView takes the store-0 path and
		// looks the file system up itself.
		this._leoFileSystem = filesys;
	}
	
	// Overriding interface
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ui_settings__store_details, container, false);
		this._tvTitle = (TextView)view.findViewById(R.id.tvTitle);
		this._tvSubtitle = (TextView)view.findViewById(R.id.tvSubtitle);
		this._tvNetworkSharesMessage = (TextView)view.findViewById(R.id.tvNetworkSharesMessage);
		this._llData = (LinearLayout)view.findViewById(R.id.llData);
		this._btnAdvancedInfo = (Button)view.findViewById(R.id.btnAdvancedInfo);
		this._btnRename = (Button)view.findViewById(R.id.btnRenameStore);
		this._btnUnmakeStore = (Button)view.findViewById(R.id.btnUnmakeStore);
		this._btnImport = (Button)view.findViewById(R.id.btnImportMusic);
		this._btnScheduleBackup = (Button)view.findViewById(R.id.btnScheduleBackup);
		this._btnBackupNow = (Button)view.findViewById(R.id.btnBackupNow);
		this._pbLoading = (ProgressBar)view.findViewById(R.id.pbLoading);
		// Everything starts hidden because the data arrives later through callbacks, which turn on
		// only the buttons that apply.
		this._hideAllControls();
		// Without a live device nothing can be looked up, so only the no-stores message is shown.
		final Leo leo = (Leo)DeviceManager.deviceManager().getDevice(this.getProductId());
		if (null == leo) {
			this._showNoStores();
		} else {
			this._btnAdvancedInfo.setOnClickListener(onClickAdvancedInfo);
			this._btnRename.setOnClickListener(onClickRename);
			this._btnUnmakeStore.setOnClickListener(onClickUnmakeStore);
			this._btnImport.setOnClickListener(onClickImport);
			this._btnScheduleBackup.setOnClickListener(onClickBackup);
			this._btnBackupNow.setOnClickListener(onClickBackupNow);
			if (null != this._leoFileSystem) {
				// ensureComplete loads the store list before it is searched; on error the
				// no-stores message is shown and the search is skipped.
				leo.getLeoProduct().STORES.ensureComplete(new LeoRootObject.OnResult<Boolean>() {
                    @Override
                    public void result(Boolean result, Throwable error) {
                        if (null != error) {
                            _reportError(error);
                        } else {
                            List<LeoStore> storeList = leo.getLeoProduct().STORES.getStoresList();
                            for (LeoStore storeItem : storeList) {
                                // Stores and file systems are paired by last path component; if
                                // several match, the last one in the list wins, and with none
                                // _storeEntry keeps its earlier value.
                                if (storeItem.lastPathComponent().equals(_leoFileSystem.lastPathComponent())) {
                                    _storeEntry = storeItem;
                                }
                            }
                            _getCanBackup();
                        }
                    }
				});
			} else {
				// Store-first path: the file system for this store is looked up next and is
				// unknown until that callback runs.
				this._storeEntry = leo.getLeoProduct().STORES.getStoresItem(0);
				this._getAssociatedFilesystem(leo);
			}
		}
		return view;
	}

	@Override
	public void onPause() {
        // Closes a rename dialog still on screen and drops the reference, so a later click builds
        // a fresh one.
        if (_renameDlg != null) {
            if (_renameDlg.isShowing()) {
                _renameDlg.dismiss();
            }

            _renameDlg = null;
        }

        super.onPause();
	}

	// Interface	
	private void _getAssociatedFilesystem(final Leo leo) {
		// The file system filter accepts only names equal to the store's last path component, and
		// the device filter accepts every device. With no store entry nothing matches and
		// _leoFileSystem stays null.
		leo.getLeoProduct().DEVICES.deviceFilesystems(new LeoDevices.FilesystemBlock() {
			@Override
			public boolean method(LeoFileSystem filesystem) {
				return (null != _storeEntry && filesystem.lastPathComponent().equals(_storeEntry.lastPathComponent()));
			}
		}, new LeoDevices.DeviceBlock() {
			@Override
			public boolean method(LeoDevice value) {
				return true;
			}
		}, new LeoRootObject.OnListResult<LeoFileSystem>() {
			@Override
			public void result(List<LeoFileSystem> data, int offset, int total, Throwable error) {
				if (null != error) {
					_reportError(error);
				} else {
					if (data.size() > 0) {
						// Only the first match is used.
						_leoFileSystem = data.get(0);
					}
				}
				// Runs after errors too, so the view is still drawn from whatever state is
				// present.
				_getCanBackup();
			}
		});
	}

	/**
	 * Shows the no-stores title and posts the error's message as an internal error.
	 */
	private void _reportError(Throwable error) {
		this._showNoStores();
		NotificationCentre.instance().postNotification(ErrorType.INTERNAL_ERROR, this, "device details failed: " + error.getMessage());
	}

	private void _showNoStores() {
		this._tvTitle.setText(R.string.ui_str_nstream_no_stores_found);	// TODO: think about a better way of doing this
		this._pbLoading.setVisibility(View.GONE);
	}

	/**
	 * Rebuilds the data rows from scratch. The title prefers a non-empty alias over the name.
	 * advancedMode adds raw file system fields; otherwise _reload adds a short summary and picks
	 * the buttons.
	 */
	private void _updateStoreDetails(boolean advancedMode) {
		this._pbLoading.setVisibility(View.GONE);
		this._llData.removeAllViews();
		if (null != this._leoFileSystem) {
			String alias = this._leoFileSystem.getAlias();
			if (0 < alias.length()) {
				this._tvTitle.setText(this._leoFileSystem.getAlias());
			} else {
				this._tvTitle.setText(this._leoFileSystem.getName());
			}
			if (this._leoFileSystem.getParentItem() instanceof LeoDisk) {
				LeoDisk disk = (LeoDisk)this._leoFileSystem.getParentItem();
				this._tvSubtitle.setText(disk.getName());
			}
		} else if (null != this._storeEntry) {
			this._tvTitle.setText(this._storeEntry.getName());
		} else {
			this._showNoStores();
			return;
		}
		// The disk name subtitle is hidden while the raw fields are listed.
		this._tvSubtitle.setVisibility(advancedMode ? View.GONE : View.VISIBLE);
		// Advanced info is offered only when a file system exists, which the advanced branch below
		// depends on because it reads _leoFileSystem without a null check.
		this._btnAdvancedInfo.setVisibility(null == this._leoFileSystem || advancedMode ? View.GONE : View.VISIBLE);
		if (advancedMode) {
			// Rows whose value is null are skipped by _addRow, so missing fields leave no empty
			// lines.
			this._addRow(R.string.leo_device_view_controller_device_model, this._leoFileSystem.getModel());
			this._addRow(R.string.leo_device_view_controller_location_path, this._leoFileSystem.getLocation());
			this._addRow(R.string.leo_device_view_controller_device_path, this._leoFileSystem.getPath());
			this._addRow(R.string.leo_device_view_controller_serial_number, this._leoFileSystem.getSerial());
			this._addRow(R.string.leo_device_view_controller_device_vendor, this._leoFileSystem.getVendor());
			this._addRow("ussi", this._leoFileSystem.getUssi());
			this._addRow(R.string.leo_device_view_controller_file_system_alias, this._leoFileSystem.getAlias());
			this._addRow(R.string.leo_device_view_controller_file_system_available, StringUtils.humanReadableByteCount(this._leoFileSystem.getAvailable()));			
			this._addRow(R.string.leo_device_view_controller_file_system_capacity, StringUtils.humanReadableByteCount(this._leoFileSystem.getCapacity()));
			this._addRow(R.string.leo_device_view_controller_file_system_format, this._leoFileSystem.getFormatAsString());
			this._addRow(R.string.leo_device_view_controller_file_system_mount, this._leoFileSystem.getMount());
			this._addRow(R.string.leo_device_view_controller_file_system_owned, Float.toString(this._leoFileSystem.getOwned()));
			this._addRow(R.string.leo_device_view_controller_file_system_owner, this._leoFileSystem.getOwner());
			this._addRow(R.string.leo_device_view_controller_file_system_state, Short.toString(this._leoFileSystem.getState()));
			this._addRow(R.string.leo_device_view_controller_file_system_usage, Short.toString(this._leoFileSystem.getUsage()));
			this._addRow(R.string.leo_device_view_controller_file_system_used, Long.toString(this._leoFileSystem.getUsed()));
			this._addRow(R.string.leo_device_view_controller_file_system_flags, this._leoFileSystem.getFlags());
		} else {
			_reload();
		}
	}
	
	/**
	 * Adds summary rows and turns on buttons from hasStore, hasStoreObject, isCurrent, isDisk and
	 * the usage bits. It does not hide buttons that were turned on before, except through
	 * _hideAllControls in its early returns.
	 */
	private void _reload() {
		Leo leo = (Leo)DeviceManager.deviceManager().getDevice(this.getProductId());
		if (null == leo) {
			this._hideAllControls();
			return;
		}

		boolean hasStore = null != _storeEntry;
		// True when the device has any store at index 0, which decides whether Import can be
		// offered.
		boolean hasStoreObject = null != leo.getLeoProduct().STORES.getStoresItem(0);
		
		// With a store but no file system, only Unmake is offered.
		if (null == this._leoFileSystem) {
			this._hideAllControls();
			// can this happen?
			if (hasStore) {
				this._btnUnmakeStore.setVisibility(View.VISIBLE);
			}
			return;
		}
		
		boolean isDisk =  this._leoFileSystem.getParentItem() instanceof LeoDisk;
		// The file system belongs to this store when both share a last path component.
		boolean isCurrent = null != _storeEntry && _storeEntry.lastPathComponent().equals(_leoFileSystem.lastPathComponent());

		_addRow(R.string.ui_str_nstream_fs_location, _leoFileSystem.getLocation());
		// The file system counts as writable when its flags string contains "w".
		_addRow(R.string.ui_str_nstream_fs_permissions, 
				_leoFileSystem.getFlags().contains("w") ? 
				R.string.ui_str_nstream_fs_read_write : R.string.ui_str_nstream_fs_read_only);
		_addRow(R.string.ui_str_nstream_fs_format, this._leoFileSystem.getFormatAsString());
		_addRow(R.string.ui_str_nstream_fs_capacity, StringUtils.humanReadableByteCount(_leoFileSystem.getCapacity()));
		_addRow(R.string.ui_str_nstream_fs_available, StringUtils.humanReadableByteCount(_leoFileSystem.getAvailable()));

		// The order decides. A store entry comes first, unless usage bit 1 makes it a library store
		// (the current store's branch below). Usage 0 with a format above 0 offers Import. Usage
		// bit 1 is checked before bit 2, so usage 3 is treated as a library store.
		if (hasStore && 0 == (this._leoFileSystem.getUsage() & 1)) {
			this._btnUnmakeStore.setVisibility(View.VISIBLE);
		} else  if (0 == this._leoFileSystem.getUsage()) {
			if (this._leoFileSystem.getFormat() > 0) {
				if (hasStoreObject) {
					this._btnImport.setVisibility(View.VISIBLE);
				}
			}
		} else if (0 < (this._leoFileSystem.getUsage() & 1)) {
			// library store...
			if (isCurrent) {
				this._btnUnmakeStore.setVisibility(View.VISIBLE);
				if (isDisk) {
					this._btnRename.setVisibility(View.VISIBLE);
				}
			} else if (hasStoreObject) {
				this._btnImport.setVisibility(View.VISIBLE);
			}
		} else if (0 < (this._leoFileSystem.getUsage() & 2)) {
			// backup store
			if (this._canBackup) {
				this._btnScheduleBackup.setVisibility(View.VISIBLE);
				this._btnBackupNow.setVisibility(View.VISIBLE);
			} else {
				this._tvNetworkSharesMessage.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Non-backup file systems skip the scan and are drawn at once. Otherwise _canBackup starts
	 * true and the scan can only clear it. If the device is gone, it returns without redrawing.
	 */
	private void _getCanBackup() {
		if (null == this._leoFileSystem || (0 == (this._leoFileSystem.getUsage() & 2))) {
			// not interested unless this filesystem can backup
			this._canBackup = false;
			this._updateStoreDetails(false);
			return;
		} 
		final Leo leo = (Leo)DeviceManager.deviceManager().getDevice(this.getProductId());
		if (null == leo) {
			return;
		}

		this._canBackup = true;
		// Limited to network hosts. The file system filter always returns false, so nothing is
		// collected; it runs only for its side effect of clearing _canBackup when a host file
		// system shares a last path component with any store.
		leo.getLeoProduct().DEVICES.deviceFilesystems(new LeoDevices.FilesystemBlock() {
			@Override
			public boolean method(LeoFileSystem filesystem) {
				List<LeoStore> storeList = leo.getLeoProduct().STORES.getStoresList();
				for (LeoStore storeItem : storeList) {
					if (storeItem.lastPathComponent().equals(filesystem.lastPathComponent())) {
						_canBackup = false;
					}
				}
				return false;
			}
		}, new LeoDevices.DeviceBlock() {
			@Override
			public boolean method(LeoDevice value) {
				return value instanceof LeoNetworkHost;
			}
		}, new LeoRootObject.OnListResult<LeoFileSystem>() {
			@Override
			public void result(List<LeoFileSystem> data, int offset, int total, Throwable error) {
				// Redraws whatever the scan's result or error.
				_updateStoreDetails(false);
			}
		});
	}
	
	/**
	 * Only the six action buttons are hidden; the subtitle and network shares message keep their
	 * state.
	 */
	private void _hideAllControls() {
		this._btnAdvancedInfo.setVisibility(View.GONE);
		this._btnRename.setVisibility(View.GONE);
		this._btnUnmakeStore.setVisibility(View.GONE);
		this._btnImport.setVisibility(View.GONE);
		this._btnScheduleBackup.setVisibility(View.GONE);
		this._btnBackupNow.setVisibility(View.GONE);
	}

	/**
	 * Resolves the value string; when the fragment has no activity it yields null, and the final
	 * overload then adds no row.
	 */
	private View _addRow(int labelStringId, int dataStringId) {
		Activity activity = this.getActivity();
		return this._addRow(labelStringId, null != activity ? activity.getString(dataStringId) : null);
	}
	
	/**
	 * Same as above but for the label; a null label still allows a row when the value exists.
	 */
	private View _addRow(int labelStringId, String dataString) {
		Activity activity = this.getActivity();
		return this._addRow(null != activity ? activity.getString(labelStringId) : null, dataString);
	}

	/**
	 * Inflates a label and value row into _llData and returns it, or returns null without adding
	 * anything when the value is null or no activity is attached.
	 */
	private View _addRow(String labelString, String dataString) {
		Activity activity = this.getActivity();
		LayoutInflater inflater = null != activity ? (LayoutInflater)activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE) : null;
		View row = null;
		if (null != dataString && null != inflater) {
			row = inflater.inflate(R.layout.ui_settings__store_detail_row, null);
			TextView label = (TextView)row.findViewById(R.id.tvLabel);
			TextView data = (TextView)row.findViewById(R.id.tvData);
			label.setText(labelString);
			data.setText(dataString);
			this._llData.addView(row);
		}
		return row;
	}
	
	// event handlers
	private final View.OnClickListener onClickAdvancedInfo = new View.OnClickListener() {
		// Hides its own button and redraws with the raw file system fields.
		@Override
		public void onClick(View v) {
			_btnAdvancedInfo.setVisibility(View.GONE);
			_updateStoreDetails(true);
		}
	};

	/**
	 * Asks for a new name and renames the file system with it. On success the title shows the
	 * typed text without reloading; on failure the error is posted. Does nothing when no file
	 * system is set.
	 */
	private final View.OnClickListener onClickRename = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			final LeoFileSystem fs = _leoFileSystem;
			final EditText etName = new EditText(getActivity());
			if (null == fs) {
				return;
			}

            etName.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_FLAG_CAP_WORDS);

            _renameDlg = new AlertView.Builder(getActivity())
					.setTitle(R.string.ui_str_nstream_fs_rename)
					.setView(etName)
					.setPositiveButton(R.string.ui_str_nstream_general_ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							fs.rename(etName.getText().toString(), new LeoRootObject.OnResult<JSONObject>() {
								@Override
								public void result(JSONObject data, Throwable error) {
									if (null != error) {
										NotificationCentre.instance().postNotification(ErrorType.INTERNAL_ERROR, FragViewDeviceDetails.this, "rename failed: " + error.getMessage());
									} else {
										_tvTitle.setText(etName.getText().toString());
									}
								}
							});
						}
					})
					.setNegativeButton(R.string.ui_str_nstream_general_cancel, null)
					.show();
		}
	};
	
	/**
	 * Posts any error, then pops every helper page whether or not disown succeeded, but only while
	 * the fragment is still attached to a fragment manager.
	 */
	private final LeoRootObject.OnResult<Boolean> onUnmakeComplete = new LeoRootObject.OnResult<Boolean>() {
		@Override
		public void result(Boolean success, Throwable error) {
			if (null != error) {
				NotificationCentre.instance().postNotification(ErrorType.INTERNAL_ERROR, FragViewDeviceDetails.this, "unmake store failed: " + error.getMessage());
			}
			if (null != getFragmentManager()) {
				StoresHelper.getHelper(FragViewDeviceDetails.this).popAllHelperPages();
			}
		}
	};
	
	/**
	 * Swaps the button for the spinner while the store is disowned; without a store entry the
	 * click does nothing.
	 */
	private final View.OnClickListener onClickUnmakeStore = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (null != _storeEntry) {
				_btnUnmakeStore.setVisibility(View.GONE);
				_pbLoading.setVisibility(View.VISIBLE);
				_storeEntry.disown(onUnmakeComplete); 
			}
		}
	};
	
	/**
	 * Opens the import confirmation for this file system.
	 */
	private View.OnClickListener onClickImport = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			FragImportMusicConfirm page = new FragImportMusicConfirm();
			page.setLeoDevice(_leoFileSystem);
			FragViewDeviceDetails.this.pushPage(page);
		}
	};
	
	/**
	 * Starts the backup schedule flow at its first page.
	 */
	private View.OnClickListener onClickBackup = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			BackupHelper helper = BackupHelper.getHelper(FragViewDeviceDetails.this);
			helper.goToNewPage(BackupHelper.Page.BackupScheduler1);
		}
	};

	/**
	 * Hands this file system to the backup helper before opening the ready-to-backup page.
	 */
	private View.OnClickListener onClickBackupNow = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			BackupHelper helper = BackupHelper.getHelper(FragViewDeviceDetails.this);
			helper.setDeviceForBackup(_leoFileSystem);
			helper.goToNewPage(BackupHelper.Page.ReadyToBackup);
		}
	};


	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so coming back from a pushed page registers this fragment with the
		// backup helper again.
		BackupHelper.getHelper(this).setCurrentFragment(this);
	}
}
