/*
 * Wraps broadcast handling so any Exception thrown by handleReceive goes to the error reporter
 * instead of escaping onReceive; Errors still propagate.
 */
package com.garnolix.androidsdk.dependencies;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class SafeBroadcastReceiver extends BroadcastReceiver {

    public abstract void handleReceive(Context context, Intent intent);

    @Override
    public final void onReceive(Context context, Intent intent) {

        try {
            handleReceive(context, intent);
        } catch (Exception e) {
            ErrorReporter.getInstance().report(e);
        }

    }
}
