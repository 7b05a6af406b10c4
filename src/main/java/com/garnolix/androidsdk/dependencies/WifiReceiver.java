/*
 * On each broadcast it receives, checks whether the active network is Wi-Fi and stores the current
 * wall-clock time in private SharedPreferences under a connect or a disconnect key. The intent's
 * contents are not read.
 */
package com.garnolix.androidsdk.dependencies;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class WifiReceiver extends BroadcastReceiver
{
  private final String TAG = "WIFI-RECEIVER";

  @Override
  public void onReceive(Context context, Intent intent)
  {
    boolean is_connected;

    long curr_time;
    String key_value;

    ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo mWifi = connManager.getActiveNetworkInfo();

    SharedPreferences sharedPreferences = context.getSharedPreferences("WIFI_CONNECTION_INFO", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = sharedPreferences.edit();

    // Check if wifi connected or not
    if (mWifi != null && mWifi.getType() ==  ConnectivityManager.TYPE_WIFI)
    {
      is_connected = true;
      Log.d(TAG, "Have Wifi Connection");
    }
    else
    {
      is_connected = false;
      Log.d(TAG, "Don't have Wifi Connection");
    }
    curr_time = System.currentTimeMillis();
    key_value = (is_connected ? "key-wifi-last-connect-time" : "key-wifi-last-dis-connect-time");
    editor.putLong(key_value, curr_time);
    // apply() writes in the background; only the chosen key changes, the other keeps its earlier
    // time.
    editor.apply();
  }
}
