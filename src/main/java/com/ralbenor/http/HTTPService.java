/*
 * Runs an HTTP server as a started Android service. The server is built in onCreate, started on
 * each start command and stopped in onDestroy, so onCreate must run before either call. Binding is
 * not supported, and the optional notification is cancelled on teardown.
 */
package com.ralbenor.http;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class HTTPService extends Service {
	private static final int NOTIFICATION_STARTED_ID = 1;
	
	private HttpServer _server = null;
	private NotificationManager _notifyManager = null;
	
	public HTTPService() {
		super();
	}
	

	@Override
	public void onCreate() {
		super.onCreate();
		
		// The server gets this service as its context; onStartCommand and onDestroy both use this
		// field without a null check.
		_server = new HttpServer(this);
	}

	@Override
	public void onDestroy() {
    	_server.stopServer();
		if (_notifyManager != null) {
			_notifyManager.cancel(NOTIFICATION_STARTED_ID);
			_notifyManager = null;
		}
		
		super.onDestroy();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Runs on every start request, not only the first, so startServer is called again when the
		// service is started a second time.
		_server.startServer();
		// START_STICKY asks the system to recreate the service after it is killed, which sends a
		// new start command and so restarts the server.
		return START_STICKY;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind; the service works only through start and stop.
		return null;
	}

}
