/*
 * Checks the configured TCP ports one at a time. For each port it asks the manager to open it,
 * probes it with SocketConnection2, reports each distinct outcome through onPortCheckResult, and
 * then moves on. A port that fails to open or is not fully open is put back at the end of
 * pendingPorts. These retries continue until the maximum-time timer sets noRetry, after which the
 * next openNextPort call finishes the task. Every step is driven by a callback or a one-shot
 * Timer, so pendingPorts, noRetry and reportedResults are used from several threads.
 */
package com.garnolix.androidsdk.dependencies;

import android.content.Context;

import com.garnolix.androidsdk.GarnoLixCallback;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class TcpPortCheckTask extends BaseTask2 {
	public final AnalysisManager client;
	public final NetworkScanConfig settings;
	public ArrayList<Integer> pendingPorts = new ArrayList<Integer>();    
	public volatile boolean noRetry = false;
	public Set<String> reportedResults = new HashSet<String>();
	
	public class PortResult {
		public final int port;
		public final boolean reachable;
		public final boolean fullyOpen;
		public PortResult(int port, boolean reachable, boolean fullyOpen) {
			this.port = port;
			this.reachable = reachable;
			this.fullyOpen = fullyOpen;
		}
	}
	
	private class OpenPortCallback extends GarnoLixCallback {
		private final int port;
		
		private OpenPortCallback(int port) {
			this.port = port;
		}

		public void handleOpenResult(List result) {
			// Success means a list such as [null, token] whose first element is null; any other
			// shape, including a one-element list, counts as a failure.
			if(result.size() > 1 && result.get(0) == null) {
				String token = (String)result.get(1);
				
				Logger.logInfo("TCPPortCheckTask", "Successfully opened port: " + port + " testing now");
				new SocketConnection2(token, port, new ProbeResultHandler(this));
			} else {
				if(!noRetry) {
					Logger.logInfo("TCPPortCheckTask", "Failed to open port: " + port + " retrying it");
					pendingPorts.add(port);
				} else {
					Logger.logInfo("TCPPortCheckTask", "Failed to open port: " + port + " NOT GOING TO retry it");
				}

				final Timer timer = new Timer();
				// Whether or not the port was re-queued, the next openNextPort runs five seconds
				// later.
				timer.schedule(new RetryOpenTask(timer), 5000L);
			}
		}

		@Override
		public void onResponse(Object result) {
			handleOpenResult((List)result);
		}		
		
	}
	
	private class RetryOpenTask extends TimerTask {
		private final Timer timer;

		private RetryOpenTask(Timer timer) {
			this.timer = timer;
		}

		@Override
		public void run() {
			// Each Timer carries a single task, so cancelling it here ends that Timer's thread.
			timer.cancel();
			openNextPort();
		}
	}
	
	private class ProbeResultHandler implements SocketConnection2.ConnectionListener {
		private final OpenPortCallback openCallback;
		
		private ProbeResultHandler(OpenPortCallback openCallback) {
			this.openCallback = openCallback;
		}
		
		@Override
		public void onClosed(boolean reachable, boolean fullyOpen) {
			synchronized(TcpPortCheckTask.this) {
				// A key such as "8080 true false" means the same outcome for a port is reported
				// only once across retries, while a different outcome is still reported.
				final String reportedId = openCallback.port + " " + reachable + " " + fullyOpen;
				if(!reportedResults.contains(reportedId)) {
					getManager().onPortCheckResult(new PortResult(openCallback.port, reachable, fullyOpen));
					reportedResults.add(reportedId);
				}
			}
			
			boolean immediateRecheck = true;	
			
			// Once noRetry is set, a port that is not fully open is logged as a success and is not
			// re-queued.
			if(fullyOpen || noRetry) {
				 Logger.logInfo("TCPPortCheckTask", "Success on port: " + openCallback.port);
			} else {
				Logger.logInfo("TCPPortCheckTask", "Failed to communicate to port: " + openCallback.port + " retrying in 5 seconds");
				pendingPorts.add(openCallback.port);
				immediateRecheck = false;
			}
			
			final Timer timer = new Timer();
			// A delay of 0 continues at once, while a failed probe waits 5000 ms before the next
			// port.
			timer.schedule(new RecheckTask(timer), immediateRecheck ? 0 : 5000);
		}		
	}
	
	private class RecheckTask extends TimerTask {
		private final Timer timer;

		private RecheckTask(Timer timer) {
			this.timer = timer;
		}

		@Override
		public void run() {
			timer.cancel();
			openNextPort();
		}
	}
	
	public TcpPortCheckTask(Context context, AnalysisManager client, NetworkScanConfig settings) {
		super(context, client, "TCPPortCheckTask");
		this.client = client;
		this.settings = settings;
	}
	
	@Override
	public void start() {
		if(isCancelled()) {
			return;
		}
		
		if(settings.getTcpPortsToCheck().size() == 0) {
			finish(true);
			return;
		}
		
		// Ports are checked in the order the settings list gives them.
		pendingPorts.addAll(settings.getTcpPortsToCheck());
		
		// Once the maximum check time has passed, failed ports are no longer retried
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				timer.cancel();
				noRetry = true;
			}
			
		}, settings.getTcpPortCheckTaskMaxTimeMillis());
		
		openNextPort();
	}
	
	public void openNextPort() {
		if(isCancelled()) {
			return;
		}
		
		if(shouldStop()) {
			finish(false);
			return;
		}
		
		// After noRetry, any ports left in pendingPorts are skipped even if they were never tried.
		if(pendingPorts.size() == 0 || noRetry) {
			finish(true);//We tried all the ports (or decided to give up). This is the normal finish
			return;
		}
		
		// Taking the head while retries append to the tail makes pendingPorts act as a FIFO queue.
		int port = pendingPorts.remove(0);
		
		Logger.logInfo("TCPPortCheckTask", "Requesting to open: " + port);
		getManager().requestOpenPort(port, new OpenPortCallback(port));
	}
}
