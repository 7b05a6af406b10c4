package com.garnolix.androidsdk.dependencies;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Each run fills one message with the records of the channel and of every service associated with
 * this task in the current state, then sends it.
 */
public abstract class AbstractTask extends RetryingWriterTask {
	public static int defaultPriority = Config.defaultPriority;
	public final int priority;

	public AnnouncementState state = null;

	public AbstractTask(Context2 channel, int priority) {
		super(channel);
		this.priority = priority;
	}

	public static int getDefaultPriority() { return defaultPriority; }

	public AnnouncementState getState() {
		return state;
	}

	public void setState(AnnouncementState state) {
		this.state = state;
	}

	public void applyState(AnnouncementState state) {
		synchronized (getChannel()) {
			getChannel().associateWithTask(this, state);
		}
		for (ServiceInfo info : (Collection<ServiceInfo>) getChannel().getServices().values()) {
			Responder2 responder = (Responder2) info;
			responder.associateWithTask(this, state);
		}
	}

	public int getPriority() {
		return priority;
	}

	public void unregister() {
		synchronized (getChannel()) {
			getChannel().removeAssociationWithTask(this);
		}
		for (ServiceInfo info : (Collection<ServiceInfo>) getChannel().getServices().values()) {
			Responder2 responder = (Responder2) info;
			responder.removeAssociationWithTask(this);
		}
	}

	/**
	 * Called at the end of a run that sent its message or failed.
	 */
	public abstract void finish();

	/**
	 * Checked at the start of each run; the task cancels itself when this
	 * returns false.
	 *
	 * @return true if the task should execute.
	 */
	public abstract boolean shouldRun();

	/**
	 * Called when a run throws.
	 *
	 * @param exception the thrown exception
	 */
	public abstract void onError(Throwable exception);

	/**
	 * Creates the message that a run fills and sends.
	 */
	public abstract Packet2 createMessage();

	/**
	 * Adds the records of the channel to the message.
	 *
	 * @param message the message to handle
	 * @return the message to continue with
	 */
	public abstract Packet2 handle(Packet2 message) throws IOException;

	public abstract Packet2 handleFor(Responder2 responder, Packet2 message)
		throws IOException;

	public void notifyListeners(List<StatefulObject> listeners) {
		if (listeners == null) {
			return;
		}
		// Each listener is advanced while holding its own lock, the same lock run holds while
		// checking its association.
		for (StatefulObject listener : listeners) {
			synchronized (listener) {
				listener.advanceState(this);
			}
		}
	}

	@Override
	public void run() {
		Packet2 packet = createMessage();
		try {
			if (!shouldRun()) {
				cancel();
				return;
			}

			// Add the records of the channel itself.
			List<StatefulObject> incrementListeners = new ArrayList<>();
			synchronized (getChannel()) {
				// Only sources associated with this task in the current state add records. Each
				// one is remembered so it can be advanced after the send.
				if (getChannel().isAssociatedWithTask(this, getState())) {
					incrementListeners.add(getChannel());
					packet = handle(packet);
				}
			}

			// Add the records of each service.
			for (ServiceInfo info : (Collection<ServiceInfo>) getChannel().getServices().values()) {
				Responder2 responder = (Responder2) info;
				synchronized (responder) {
					if (responder.isAssociatedWithTask(this, getState())) {
						incrementListeners.add(responder);
						packet = handleFor(responder, packet);
					}
				}
			}

			// Nothing to send
			if (packet.isEmpty()) {
				notifyListeners(incrementListeners);
				cancel();
				return;
			}
			getChannel().send(packet);

			// Listeners advance only after the send returns.
			notifyListeners(incrementListeners);

		} catch (Throwable e) {
			// Any throwable, including one from send, goes to onError. Sources gathered before it
			// are not advanced, but finish still runs.
			onError(e);
		}

		finish();
	}
}
