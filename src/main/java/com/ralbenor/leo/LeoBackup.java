/*
 * Drives the backup endpoint: it starts or cancels a backup, sets or clears the backup schedule,
 * and maps the schedule frequency to query text. Scheduling is two steps: the old schedule is
 * deleted, and only if that works is a new one posted, starting today or tomorrow at 02:00. The
 * GET commands report success only when the response's "reason" field is "OK".
 */
package com.ralbenor.leo;

import com.ralbenor.leo.model._LeoBackup;

import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class LeoBackup extends _LeoBackup {
	
	//MARK:	 Lifecycle
	//		 =========
	
	public LeoBackup(JSONObject jsonObj, boolean clean) throws JSONException {
		super(jsonObj, clean);
	}
	
	public LeoBackup(JSONObject jsonObj) throws JSONException {
		super(jsonObj);
	}
	
	public LeoBackup(String fetchPath, String name, LeoProduct productItem) {
		super(fetchPath, name, productItem);
	}

	public LeoBackup(LeoProduct productItem) {
		this("backup", "", productItem);
	}
	
	//MARK:  Backup endpoint operations
	//		 ==========================
	
	public void cancelBackup(final OnResult<Boolean> result) {
		String path = getFetchPath() + "?cmd=cancel_operation";
		
		getPathBoolean(result, path);
	}
	
	public void unscheduleBackup(final OnResult<JSONObject> result) {
		String path = getFetchPath() + "/schedule";
		// Clears the schedule with a DELETE on "backup/schedule"-style path under this fetch path.
		getProductItem().deletePath(path, result);
	}

	public void scheduleBackup(final OnResult<JSONObject> result, final BackupFrequency recurrence) {
		unscheduleBackup(new OnResult<JSONObject>() {
			@Override
			public void result(JSONObject response, Throwable error) {
				// If the old schedule cannot be removed, the error is passed on and no new
				// schedule is posted.
				if (error != null) {
					result.result(null, error);
					return;
				}
				
				Calendar calendar = Calendar.getInstance();
				// Month is zero-padded, for example 3 becomes "03"; the day is sent unpadded, for
				// example 5 stays "5".
				String year = String.format(Locale.UK, "%02d", calendar.get(Calendar.YEAR));
				String month = String.format(Locale.UK, "%02d", calendar.get(Calendar.MONTH) + 1);
				int day = calendar.get(Calendar.DAY_OF_MONTH);
				int hours = calendar.get(Calendar.HOUR_OF_DAY);
				// Backups always run at 02:00. From hour 3 onward the first run moves to the next
				// day, rolling over month and year, while at 02:30 it stays on today.
				if (hours > 2) {
					calendar.add(Calendar.DAY_OF_MONTH, 1);
					year = String.format(Locale.UK, "%02d", calendar.get(Calendar.YEAR));
					month = String.format(Locale.UK, "%02d", calendar.get(Calendar.MONTH) + 1);
					day = calendar.get(Calendar.DAY_OF_MONTH);
				}
				String minutes = "0";
				String recurrenceStr = recurrence.toString();
				// The default matches Daily, so the query always has a recurrence value even if no
				// case below matches.
				String recurrenceDays = "&recurrenceDays=127";
				
				switch (recurrence) {
					case Daily: {
						recurrenceDays = "&recurrenceDays=127";
						break;
					}
						
					case Weekly: {
						recurrenceDays = "&recurrenceWeeks=1";
						break;
					}
						
					case Monthly: {
						// Monthly sends no extra recurrence parameter.
						recurrenceDays = "";
						break;
					}
				}
				
				String q = "year=" + year + "&";
				q += "month=" + month + "&";
				q += "day=" + day + "&";
				q += "hours=2&";
				q += "minutes=" + minutes + "&";
				// Gives a query such as
				// "year=YYYY&month=MM&day=D&hours=2&minutes=0&recurrence=weekly&recurrenceWeeks=1".
				q += "recurrence=" + recurrenceStr + recurrenceDays; 

				String path = getFetchPath() + "/schedule?";
				path += q;
				
				// The schedule is sent as a POST with an empty body; all settings travel in the
				// query.
				getProductItem().postPath(path, "", result);
			}
		});
	}

	public void backupNow(final OnResult<Boolean> result, LeoDevice backupDevice) {
		// Targets a device-specific path: the fetch path plus the device's last path component.
		String path = getFetchPath() + "/" + backupDevice.lastPathComponent();
		
		path += "?cmd=start_backup";
		
		getPathBoolean(result, path);
	}
	
	//MARK:  Local stuff
	//		 ===========

	private void getPathBoolean(final OnResult<Boolean> result, String path) {
		getProductItem().getPath(path, new OnResult<JSONObject>() {
			@Override
			public void result(JSONObject response, Throwable error) {
				if(response != null) {
					String reason = response.optString("reason", null);
					if(reason != null) {
						if(reason.equals("OK")) {
							result.result(true, null);
							return;
						}
						else {
							result.result(false, new LeoHttpException(reason));
							return;
						}
					}
				}
				result.result(false, error);
			}
		});
	}
	
	public enum BackupFrequency {
		Daily,
		Weekly,
		Monthly;
		
		@Override
		public String toString() {
			switch (this) {
				case Daily: {
					return "daily";
				}
					
				case Weekly: {
					return "weekly";
				}
				
				case Monthly: {
					return "monthly";
				}
					
				default: {
					return "";
				}
			}
		}
	}
}
