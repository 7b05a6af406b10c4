/*
 * Runnable that calls execute and passes any Exception to ErrorReporter instead of throwing it.
 */
package com.garnolix.androidsdk.dependencies;

public abstract class SafeTask implements Runnable {
	@Override
	public void run() {
		try {
			execute();
		} catch (Exception e) {
			ErrorReporter.getInstance().report(e);
		}
	}

	public abstract void execute();
}
