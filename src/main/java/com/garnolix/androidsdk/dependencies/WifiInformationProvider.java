/*
 * Singleton that, every 5 seconds on its handler, reads the current Wi-Fi connection. It adds any
 * stored last connect and disconnect times from private shared preferences. The result is sent as
 * JSON to the reporter under "WifiInformationTask".
 */
package com.garnolix.androidsdk.dependencies;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class WifiInformationProvider extends NamedService
{
    public ResultSender reporter;
    public Context context;

    public static WifiInformationProvider instance;
    public final String tag;

    /**
     * Only the first call's arguments build the instance; later arguments are ignored.
     */
    public static synchronized WifiInformationProvider getInstance(ResultSender reporter, Context context)
    {
        if (instance == null) {
            instance = new WifiInformationProvider(reporter, context);
        }

        return instance;
    }

    /**
     * The new reporter is stored both here and in the base class so both paths use it.
     */
    public void attach(ResultSender reporter)
    {
        this.reporter = reporter;
        this.setReporter(reporter);
    }

    public WifiInformationProvider(ResultSender reporter, Context context)
    {
        super("wifi-information", reporter, context);

        this.tag = "ROUTE-THIS";
        this.reporter = reporter;
        this.context = context;

        // Posting here starts the periodic refresh as soon as the instance exists.
        this.post(refreshTask);
    }

    public Runnable refreshTask = new Runnable()
    {
        public void run()
        {
            try {
                refresh();
            } finally {
                // The finally block reschedules even if refresh throws, so the loop keeps running.
                WifiInformationProvider.this.getHandler().postDelayed(refreshTask, 5000);
            }
        }
    };

    private void refresh()
    {
        reportWifiInfo();
    }

    public final void reportWifiInfo()
    {
        TargetInfo target = TargetInfo.fromCurrentConnection(context);

        // With no current connection, this cycle sends nothing, but the next cycle still runs.
        if (target == null) {
            Log.d(tag, "Didn't get currently connected wifi");

            return;
        }

        JSONObject info = target.getConnection().toJson();

        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "WIFI_CONNECTION_INFO", Context.MODE_PRIVATE);

        try {
            // The stored value -1 means the time was never saved, so the field is left out.
            long lastConnect = sharedPreferences.getLong("key-wifi-last-connect-time", -1);
            if (lastConnect != -1)
            {
                info.put("lastWifiConnectedTime", lastConnect);
            }

            long lastDisconnect = sharedPreferences.getLong("key-wifi-last-dis-connect-time", -1);
            if (lastDisconnect != -1)
            {
                info.put("lastWifiDisconnectedTime", lastDisconnect);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The report is sent even if adding a stored time failed.
        reporter.send("WifiInformationTask", info);
    }
}
