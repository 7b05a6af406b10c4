/*
 * Resolves the details of one service through repeated queries: it asks for the service's SRV and
 * TXT records and, when a server name is present, the server's A and AAAA records. Cached answers
 * for the same names are appended as known answers. Once the responder reports it has data, both
 * builders return the packet unchanged, leaving the inherited run nothing to add.
 */
package com.garnolix.androidsdk.dependencies;

import java.io.IOException;
import java.util.Collection;

public class ServiceInfoResolver extends QueryTask {

    public final Responder2 responder;

    public ServiceInfoResolver(Context2 owner, Responder2 info) {
        super(owner);
        this.responder = info;
        // The responder is attached to the owner and registered as a listener for records of any
        // type on its qualified name, so replies reach it.
        info.attach(this.getOwner());

        this.getOwner().addListener(info, Question.create(info.getQualifiedName(), RecordType.TYPE_ANY, RecordClass.CLASS_IN, false));
    }

    @Override
    public Packet2 buildQuery(Packet2 out) throws IOException {
        // Add queries for the SRV and TXT records, then for the server addresses.
        if (!this.responder.hasData()) {
            out = this.addQuestion(out, Question.create(this.responder.getQualifiedName(), RecordType.TYPE_SRV, RecordClass.CLASS_IN, false));
            out = this.addQuestion(out, Question.create(this.responder.getQualifiedName(), RecordType.TYPE_TXT, RecordClass.CLASS_IN, false));
            // An empty server name skips the address questions.
            if (this.responder.getServer().length() > 0) {
                out = this.addQuestion(out, Question.create(this.responder.getServer(), RecordType.TYPE_A, RecordClass.CLASS_IN, false));
                out = this.addQuestion(out, Question.create(this.responder.getServer(), RecordType.TYPE_AAAA, RecordClass.CLASS_IN, false));
            }
        }
        return out;
    }

    @Override
    public Packet2 addKnownAnswers(Packet2 out) throws IOException {
        if (this.responder.hasData()) {
            return out;
        }
        // One timestamp is shared by every answer added in this pass.
        long now = System.currentTimeMillis();
        ResponseData ans = this.getOwner().getCache();
        // SRV and TXT use single cache lookups, while the addresses use getEntries so that every
        // cached A or AAAA record for the server is included.
        out = this.addAnswer(out, (ResponseMeta) ans.getEntry(this.responder.getQualifiedName(), RecordType.TYPE_SRV, RecordClass.CLASS_IN), now);
        out = this.addAnswer(out, (ResponseMeta) this.getOwner().getCache().getEntry(this.responder.getQualifiedName(), RecordType.TYPE_TXT, RecordClass.CLASS_IN), now);
        if (this.responder.getServer().length() > 0) {
            for (CacheEntry answer : (Collection<CacheEntry>) this.getOwner().getCache().getEntries(this.responder.getServer(), RecordType.TYPE_A, RecordClass.CLASS_IN)) {
                out = this.addAnswer(out, (ResponseMeta) answer, now);

            }
            for (CacheEntry answer : (Collection<CacheEntry>) this.getOwner().getCache().getEntries(this.responder.getServer(), RecordType.TYPE_AAAA, RecordClass.CLASS_IN)) {
                out = this.addAnswer(out, (ResponseMeta) answer, now);

            }
        }
        return out;
    }

    @Override
    public String getName() {
        return "ServiceInfoResolver(" + (this.getOwner() != null ? this.getOwner().getName() : "") + ")";
    }

    @Override
    public boolean cancel() {
        boolean result = super.cancel();
        // Persistent responders stay registered after cancel; others stop receiving records.
        if (!this.responder.isPersistent()) {
            this.getOwner().removeListener((TransferListener) this.responder);
        }
        return result;
    }
}
