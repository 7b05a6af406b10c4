/*
 * Manages the product's alarms endpoint: it creates alarms, looks them up or deletes them by ussi,
 * and starts or cancels a sleep timer. The sleep methods update local state and notify observers
 * first, then send a GET command. If the command fails they restore the saved values and notify
 * again. Created alarms are not added locally; they show up only through later updates.
 */
package com.ralbenor.leo;

import android.net.Uri;

import com.ralbenor.leo.model._LeoAlarms;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class LeoAlarms extends _LeoAlarms {
	private static final String TAG = "LeoAlarm";
	
	//MARK:  Alarms endpoint operations
	//		 ==========================
	
	public void createAlarm(String name, String source, int volume, int hours, int minutes, int recurrenceDays, final OnResult<Boolean> handler) {
		String path = getFetchPath();
		// name and source are encoded, as a name may hold spaces or '&'.
		String query = "?name=" + Uri.encode(name) + "&";
		// The second argument keeps '/' unencoded, so a source path such as "a/b" stays readable
		// while other special characters are escaped.
		query += "source=" + Uri.encode(source, "/") + "&";
		query += "volume=" + volume + "&";
		query += "hours=" + hours + "&";
		query += "minutes=" + minutes + "&";
		query += "recurrenceDays=" + recurrenceDays + "&";
		// New alarms are always created enabled.
		query += "enabled=true";
		
		path += query;
		
		getProductItem().postPath(path, "", new OnResult<JSONObject>() {				
			@Override
			public void result(JSONObject result, Throwable error) {
				// Success is judged only by the absence of an error; the response body is ignored.
				handler.result(error == null, error);
			}
		});
	}
	
	public void startSleep(int duration) {
		// All four sleep fields are captured, including the start time, which this method never
		// changes, so a failure restores the full prior state.
		final boolean oldActive = isSleepActive();
		final int oldDuration = getSleepPeriod();
		final String oldStartTime = getSleepStartTime();
		final String oldEndTime = getSleepEndTime();
		
		setSleepActive(true);
		setSleepPeriod(duration);
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.SECOND, duration);
		// End time is now plus the duration plus one second; for duration 600 it is 10 minutes 1
		// second from now.
		calendar.add(Calendar.SECOND, 1);
		String dateFormat = "E, dd MMM yyyy HH:mm:ss z";
		// Locale.US fixes English day and month abbreviations whatever the device locale is.
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormat , Locale.US);
		setSleepEndTime(sdf.format(calendar.getTime()));
		// Observers see the optimistic sleep state before the server answers.
		notifyUpdate();
		
		getProductItem().getPath(getFetchPath() + "?cmd=sleep&sleepPeriod=" + duration, new OnResult<JSONObject>() {
			@Override
			public void result(JSONObject result, Throwable error) {
				if (error != null) {
					setSleepActive(oldActive);
					setSleepPeriod(oldDuration);
					setSleepStartTime(oldStartTime);
					setSleepEndTime(oldEndTime);
					notifyUpdate();
				}
			}
		});
	}
	
	public void stopSleep() {
		final boolean oldValue = isSleepActive();
		
		setSleepActive(false);
		// Like startSleep, the change is shown at once and undone only if the command fails.
		notifyUpdate();
		
		getProductItem().getPath(getFetchPath() + "?cmd=cancelSleep", new OnResult<JSONObject>() {
			@Override
			public void result(JSONObject result, Throwable error) {
				if (error != null) {
					setSleepActive(oldValue);
					notifyUpdate();
				}
			}
		});
	}
	
	public void observe(final OnResult<LeoAlarms> onUpdated) {
		super.addOnChangeListener(new OnSSEResult<LeoRootObject>() {
			@Override
			public void result(LeoRootObject result, final JSONObject json, Throwable error) {
				onUpdated.result(LeoAlarms.this, error);
			}
		});
	}
	
	//MARK:	 Lifecycle
	//		 =========
	
	public LeoAlarms(JSONObject jsonObj, boolean clean) throws JSONException {
		super(jsonObj, clean);
	}

	public LeoAlarms(JSONObject jsonObj) throws JSONException {
		super(jsonObj);
	}

	public LeoAlarms(String fetchPath, String name, LeoProduct productItem) {
		super(fetchPath, name, productItem);
	}

	public LeoAlarms(LeoProduct productItem) {
		// Uses the relative fetch path "alarms" and an empty name.
		this("alarms", "", productItem);
	}

	public void createAlarm(String name, String source, int volume, int hours, int minutes, int recurrenceDays) {
		createAlarm(name, source, volume, hours, minutes, recurrenceDays, new OnResult<Boolean>() {
			@Override
			public void result(Boolean value, Throwable error) {
			}
		});
	}

	/** The alarm at this ussi: the listed one, else one made for it. */
	public LeoAlarm getAlarm(String ussi) {
		for (LeoAlarm alarm : getChildrenList()) {
			if (alarm.getUssi().equals(ussi)) return alarm;
		}
		return new LeoAlarm(ussi, "", getProductItem());
	}

	public void deleteAlarm(String ussi) {
		// Because getAlarm always returns an alarm, a delete request is sent even for a ussi that
		// is not in the list.
		getAlarm(ussi).delete(new OnResult<Boolean>() {
			@Override
			public void result(Boolean value, Throwable error) {
			}
		});
	}
}
