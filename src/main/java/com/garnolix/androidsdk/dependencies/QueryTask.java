/*
 * Sends up to three query packets on a timer, after a 225 ms delay and then every 225 ms. Each
 * packet is built by the subclass and gets known answers added once the owner is announced; any
 * failure is passed to the owner's recover.
 */
package com.garnolix.androidsdk.dependencies;

import java.io.IOException;
import java.util.Timer;

public abstract class QueryTask extends RetryingWriterTask {

    /**
     * Counts runs that passed the stop check; the post-increment in run lets runs with count 0, 1
     * and 2 through, and the fourth run cancels the task.
     */
    public int count = 0;

    public QueryTask(Context2 owner) {
        super(owner);
    }

    @Override
    public String toString() {
        return super.toString() + " count: " + count;
    }

    public void schedule(Timer timer) {
        if (!this.getOwner().isClosing() && !this.getOwner().isClosed()) {
            timer.schedule(this, 225L, 225L);
        }
    }

    public abstract Packet2 buildQuery(Packet2 out) throws IOException;

    public abstract Packet2 addKnownAnswers(Packet2 out) throws IOException;

    @Override
    public void run() {
        try {
            if (this.getOwner().isClosing() || this.getOwner().isClosed() || this.count++ >= 3) {
                this.cancel();
                return;
            }

            Packet2 out = new Packet2(0);
            out = this.buildQuery(out);
            if (this.getOwner().isAnnounced()) {
                out = this.addKnownAnswers(out);
            }

            // Nothing is sent when the subclass added nothing to the packet.
            if (!out.isEmpty()) {
                this.getOwner().send(out);
            }
        } catch (Throwable e) {
            this.getOwner().recover();
        }
    }
}
