/*
 * Announces the local host and its services on a fixed timer. The constructor starts at
 * ANNOUNCING_1 and, through applyState, links the channel and every service to this task, so
 * AbstractTask.run adds their records. Each run that sends or throws ends in finish, which
 * advances the state. Once the state is past announcing, the task unregisters, cancels and starts
 * the channel's renewer.
 */
package com.garnolix.androidsdk.dependencies;

import java.io.IOException;
import java.util.Collection;
import java.util.Timer;

/**
 * Announces the records of the local host and of its services, advancing
 * through the announcing states on each run.
 */
public class Announcer extends AbstractTask {


	@Override
	public Packet2 handle(Packet2 message) throws IOException {
		// Each write returns the message to carry on with, so the result of one call is passed
		// into the next.
		for (Question2 question : (Collection<Question2>) getChannel().getLocalHost().answers(RecordType.CLASS_ANY, true, getPriority())) {
			message = writeWithRetry(message, null, question);
		}
		return message;
	}

	@Override
	public Packet2 handleFor(Responder2 service, Packet2 message) throws IOException {
		for (Question2 question : (Collection<Question2>) service.answers(RecordType.CLASS_ANY, true, getPriority(), getChannel().getLocalHost())) {
			message = writeWithRetry(message, null, question);
		}
		return message;
	}

	@Override
	public void onError(Throwable exception) {
		getChannel().recover();
	}

	public void scheduleAnnouncement(Timer timer) {
		if (!(getChannel().isClosing())
				&& !(getChannel().isClosed())) {
			// The first run comes after 1000 ms and then repeats every 1000 ms until cancel;
			// nothing is scheduled once the channel is closing or closed.
			timer.schedule(this, 1000, 1000);
		}
	}

	public Announcer(Context2 context) {
		super(context, AbstractTask.getDefaultPriority());
		setState(AnnouncementState.ANNOUNCING_1);
		applyState(AnnouncementState.ANNOUNCING_1);
	}

	@Override
	public String getName() {
		return "Announcer(" + (getChannel() != null ? getChannel().getName() : "") + ")";
	}

	@Override
	public void finish() {
		// Advance to the next state
		setState(getState().advance());
		// Leaving the announcing states stops this timer task and hands the records to the
		// channel's renewer.
		if (!getState().isAnnouncing()) {
			cancel();
			getChannel().startRenewer();
		}
	}

	@Override
	public boolean cancel() {
		// Unregistering first drops the links that applyState made, so no state refers to a
		// stopped task.
		unregister();
		return super.cancel();
	}

	@Override
	public boolean shouldRun() {
		return !((getChannel().isClosing()) ||
				(getChannel().isClosed()));
	}

	@Override
	public Packet2 createMessage() {
		// QR and AA flags
		return new Packet2(33792);
	}

	@Override
	public String toString() {
		return super.toString() + " state: " + getState();
	}
}
